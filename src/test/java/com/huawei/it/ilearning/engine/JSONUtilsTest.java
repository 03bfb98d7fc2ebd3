/*
 * Pins down how JSONUtils and JSONParserUtil handle the server's answer envelope, using local
 * classes shaped like the app's. When a nested object or array lands in a String field, that field
 * keeps it as raw JSON text. parseCollection, parseArray or another parseObject call can read that
 * text later, and toJSON writes it back unchanged. ResultEntity survives a Parcel round trip.
 * parseObjAndItem picks each list's element class, and tolerates missing or null parts. Text that
 * is not an object matching the fields raises JSONException.
 */
package com.huawei.it.ilearning.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Parcel;

import com.huawei.base.http.client.entity.ResultEntity;
import com.huawei.it.ilearning.android.util.JSONParserUtil;
import com.huawei.it.ilearning.engine.util.JSONUtils;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The answer envelope: nested parts stay JSON text in String fields and are parsed again later.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JSONUtilsTest {

    /** Shaped like the app's ResultEntity. */
    public static class Result {
        public int flag;
        public String flagMsg;
        public String items;
        public String data;
        /**
         * The default of 1 survives parsing, because the answer has no currentPage key.
         */
        public int currentPage = 1;
    }

    public static class Item {
        public String title;
        public long id;
    }

    public static class Video {
    }

    public static class Doc {
    }

    public static class Shelf {
        public List<?> items;
        public void setItems(List<?> items) { this.items = items; }
    }

    public static class Rack {
        public int count;
        public List<?> shelves;
        public void setCount(int count) { this.count = count; }
        public void setShelves(List<?> list) { shelves = list; }
    }

    public static class Shelves {
        public List<?> videoList;
        public List<?> docList;
        public void setVideoList(List<?> list) { videoList = list; }
        public void setDocList(List<?> list) { docList = list; }
    }

    @Test
    public void nestedPartsStayRawTextAndParseLater() throws Exception {
        String json = "{\"flag\":1,\"items\":[{\"title\":\"A\",\"id\":7},{\"title\":\"B\",\"id\":8}],"
                + "\"data\":{\"result\":[],\"pageVO\":{\"totalPages\":3,\"curPage\":1}},\"flagMsg\":\"ok\"}";
        Result re = new Result();
        // Parsing into a given instance fills and returns that same object.
        assertSame(re, JSONUtils.parseObject(json, re));
        assertEquals(1, re.flag);
        assertEquals(1, re.currentPage);
        // The nested array is kept as text exactly as it appeared, with the same key order and
        // spacing.
        assertEquals("[{\"title\":\"A\",\"id\":7},{\"title\":\"B\",\"id\":8}]", re.items);
        assertEquals("{\"result\":[],\"pageVO\":{\"totalPages\":3,\"curPage\":1}}", re.data);

        // The cast is unchecked; parseCollection builds a List whose elements are Item objects.
        List<Item> list = (List<Item>) JSONUtils.parseCollection(re.items, List.class, Item.class);
        assertEquals(2, list.size());
        assertEquals("B", list.get(1).title);
        Item[] array = JSONUtils.parseArray(re.items, Item.class);
        assertEquals(7, array[0].id);

        // The app writes a list into items, then the whole envelope, and reads it back.
        re.items = JSONUtils.toJSON(list);
        Result back = JSONUtils.parseObject(JSONUtils.toJSON(re), Result.class);
        assertEquals(re.items, back.items);
        // An empty string gives null rather than an exception.
        assertNull(JSONUtils.parseObject("", Result.class));
    }

    @Test
    public void envelopeComesBackWholeThroughAParcel() {
        ResultEntity re = new ResultEntity();
        re.items = "[{\"title\":\"A\",\"id\":7}]";
        re.isFromDB = true;
        Parcel parcel = Parcel.obtain();
        re.writeToParcel(parcel, 0);
        // The read must start at the beginning, so the position is reset after writing.
        parcel.setDataPosition(0);
        ResultEntity back = ResultEntity.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(re.items, back.items);
        assertTrue(back.isFromDB);
    }

    @Test
    public void eachListFieldTakesTheElementClassNamedByIt() throws Exception {
        // The element classes pair by index with the field names: videoList gets Video and docList
        // gets Doc, inside Shelf elements.
        Shelves shelves = (Shelves) JSONParserUtil.parseObjAndItem(Shelves.class, Shelf.class,
                new Class<?>[]{Video.class, Doc.class}, new String[]{"videoList", "docList"},
                "{\"videoList\":[{\"items\":[{}]}],\"docList\":[{\"items\":[{}]}]}");
        assertTrue(((Shelf) shelves.videoList.get(0)).items.get(0) instanceof Video);
        assertTrue(((Shelf) shelves.docList.get(0)).items.get(0) instanceof Doc);
    }

    @Test
    public void oneOddPartLeavesTheRestParsed() throws Exception {
        // With no class given for the inner items, each shelf is still parsed, and count 2 matches
        // the two shelves.
        Rack rack = (Rack) JSONParserUtil.parseObjAndItem(Rack.class, Shelf.class, "{\"count\":2,\"shelves\":[{},{}]}");
        assertEquals(2, rack.shelves.size());
        // The three shelves hold items, nothing, and items null; the third gets an empty list
        // rather than null, and parsing still continues.
        rack = (Rack) JSONParserUtil.parseObjAndItem(Rack.class, Shelf.class, Item.class,
                "{\"shelves\":[{\"items\":[{}]},{},{\"items\":null}]}");
        assertEquals(0, ((Shelf) rack.shelves.get(2)).items.size());
    }

    @Test
    public void textThatIsNoObjectIsAJSONException() {
        // The three rejected inputs are an HTML page, a top-level array, and a string where the
        // int flag is expected.
        for (String bad : new String[]{"<html>error</html>", "[1,2]", "{\"flag\":\"x\"}"}) {
            try {
                JSONUtils.parseObject(bad, new Result());
                // Reaching this line means no exception was thrown, so the input that passed
                // becomes the failure message.
                fail(bad);
            } catch (JSONException expected) {
            }
        }
    }
}
