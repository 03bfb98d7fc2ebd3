/*
 * Initializes the Vitamio player library on a background thread only when it has not yet been
 * initialized. The caller's Handler receives one message when loading starts and another when it
 * ends.
 */
package huawei.ilearning.utils;

import android.content.Context;
import android.os.Handler;

import com.huawei.it.ilearning.course.R;

import io.vov.vitamio.Vitamio;

/**
 * Vitamio视频播放初始化帮助类
 */
public final class VitamioHelper {

  /**
   * 视频播放器Vitamio初始化
   * @param context 上下文
   * @param handler 回调消息处理
   * @return 总是返回true
   */
  public static boolean initVitamio(Context context, Handler handler) {
    // If Vitamio is already initialized, no messages are sent at all.
    if(! Vitamio.isInitialized(context)) {
      // 开始加载Vitamio
      handler.sendEmptyMessage(39);
      // 异步初始化Vitamio
      new Thread(new Runnable() {
        @Override
        public void run() {  
          // This runs off the calling thread, so the end message may arrive after initVitamio has
          // returned.
          Vitamio.initialize(context, R.raw.libarm);
          // 结束加载Vitamio
          handler.sendEmptyMessage(40);
        }  
  		}).start();
    }
    // A true result does not mean initialization has finished; callers should wait for the end
    // message.
    return true;
  }
}
