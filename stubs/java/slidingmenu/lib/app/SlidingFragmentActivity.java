/*
 * onCreate sets a new SlidingMenu as the window content; setContentView fills its content frame
 * and setBehindContentView its menu frame.
 */
package slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import slidingmenu.lib.SlidingMenu;

/**
 * Stand-in for the SlidingMenu library's fragment activity: the window shows a SlidingMenu,
 * setContentView fills its content pane and setBehindContentView its menu.
 */
public class SlidingFragmentActivity extends FragmentActivity {
    private SlidingMenu mSlidingMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSlidingMenu = new SlidingMenu(this);
        super.setContentView(mSlidingMenu);
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(getLayoutInflater().inflate(layoutResID,
                mSlidingMenu.getContentFrame(), false));
    }

    @Override
    public void setContentView(View view) {
        mSlidingMenu.setContent(view, view.getLayoutParams());
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        mSlidingMenu.setContent(view, params);
    }

    public void setBehindContentView(int layoutResID) {
        mSlidingMenu.setMenu(getLayoutInflater().inflate(layoutResID,
                mSlidingMenu.getMenuFrame(), false));
    }

    public SlidingMenu getSlidingMenu() {
        return mSlidingMenu;
    }
}
