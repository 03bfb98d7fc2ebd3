package stubs.server;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The server stand-in, over plain HTTP: a V2 list pages and filters by user and type, and
 * a write shows in the next read; the request forms of the app's bases reach the same routes.
 */
public class LearningServerTest {

    private LearningServer server;

    @Before
    public void setUp() throws Exception {
        server = LearningServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void favouritesPageFilterAndShowAWrite() throws Exception {
        String v2 = server.base() + "v2/imobile/mbFavoirteService/";
        JsonObject data = call(v2 + "findMyFavorite", "w3Account=user01&type=1&currentPage=1&pageSize=2", null).getAsJsonObject("data");
        JsonArray rows = data.getAsJsonArray("result");
        assertEquals(2, rows.size());
        assertEquals(4, rows.get(0).getAsJsonObject().get("favoriteId").getAsInt());
        assertEquals(2, data.getAsJsonObject("pageVO").get("totalPages").getAsInt());
        assertEquals(3, data.getAsJsonObject("pageVO").get("totalRows").getAsInt());

        call(v2 + "createFavorite", "w3Account=user01&type=1&relationId=1005&relationName=Writing+mails", null);
        data = call(v2 + "findMyFavorite", "w3Account=user01&type=1&currentPage=1&pageSize=2", null).getAsJsonObject("data");
        JsonObject added = data.getAsJsonArray("result").get(0).getAsJsonObject();
        assertEquals("Writing mails", added.get("relationName").getAsString());
        assertEquals(1005, added.get("relationId").getAsInt());
        assertEquals(4, data.getAsJsonObject("pageVO").get("totalRows").getAsInt());

        assertEquals(0, call(v2 + "cancelFavorite", "w3Account=user01&type=1&relationId=9999", null).get("status").getAsInt());
    }

    @Test
    public void everyRequestFormReachesItsRoute() throws Exception {
        // Old GET with the query; the list under "list", paged, only the user's tasks of state 1.
        JsonObject tasks = call(server.base() + "ilearningmobile/services/mobile/mooc/imccourse/listTask?&taskType=1&currentPage=2&pageSize=2&w3HuaweiAccount=user01", null, null);
        assertEquals(1, tasks.getAsJsonArray("list").size());
        assertEquals(2, tasks.get("totalPage").getAsInt());
        // MEAP style, the path in the query string.
        JsonObject cbg = call(server.base() + "m/Service/MEAPRESTServlet?service=ilearning&subWebCBGService/findUserCBGList", "w3Account=test1", null);
        assertEquals(0, cbg.getAsJsonArray("data").size());
        // HU user info carries no account: the session of the last request (test1) answers.
        assertEquals("00100002", call(server.base() + "hu/mobileinterface/mobileintservice/huappgetuserinfo", "", null).get("hu_employeenumber").getAsString());
        // JSON body.
        JsonObject teacher = call(server.base() + "hu/teachBarAppInt/teachBarService/findTeacherInfo", null, "{\"employeeNumber\":\"00100001\"}");
        assertEquals("9001", teacher.getAsJsonObject("data").get("userId").getAsString());
    }

    /** GET when form and json are null, else a form or JSON POST. */
    private static JsonObject call(String url, String form, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        String body = form != null ? form : json;
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", form != null ? "application/x-www-form-urlencoded" : "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
