/*
 * A screen that, in initData, puts a TestTaskFragment into the mainContent container and creates
 * the image loader that testImageLoad needs. listCallback handles a service result: on success it
 * saves the returned course list to the database, then reads the rows back through a cursor and
 * logs each row's title and secondId. testImageLoad loads one image twice into an off-screen
 * ImageView, once with a custom RGB_565 config and a toast-showing callback and once with the
 * default config.
 */
package huawei.ilearning.apps.circle;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.engine.bitmap.BitmapCommonUtils;
import com.huawei.it.ilearning.engine.bitmap.BitmapDisplayConfig;
import com.huawei.it.ilearning.engine.bitmap.callback.BitmapLoadCallBack;
import com.huawei.it.ilearning.engine.bitmap.callback.BitmapLoadFrom;
import com.huawei.it.ilearning.engine.bitmap.callback.DefaultBitmapLoadCallBack;
import com.huawei.it.ilearning.engine.db.sqlite.Selector;
import com.huawei.it.ilearning.engine.exception.DbException;
import com.huawei.it.ilearning.engine.util.BeanUtils;
import com.huawei.it.ilearning.engine.util.IOUtils;
import com.huawei.it.ilearning.engine.util.LogUtils;
import com.huawei.it.ilearning.engine.view.ImageLoader;
import com.huawei.it.ilearning.libray.http.BaseService;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandler;

import huawei.ilearning.apps.BaseFragmentActivity;
import huawei.ilearning.apps.circle.fragment.TestTaskFragment;
import huawei.ilearning.apps.circle.service.entity.CourseEntity;
import huawei.ilearning.service.app.entity.ResultType;

import java.util.List;

public class TestActivity extends BaseFragmentActivity {
    TextView vi_home_tv_title;
    private BitmapDisplayConfig mDisplayConfig;
    ImageLoader mImageLoader;

    /**
     * Only a result whose flag equals ResultType.SUCCESS.code is processed; any other flag is
     * ignored without logging or feedback.
     */
    EntityCallbackHandler listCallback = new EntityCallbackHandler() {
        @Override
        public void onComplete(ResultEntity re) {
            LogUtils.d("test >>>>>>>>>>>" + re.items);
            if (re.flag == ResultType.SUCCESS.code) {
                Cursor c = null;
                try {
                    List<CourseEntity> list = re.getList(CourseEntity.class);
                    BaseService.saveAll(TestActivity.this.getApplicationContext(), list);
                    // 读取数据库中的数据
                    c = BaseService.findAllForCursor(TestActivity.this.getApplicationContext(),
                            Selector.from(CourseEntity.class));
                    // Each row is mapped to a CourseEntity by cursonToBean before logging; a null
                    // cursor skips the loop.
                    if (c != null) {
                        while (c.moveToNext()) {
                            CourseEntity entity = BeanUtils.cursonToBean(c, CourseEntity.class);
                            LogUtils.d("test >>>>>>>>>>>" + entity.title + ">>>" + entity.secondId);
                        }
                    }
                } catch (DbException e) {
                    // A DbException from saving or from the query is only printed, so the rest of
                    // the result is dropped.
                    e.printStackTrace();
                } finally {
                    // Runs on both the success and the exception path, so the cursor is closed
                    // even if the loop stopped partway.
                    IOUtils.closeQuietly(c);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

    }

    @Override
    public void initData() {
        // testImageLoad dereferences mImageLoader, so it must run after initData.
        mImageLoader = new ImageLoader(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.mainContent, new TestTaskFragment());
        // commitAllowingStateLoss lets the fragment replacement commit even after the activity
        // state has been saved, at the cost that the change may be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void loadData(int page) {

    }

    public void testImageLoad() {

        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, and the maximum bitmap size
        // is capped at the screen size.
        mDisplayConfig = new BitmapDisplayConfig();
        mDisplayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
        mDisplayConfig.setBitmapMaxSize(BitmapCommonUtils.getScreenSize(this));

        // Each override calls super first, so the default display behaviour is kept and the toasts
        // are added on top.
        BitmapLoadCallBack<ImageView> loadCallback = new DefaultBitmapLoadCallBack<ImageView>() {

            @Override
            public void onLoadStarted(ImageView container, String uri,
                                      BitmapDisplayConfig config) {
                super.onLoadStarted(container, uri, config);
                Toast.makeText(TestActivity.this.getApplicationContext(), uri, 300).show();

            }

            @Override
            public void onLoadCompleted(ImageView container, String uri,
                                        Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                super.onLoadCompleted(container, uri, bitmap, config, from);
                // Shows the decoded size as width*height, for example 640*480.
                Toast.makeText(TestActivity.this.getApplicationContext(), bitmap.getWidth() + "*" + bitmap.getHeight(), 300).show();
            }

        };

        ImageView bigImage = new ImageView(this);
        // The same view gets a second request with the loader's default display config and no
        // custom callback.
        mImageLoader.display(bigImage, "image url", mDisplayConfig, loadCallback);
// use default displayConfig
        mImageLoader.display(bigImage, "image url");

    }
}
