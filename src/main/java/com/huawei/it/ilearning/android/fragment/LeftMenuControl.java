/*
 * Drives the side menu list. A tapped row goes to the switch listener as its view and position.
 * The control keeps the language, the selected row, and the new and update counts of the topic,
 * course and video pages, and writes them straight into the LeftMenuControlAdapter's fields.
 * Counts are buffered here: the tag setters only store values, and setNewOrUpdateTagVisible copies
 * all six into the adapter and refreshes it. Any adapter of another type is left alone.
 */
package com.huawei.it.ilearning.android.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * 侧边栏菜单: a list of LeftMenuItemVO that reports the tapped position and carries the
 * new/update marks of the topic, course and video pages.
 */
public class LeftMenuControl extends ListView {
    /** 页面ID, as MainActivity.TOPIC, COURSE and VIDEO */
    private static final int TOPIC = 1, COURSE = 2, VIDEO = 3;
    private OnSwitchFragmentListerner switchListener;
    private int languageType;
    private int topicNew, courseNew, videoNew;
    private int topicUpdate, courseUpdate, videoUpdate;

    public LeftMenuControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (switchListener != null) {
                    switchListener.switchFragment(view, position);
                }
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Copies the stored language into the adapter, so setLanguageType may be called before the
        // adapter exists.
        LeftMenuControlAdapter a = getMenuAdapter();
        if (a != null) {
            a.languageType = languageType;
        }
    }

    private LeftMenuControlAdapter getMenuAdapter() {
        ListAdapter a = getAdapter();
        // Returns null when no adapter is set or it is of another type, and callers then skip the
        // update.
        return a instanceof LeftMenuControlAdapter ? (LeftMenuControlAdapter) a : null;
    }

    public void setOnSwitchFragmentLisitener(OnSwitchFragmentListerner listener) {
        switchListener = listener;
    }

    /**
     * @param languageType 0 英文, 1 中文
     */
    public void setLanguageType(int languageType) {
        this.languageType = languageType;
        LeftMenuControlAdapter a = getMenuAdapter();
        if (a != null) {
            a.languageType = languageType;
            // notifyDataSetChanged also makes the adapter re-copy its item list, so items added to
            // the source show up at this point.
            a.notifyDataSetChanged();
        }
    }

    public void setSelectedStyle(int position) {
        LeftMenuControlAdapter a = getMenuAdapter();
        if (a != null) {
            // The adapter gives the row at this position the selected icon and a selected title.
            a.selectedPosition = position;
            a.notifyDataSetChanged();
        }
    }

    /**
     * These setters change nothing on screen until setNewOrUpdateTagVisible runs.
     */
    public void setTopicNewTagNumber(int number) {
        topicNew = number;
    }

    public void setCourseNewTagNumber(int number) {
        courseNew = number;
    }

    public void setVideoNewTagNumber(int number) {
        videoNew = number;
    }

    public void setTopicUpdateTagNumber(int number) {
        topicUpdate = number;
    }

    public void setCourseUpdateTagNumber(int number) {
        courseUpdate = number;
    }

    public void setVideoUpdateTagNumber(int number) {
        videoUpdate = number;
    }

    /**
     * Shows the marks set above on the items of the list.
     */
    public void setNewOrUpdateTagVisible(List<LeftMenuItemVO> items) {
        LeftMenuControlAdapter a = getMenuAdapter();
        if (a == null) {
            return;
        }
        // The page ids 1 to 3 index arrays of length 8 in the adapter. A new count above 0 hides
        // the update mark for the same page.
        a.newNumbers[TOPIC] = topicNew;
        a.newNumbers[COURSE] = courseNew;
        a.newNumbers[VIDEO] = videoNew;
        a.updateNumbers[TOPIC] = topicUpdate;
        a.updateNumbers[COURSE] = courseUpdate;
        a.updateNumbers[VIDEO] = videoUpdate;
        a.notifyDataSetChanged();
    }

    /**
     * Hides the marks of one page once it is opened.
     * @param fragmentId 页面ID (MainActivity.TOPIC ...)
     */
    public void setNewOrUpdateTagInVisible(int fragmentId) {
        // Zeroes both counts of the opened page. An unknown id returns early, changing nothing and
        // skipping the refresh.
        switch (fragmentId) {
        case TOPIC:
            topicNew = 0;
            topicUpdate = 0;
            break;
        case COURSE:
            courseNew = 0;
            courseUpdate = 0;
            break;
        case VIDEO:
            videoNew = 0;
            videoUpdate = 0;
            break;
        default:
            return;
        }
        // Pushes the zeroed counts to the adapter so the marks disappear at once.
        setNewOrUpdateTagVisible(null);
    }

    /**
     * 菜单项切换监听器
     */
    public interface OnSwitchFragmentListerner {
        void switchFragment(View v, int position);
    }
}
