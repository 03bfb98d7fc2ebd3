/*
 * Shows the images of one folder in a grid for multi-selection, with a counter against a limit of
 * nine. onCreate reads the theme colour and the "isfromhr" flag, styles the header, then hands the
 * folder extra to selected(), which lists the image files and binds them to the adapter. The
 * counter and the preview both read the static list ChooseMorePicDirActivity.mSelectedPicPaths.
 * Confirming ends the activity with RESULT_OK, and previewing opens PublishPicPlayActivity on the
 * current selection.
 */
package huawei.ilearning.apps.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.base.view.annotation.ViewInject;
import com.huawei.it.ilearning.engine.view.annotation.event.OnClick;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;

import huawei.ilearning.apps.BaseFragmentActivity;
import huawei.ilearning.apps.circle.adapter.ChooseMorePicAdapter;
import huawei.ilearning.apps.circle.service.entity.ImageFloder;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChooseMorePicActivity extends BaseFragmentActivity
{

    @ViewInject(R.id.id_gridView)
    private GridView mGirdView;

    @ViewInject(R.id.id_bottom_ly)
    private RelativeLayout mBottomLy;

    private List<String> mImgs;
    private File mImgDir;
    private ChooseMorePicAdapter mAdapter;
    
    @ViewInject(R.id.selected_num)
    private TextView selected_num;
    @ViewInject(R.id.lly_selected_show)
    private LinearLayout lly_selected_show;
    @ViewInject(R.id.lly_selected_sure)
    private LinearLayout lly_selected_sure;
    @ViewInject(R.id.selected_show)
    private TextView selected_show;
    
    @ViewInject(R.id.selected_sure)
    private TextView selected_sure;
    
    private boolean isfromhr;
    
    private int color;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_pic_more_main);
        
        // When no "theme_color" preference is stored, the colour falls back to a fixed resource
        // colour.
        color = SharedPreferencesUtil.getInt(ChooseMorePicActivity.this, "theme_color", getResources().getColor(R.color.hr_hr_categoryIconPageIndicator4));
        isfromhr = getIntent().getBooleanExtra("isfromhr", false);
        // Must run after isfromhr is read, since the header is only restyled when that flag is
        // true.
        initTopColor();
        ImageFloder floder = (ImageFloder)getIntent().getSerializableExtra("dir");
        selected(floder);

    }

    private void initTopColor()
    {
        // Without the flag the header keeps its default look.
        if(isfromhr){
            setTopColor(2,color);
            setTitleColors(getResources().getColor(com.huawei.it.university.R.color.white));
            setHeaderRightBtnColor(getResources().getColor(com.huawei.it.university.R.color.white));
            setTopBottomLineColor(1);
            openHeaderLeftBtn(com.huawei.it.university.R.drawable.ico_nav_back);
        }
    }


    public void selected(ImageFloder floder)
    {
        mImgDir = new File(floder.getDir());
        // The extension check is case-sensitive, so "a.JPG" is not listed.
        String[] names = mImgDir.list(new FilenameFilter()
        {
            @Override
            public boolean accept(File dir, String filename)
            {
                if (filename.endsWith(".jpg") || filename.endsWith(".png")
                    || filename.endsWith(".jpeg"))
                    return true;
                return false;
            }
        });
        // File.list returns null when the path is not a readable directory, so an empty array
        // stands in and the grid shows nothing; the resulting list has a fixed size.
        mImgs = Arrays.asList(names == null ? new String[0] : names);

        mAdapter = new ChooseMorePicAdapter(getApplicationContext(), mImgs,
            mImgDir.getAbsolutePath());
        mGirdView.setAdapter(mAdapter);
        setTitle(floder.getName());
        openHeaderLeftBtn();
        // The counter starts from the shared selection list, treating null like empty; for
        // example, three stored paths show "3/9".
        if(ChooseMorePicDirActivity.mSelectedPicPaths == null || ChooseMorePicDirActivity.mSelectedPicPaths.size() == 0){
            selected_num.setText("0/9");
        }else{
            selected_num.setText(ChooseMorePicDirActivity.mSelectedPicPaths.size() + "/9");
        }
        
        // The adapter reports each new selection count here, so the label tracks clicks made in
        // the grid.
        mAdapter.setSelectedNumListener(new ChooseMorePicAdapter.SelectedNumListener()
        {
            
            @Override
            public void changeSelectedNum(int selectedpicnum)
            {
                selected_num.setText(selectedpicnum + "/9");
            }
        });
    }
    
    @OnClick({R.id.lly_selected_sure,R.id.lly_selected_show,R.id.selected_show,R.id.selected_sure})
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.lly_selected_show:
        case R.id.selected_show:
            // The preview opens at the last selected image; with four paths it uses position 3,
            // and with none it only shows a toast.
            int num = ChooseMorePicDirActivity.mSelectedPicPaths.size();
            if(num <= 0){
                PublicUtil.showToast(this, getString(R.string.l_share_choose_pic_no));
                return;
            }
            forwordPicPlay(num-1);
            break;
        case R.id.lly_selected_sure:
        case R.id.selected_sure:
            // The result intent carries no data, and the selected paths stay in the shared static
            // list.
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        default:
            break;
        }
        
    }
    
  //------------------------------------------ 进入图片播放器 ---------------------------------//
    private void forwordPicPlay(int position)
    {   
        Intent intent = new Intent();
        intent.setClass(this, PublishPicPlayActivity.class);
        ArrayList<String> lstData = new ArrayList<String>();
        // The shared list is copied into a new ArrayList because putStringArrayListExtra needs
        // that type.
        lstData.addAll(ChooseMorePicDirActivity.mSelectedPicPaths);
        intent.putStringArrayListExtra("intent.extra.faction.publish.picurls",
                lstData);
        // The player is told to hide its checkboxes, so this screen only previews and does not
        // edit the selection.
        intent.putExtra("intent.extra.faction.publish.isneedcheckbox", false);
        intent.putExtra("intent.extra.faction.publish.pic.selected.position", position);
        startActivity(intent);
    }
    
    
}
