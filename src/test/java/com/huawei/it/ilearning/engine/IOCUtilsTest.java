/*
 * Checks view injection by annotation. Fields marked @ViewInject receive views found by id, and
 * methods with event annotations become listeners on those views. content builds a title, a
 * checkbox and a two-row list. The first test injects a plain holder, including a field and a
 * private handler declared on its superclass. The second lets an activity inject itself after
 * setContentView.
 */
package com.huawei.it.ilearning.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.base.view.annotation.ViewInject;
import com.huawei.it.ilearning.engine.view.IOCUtils;
import com.huawei.it.ilearning.engine.view.annotation.event.OnClick;
import com.huawei.it.ilearning.engine.view.annotation.event.OnCompoundButtonCheckedChange;
import com.huawei.it.ilearning.engine.view.annotation.event.OnItemClick;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IOCUtilsTest {

    /**
     * Only framework ids from android.R are used, so no app resources are needed. No view in this
     * layout carries button1.
     */
    static View content(Context context) {
        LinearLayout root = new LinearLayout(context);
        TextView title = new TextView(context);
        title.setId(android.R.id.title);
        root.addView(title);
        CheckBox check = new CheckBox(context);
        check.setId(android.R.id.checkbox);
        root.addView(check);
        ListView list = new ListView(context);
        list.setId(android.R.id.list);
        // Two rows, so position 1 in the test is the second row.
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new String[]{"a", "b"}));
        root.addView(list);
        return root;
    }

    /** A base holder, as the app's base classes declare the title bar. */
    static class BaseHolder {
        @ViewInject(android.R.id.title)
        TextView title;
        /**
         * One list shared by every handler in the hierarchy, filled in call order.
         */
        final List<String> events = new ArrayList<String>();

        /**
         * Listens on title and button1, but only title exists in the layout. v == title shows that
         * the view passed in is the injected one.
         */
        @OnClick({android.R.id.title, android.R.id.button1})
        private void onClick(View v) {
            events.add("click " + (v == title));
        }
    }

    static class Holder extends BaseHolder {
        @ViewInject(android.R.id.checkbox)
        CheckBox check;
        /**
         * No view carries button1, and the test expects this field to stay null rather than an
         * error.
         */
        @ViewInject(android.R.id.button1)
        View missing;

        /**
         * Expected to fire from setChecked as well as from a click.
         */
        @OnCompoundButtonCheckedChange(android.R.id.checkbox)
        public void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked) {
            events.add("checked " + isChecked);
        }

        @OnItemClick(android.R.id.list)
        public void OnItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
            events.add("item " + position);
        }
    }

    @Test
    public void holderFieldsAndListenersComeFromTheView() {
        View view = content(Robolectric.setupActivity(Activity.class));
        Holder holder = new Holder();
        // Injection into a plain object takes the root view to search as its second argument.
        IOCUtils.inject(holder, view);

        assertSame(view.findViewById(android.R.id.title), holder.title);
        assertSame(view.findViewById(android.R.id.checkbox), holder.check);
        assertNull(holder.missing);
        // Each of these three calls should fire its listener exactly once, in this order.
        holder.title.performClick();
        holder.check.setChecked(true);
        ListView list = (ListView) view.findViewById(android.R.id.list);
        list.performItemClick(null, 1, 1);
        assertEquals("[click true, checked true, item 1]", holder.events.toString());
    }

    public static class InjectedActivity extends Activity {
        @ViewInject(android.R.id.checkbox)
        CheckBox check;
        int clicks;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The content view is set before inject(this), since the fields are looked up in it.
            super.onCreate(savedInstanceState);
            setContentView(content(this));
            IOCUtils.inject(this);
        }

        /**
         * A click on the CheckBox also toggles it, but only this OnClick handler is registered.
         */
        @OnClick(android.R.id.checkbox)
        public void onClick(View v) {
            clicks++;
        }
    }

    @Test
    public void activityFieldsComeFromItsContent() {
        InjectedActivity activity = Robolectric.setupActivity(InjectedActivity.class);
        // One click gives one count, so the listener is wired only once.
        activity.check.performClick();
        assertEquals(1, activity.clicks);
    }
}
