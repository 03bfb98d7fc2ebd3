/*
 * Shows a popup listing a case's files in one of two layouts: a detail layout with a header icon
 * and caption, or a playback layout with a back area, a title and a highlight on the current file.
 * The constructor inflates the root view and sizes the window to the screen. It then wires the
 * dismiss handlers and fills the scroll list with one row per file, capping the list's height. Row
 * taps and the back tap go to PopupListener, so setOnPopupListener must be called before either
 * can be tapped. In playback mode, tvw_old_file_name carries the highlighted row from one
 * setSelectStyle call to the next.
 */
package huawei.ilearning.apps.cases.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;

import huawei.ilearning.apps.cases.entity.CaseEntity;
import huawei.ilearning.apps.cases.entity.CaseFile;
import huawei.ilearning.apps.cases.utils.CasesPublicConst;
import huawei.ilearning.utils.PublicUtil;

import java.util.List;

/**
 * @description 案例文件    菜单 PopWindow
 *
 */
public class CasesFilePopWindow extends PopupWindow {
    /** CasesFilePopWindow 子控件点击监听器 */
    public interface PopupListener {
        /**
         * pos is the zero-based row position, the same index used in the case's file list.
         */
        void onClickItem(int pos);

        /**
         * Only the playback layout raises this, with lly_back as v.
         */
        void onClickBack(View v);
    }

    private Context context;
    /** 是否详情页面  详情页面的菜单不一样  */
    private boolean isDetail;

    private  LayoutInflater inflater;

    private View view_root, view_child;

    private ScrollView svw_file;
    private LinearLayout lly_file;

    /** 案例文件 列表 */
    private List<CaseFile> lstCaseFiles;

    private PopupListener popupListener;

    /** 父布局 详情页面*/
    private LinearLayout lly_case_detail_file_main;
    private ImageView ivw_file;
    private TextView tvw_file;

    /** 父布局 播放页面*/
    private View view_transport;
    private LinearLayout lly_back;
    private TextView tvw_title;

    /** 文件布局 */
    private RelativeLayout rly_file;
    private ImageView ivw_file_icon;
    private TextView tvw_file_name;
    private View view_line;

    /**
     * These defaults are replaced by the display size in the constructor before setPopupWindow
     * reads them.
     */
    int screenHeight = 720;
    int screenWidth = 360;
    /** 根布局图标*/
    private int imageId;
    /** 根布局文字*/
    private int stringId;

    /**
     * Title of the row now shown in the selected color; it is turned back to white when a
     * different row is selected.
     */
    private TextView tvw_old_file_name;

    /**
     * Number of rows fully shown before the list has to scroll.
     */
    private final int MAX_LINE = 4;

    public CasesFilePopWindow(Context context, CaseEntity oCases, int index,boolean isDetail, int imageId, int stringId) {
        // Passes false for isHideBottom, so the file list stays visible.
        this(context,oCases,index, isDetail, imageId, stringId,false);
    }

    public CasesFilePopWindow(Context context, CaseEntity oCases, int index, boolean isDetail, int imageId,
                              int stringId, boolean isHideBottom) {
        this.context = context;
        this.isDetail = isDetail;
        this.imageId = imageId;
        this.stringId = stringId;

        inflater = LayoutInflater.from(context);

        // Detail mode fills the header from imageId and stringId, while the playback layout brings
        // a back area, a title and a transparent area that closes the popup.
        if (isDetail) {
            view_root = inflater.inflate(R.layout.case_detail_file_dialog, null);
            lly_case_detail_file_main = (LinearLayout) view_root.findViewById(com.huawei.it.ilearning.course.R.id.lly_case_detail_file_main);
            ivw_file = (ImageView) view_root.findViewById(com.huawei.it.ilearning.course.R.id.ivw_file);
            tvw_file = (TextView) view_root.findViewById(com.huawei.it.ilearning.course.R.id.tvw_file);
            ivw_file.setBackgroundResource(imageId);
            tvw_file.setText(context.getResources().getString(stringId));
        } else {
            view_root =inflater.inflate(R.layout.play_case_main_menu,null);
            lly_back=(LinearLayout)view_root.findViewById(com.huawei.it.ilearning.course.R.id.lly_back);
            tvw_title=(TextView)view_root.findViewById(com.huawei.it.ilearning.exam.R.id.tvw_title);
            view_transport=view_root.findViewById(com.huawei.it.ilearning.course.R.id.view_transport);
        }

        // These lookups come after the branch, so both layouts must contain svw_file and lly_file.
        svw_file = (ScrollView) view_root.findViewById(com.huawei.it.ilearning.course.R.id.svw_file);

        if (isHideBottom){
            svw_file.setVisibility(View.GONE );
        }else{
            svw_file.setVisibility(View.VISIBLE );
        }
        lly_file = (LinearLayout) view_root.findViewById(com.huawei.it.ilearning.course.R.id.lly_file);
        lstCaseFiles = oCases.caseFiles;

        // Screen size is read before setPopupWindow so that the window opens at full screen size.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;

        setPopupWindow();

        // initFile must add the rows before setSelectStyle looks up the row at index, and in
        // playback mode index must be a valid position in caseFiles.
        initFile();
        if(!isDetail){
            setCasesPlayTitle(lstCaseFiles.get(index).officeName);
            setSelectStyle(index);
        }
    }

    /**
     * 设置 预演页面标题
     */
    public void setCasesPlayTitle(String title) {
        if (tvw_title != null) {
            tvw_title.setText(title);
        }
    }

    /**
     * 用于 播放页面切换文件控件 选中效果
     *
     * @param index 当前选中的角标
     */
    public void setSelectStyle(int index) {
        // The row is found by position among the children added by initFile. Example: selecting 2
        // and then 0 turns row 2 red, then turns row 0 red and row 2 back to white.
        TextView currentFileName = (TextView) lly_file.getChildAt(index).findViewById(com.huawei.it.ilearning.course.R.id.tvw_file_name);
        currentFileName.setTextColor(context.getResources().getColor(com.huawei.it.university.R.color.theme_red));
        // Selecting the same row again skips the reset, which would otherwise turn the current row
        // white.
        if (tvw_old_file_name != null && tvw_old_file_name != currentFileName) {
            tvw_old_file_name.setTextColor(context.getResources().getColor(com.huawei.it.university.R.color.white));
        }
        tvw_old_file_name = currentFileName;
    }





    private void setPopupWindow() {

        this.setContentView(view_root);

        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(com.huawei.it.ilearning.course.R.color.transport));
        this.setBackgroundDrawable(dw);
        this.setWidth(screenWidth);
        this.setHeight(screenHeight);

        // Focus on the window and focus-in-touch-mode on the root let the root receive key events
        // such as the menu key handled in initListener.
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        view_root.setFocusableInTouchMode(true);

        initListener();
    }

    /**
     * 初始化文件 视图文件
     */
    private void initFile() {

        // A null or empty list leaves both the rows and the scroll height as they were.
        if (lstCaseFiles == null || lstCaseFiles.size() == 0) {
            return;
        }
        // Old rows are removed first so that a second fill does not add duplicates.
        lly_file.removeAllViews();

        CaseFile oCaseFile;
        View view;
        int height=0;

        for (int index = 0; index < lstCaseFiles.size(); index++) {

            oCaseFile = lstCaseFiles.get(index);

            // Detail rows keep their sub-views in fields that are overwritten on each pass, so
            // after the loop those fields point to the last row.
            if (isDetail) {
                view = inflater.inflate(R.layout.item_case_file, null);
                rly_file = (RelativeLayout) view.findViewById(com.huawei.it.ilearning.course.R.id.rly_file);
                ivw_file_icon = (ImageView) view.findViewById(com.huawei.it.ilearning.course.R.id.ivw_file_icon);
                tvw_file_name = (TextView) view.findViewById(com.huawei.it.ilearning.course.R.id.tvw_file_name);
                view_line = view.findViewById(com.huawei.it.ilearning.course.R.id.view_line);

                ivw_file_icon.setBackgroundResource(queryIcon(oCaseFile.officeType));
                tvw_file_name.setText(oCaseFile.officeName);
            } else {
                view = inflater.inflate(R.layout.item_play_case_file, null);
                TextView tvw_file = (TextView) view.findViewById(com.huawei.it.ilearning.course.R.id.tvw_file_name);
                ImageView ivw_file = (ImageView) view.findViewById(com.huawei.it.ilearning.course.R.id.ivw_file_icon);

                ivw_file.setBackgroundResource(queryIcon(oCaseFile.officeType));
                tvw_file.setText(oCaseFile.officeName);
            }
            lly_file.addView(view);
            //点击文件条目回调
            final int i=index ;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupListener.onClickItem(i);

                }
            });
            // Only the first row is measured, with unspecified specs, and every row is taken to
            // have that height.
            if (height<=0){
                view.measure(0, 0);
                height = view.getMeasuredHeight();
            }
        }

        // Example with a row height of 100: three files give 300, and six files give 4*100+50=450,
        // where the half row hints that there is more to scroll.
        if (lstCaseFiles.size() <= MAX_LINE) {

            svw_file.getLayoutParams().height = lstCaseFiles.size() * height;
        } else {
            svw_file.getLayoutParams().height = height * MAX_LINE + height / 2;
        }
    }


    //返回父布局
    private void addPopupListener() {
        // Only the playback layout has lly_back; in detail mode that field stays null.
        if (!isDetail) {
            lly_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    popupListener.onClickBack(v);
                }
            });

        }

    }


    /**
     * Dialog 显示视图
     */
    public void showPopupWindow(final View v) {

        // A window that is already showing is dismissed first so that it is shown again with the
        // current position and size.
        if (this.isShowing()) {
            this.dismiss();
        }

        // The body runs on v's message queue after 10 ms and reads v's size at that moment.
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDetail) {
                    showAtLocation(v, Gravity.CENTER, 0, 0);
                } else {
                    // In playback mode the window sits just below the status bar. Example: if v is
                    // 1080 tall and the status bar is 60, the height becomes 1020 at y 60. A zero
                    // width or height on v leaves the screen size in place.
                    int statusBarHigh = PublicUtil.getStatusBarHeight(v.getContext());
                    if (v.getWidth() != 0 && CasesFilePopWindow.this.getWidth() != v.getWidth() - statusBarHigh) {
                        CasesFilePopWindow.this.setWidth(v.getWidth());
                    }
                    if (v.getHeight() != 0 && CasesFilePopWindow.this.getHeight() != v.getHeight() - statusBarHigh) {
                        CasesFilePopWindow.this.setHeight(v.getHeight() - statusBarHigh);
                    }
                    CasesFilePopWindow.this.showAtLocation(v, Gravity.NO_GRAVITY, 0, statusBarHigh);
                }
            }
        }, 10);
    }

    /**
     * Dialog 隐藏视图
     */
    public void dismissPop() {
        if (this.isShowing()) {
            this.dismiss();
        }
    }

    /**
     * 设置 子控件点击监听器
     */
    public void setOnPopupListener(PopupListener popupListener) {
        // The back handler is attached here and not in the constructor because it calls the
        // listener being set.
        this.popupListener = popupListener;
        addPopupListener();
    }

    /**
     * init all Listener
     */
    private void initListener() {
        // 视图外点击其他地方，触发隐藏Dialog
        if (!isDetail) {
            // The transparent area of the playback layout closes the popup when tapped.
            view_transport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    dismissPop();
                }
            });
        }

        // 只要按下menu键，与点击popupwindows的效果是一样的
        view_root.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // The menu key closes the popup and consumes the event, while other keys pass on.
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        // A touch-down that no child consumes reaches the root and closes the popup; returning
        // false leaves the event unconsumed.
        view_root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v != lly_case_detail_file_main) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        dismissPop();
                    }
                }
                return false;
            }
        });

    }

    /**
     * Maps officeType to a drawable: detail mode uses the icon_ set and playback uses the case_
     * set. An unknown type falls back to the word icon in both modes, through the initial value in
     * detail mode and through the default branch in playback mode.
     */
    private int queryIcon(int officeType) {
        int res = com.huawei.it.university.R.drawable.icon_word;
        if (isDetail) {
            switch (officeType) {
                case CasesPublicConst.EXCEL:
                    res = com.huawei.it.university.R.drawable.icon_excel;
                    break;
                case CasesPublicConst.WORD:
                    res = com.huawei.it.university.R.drawable.icon_word;
                    break;
                case CasesPublicConst.PPT:
                    res = com.huawei.it.ilearning.exam.R.drawable.icon_ppt;
                    break;
                case CasesPublicConst.PDF:
                    res = com.huawei.it.ilearning.exam.R.drawable.icon_pdf;
                    break;

                default:
                    break;
            }
        } else {
            switch (officeType) {
                case CasesPublicConst.EXCEL:
                    res = com.huawei.it.university.R.drawable.case_excel;
                    break;
                case CasesPublicConst.WORD:
                    res = com.huawei.it.university.R.drawable.case_word;
                    break;
                case CasesPublicConst.PPT:
                    res = com.huawei.it.university.R.drawable.case_ppt;
                    break;
                case CasesPublicConst.PDF:
                    res = com.huawei.it.university.R.drawable.case_pdf;
                    break;

                default:
                    res = com.huawei.it.university.R.drawable.case_word;
                    break;
            }
        }
        return res;
    }
}
