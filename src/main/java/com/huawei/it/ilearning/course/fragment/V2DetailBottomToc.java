/*
 * A bottom table-of-contents bar with two progress views, a background one and a foreground one,
 * over a clickable area. Taps on any of the three forward to one TocProgressClickListener. The
 * area tap checks isAuth first, but the two progress views forward regardless. The linked contents
 * fragment pushes both progress values through setData, and they are applied only while
 * authorized. fillDataToView ends by calling setAuth, so a state set before the views existed
 * takes effect then.
 */
package com.huawei.it.ilearning.course.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.huawei.it.ilearning.course.R;
import com.huawei.it.ilearning.course.widget.Progress;
import com.huawei.it.ilearning.course.widget.ProgressBg;
import com.huawei.it.ilearning.libray.AppSupportFragment;

public class V2DetailBottomToc extends AppSupportFragment
{

    private View view;

    private Progress c_progress;

    private ProgressBg c_progressBg;

    /**
     * The only tap target here that is gated by isAuth.
     */
    private RelativeLayout rly_toc;

    private boolean isAuth = true;

    private TocProgressClickListener tocProgressClickListener;

    private V2CourseTocFragment tocFragment;

    public V2DetailBottomToc()
    {

    }

    public V2DetailBottomToc(V2CourseTocFragment fragment)
    {
        tocFragment = fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if (view == null)
        {
            view = inflater.inflate(R.layout.detail_bottom_toc, null);
        }
        fillDataToView();
        return view;
    }

    @Override
    public void fillDataToView()
    {
        rly_toc = (RelativeLayout) view.findViewById(R.id.rly_toc);
        c_progressBg = (ProgressBg) view.findViewById(R.id.c_progressBg);
        c_progress = (Progress) view.findViewById(R.id.c_progress);
        // Both progress-view taps reach the listener without checking isAuth, unlike rly_toc
        // below.
        c_progressBg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (tocProgressClickListener != null)
                {
                    tocProgressClickListener.onClick();
                }
            }
        });
        c_progress.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (tocProgressClickListener != null)
                {
                    tocProgressClickListener.onClick();
                }
            }
        });
        rly_toc.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (isAuth)
                {
                    if (tocProgressClickListener != null)
                    {
                        tocProgressClickListener.onClick();
                    }
                }
            }
        });

        // The if has no braces and covers only this registration; with the no-argument constructor
        // progress is never pushed.
        if (tocFragment != null)
        tocFragment.setDataCompletedListener(new V2CourseTocFragment.OnDataCompletedListener()
        {
            @Override
            public void setData(int mProgressBg, int mProgress)
            {
                // Progress pushed while unauthorized is discarded, not stored for later.
                if (isAuth)
                {
                    c_progressBg.setProgress(mProgressBg);
                    c_progress.setProgress(mProgress);
                }
            }
        });
        // Re-applies the current flag; when it is false, both progress views are set to -1 right
        // after binding.
        setAuth(isAuth);
    }

    @Override
    public void beginLoadDataFromService(int webServiceType)
    {

    }

    /**
     * Before fillDataToView has run the state is kept and applied there. Setting it back to true
     * restores no progress. Progress reappears only with the next setData.
     */
    public void setAuth(boolean isAuth)
    {
        this.isAuth = isAuth;
        // Checking c_progress alone also covers c_progressBg, since fillDataToView assigns both
        // together.
        if (!isAuth && c_progress != null)
        {
            c_progress.setProgress(-1);
            c_progressBg.setProgress(-1);
        }
    }

    public void setProgressClickListener(TocProgressClickListener tocProgressClickListener)
    {
        // A null argument is ignored, so an existing listener cannot be cleared this way.
        if (tocProgressClickListener != null)
        {
            this.tocProgressClickListener = tocProgressClickListener;
        }
    }

    public interface TocProgressClickListener
    {
        /**
         * Fired by taps on either progress view in any state, and by the area tap only when
         * authorized.
         */
        public void onClick();
    }

}
