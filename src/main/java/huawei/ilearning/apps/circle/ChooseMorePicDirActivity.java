/*
 * Lets the user pick an image folder on external storage. loadData scans the storage tree on a
 * worker thread and hands the folder list to the adapter on the UI thread; a tap then opens the
 * folder picker with that folder as an extra. When that picker returns RESULT_OK, this activity
 * also returns RESULT_OK with an empty Intent, because the chosen paths live in the static list it
 * shares with the publish screen. The isfromhr extra switches the header to a theme color read
 * from preferences.
 */
package huawei.ilearning.apps.circle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.huawei.it.ilearning.android.R;
import com.huawei.base.view.annotation.ViewInject;
import com.huawei.it.ilearning.engine.util.ThreadUtils;
import com.huawei.it.ilearning.engine.view.annotation.event.OnItemClick;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;

import huawei.ilearning.apps.BaseFragmentActivity;
import huawei.ilearning.apps.circle.adapter.ChooseMorePicDirAdapter;
import huawei.ilearning.apps.circle.service.entity.ImageFloder;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册：列出存储卡上含图片的文件夹，点进文件夹（ChooseMorePicActivity）挑选图片，确定后带RESULT_OK返回。
 * 已选图片存在mSelectedPicPaths中，它与发布页的已选列表是同一个列表
 */
public class ChooseMorePicDirActivity extends BaseFragmentActivity
{
    /** 已选图片的完整路径，最多9张 */
    public static List<String> mSelectedPicPaths = ShareOrPublishActivity.mSelectedPicPaths;

    private static final int REQUEST_CODE_CHOOSE_PIC = 1;

    @ViewInject(R.id.id_list_dir)
    private ListView mListDir;

    private ChooseMorePicDirAdapter mAdapter;

    private List<ImageFloder> mImageFloders = new ArrayList<ImageFloder>();

    private boolean isfromhr;

    private int color;

    private FilenameFilter imageFilter = new FilenameFilter()
    {
        @Override
        public boolean accept(File dir, String filename)
        {
            // 与ChooseMorePicActivity列出图片的规则相同
            return filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Falls back to a resource color when no theme_color value has been saved.
        color = SharedPreferencesUtil.getInt(this, "theme_color", getResources().getColor(R.color.hr_hr_categoryIconPageIndicator4));
        isfromhr = getIntent().getBooleanExtra("isfromhr", false);
        setContentView(R.layout.choose_pic_more_dir_main);
    }

    @Override
    public void initData()
    {
        setTitle(R.string.l_choose_from_album);
        openHeaderLeftBtn();
        if (isfromhr)
        {
            setTopColor(2, color);
            setTitleColors(getResources().getColor(com.huawei.it.university.R.color.white));
            setTopBottomLineColor(1);
            openHeaderLeftBtn(com.huawei.it.university.R.drawable.ico_nav_back);
        }
        mAdapter = new ChooseMorePicDirAdapter(this, mImageFloders);
        mListDir.setAdapter(mAdapter);
    }

    @Override
    public void loadData(int m)
    {
        showWaitDialog();
        ThreadUtils.execute(new Runnable()
        {
            @Override
            public void run()
            {
                // Folders collect in a local list and reach the adapter only inside runOnUiThread,
                // so the worker thread never touches the adapter.
                final List<ImageFloder> floders = new ArrayList<ImageFloder>();
                // Without mounted storage the list stays empty; the adapter is still refreshed
                // with no rows and the wait dialog is still dismissed.
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
                {
                    scan(Environment.getExternalStorageDirectory(), floders);
                }
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        dismissWaitDialog();
                        mAdapter.refresh(floders);
                    }
                });
            }
        });
    }

    /**
     * 递归查找含图片的文件夹，跳过隐藏文件夹
     */
    private void scan(File dir, List<ImageFloder> floders)
    {
        // Matching is by case-sensitive suffix, so a file ending in ".JPG" is not counted. A
        // folder is kept when at least one name matches, and the first name that list returns
        // becomes its cover; for example a folder with a.jpg and b.png gets count 2.
        String[] images = dir.list(imageFilter);
        if (images != null && images.length > 0)
        {
            ImageFloder floder = new ImageFloder();
            floder.setDir(dir.getAbsolutePath());
            floder.setCount(images.length);
            floder.setFirstImagePath(dir.getAbsolutePath() + "/" + images[0]);
            floders.add(floder);
        }
        // listFiles returns null for a folder it cannot read, which ends that branch of the scan
        // without an error.
        File[] children = dir.listFiles();
        if (children == null)
        {
            return;
        }
        for (File child : children)
        {
            // Skipping names that start with a dot keeps hidden folders out of the list and out of
            // the walk.
            if (child.isDirectory() && !child.getName().startsWith("."))
            {
                scan(child, floders);
            }
        }
    }

    @OnItemClick(R.id.id_list_dir)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Intent intent = new Intent(this, ChooseMorePicActivity.class);
        // Passes the ImageFloder object itself as the extra, so it must be Serializable or
        // Parcelable for putExtra to take it.
        intent.putExtra("dir", mAdapter.getItem(position));
        if (isfromhr)
        {
            intent.putExtra("isfromhr", true);
        }
        startActivityForResult(intent, REQUEST_CODE_CHOOSE_PIC);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 在文件夹中点了确定：已选图片在mSelectedPicPaths中，一并返回给调用者
        if (requestCode == REQUEST_CODE_CHOOSE_PIC && resultCode == RESULT_OK)
        {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }
}
