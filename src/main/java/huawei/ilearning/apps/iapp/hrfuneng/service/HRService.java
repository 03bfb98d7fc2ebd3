/*
 * Serves theme-colour and category requests by passing each one to the inherited getMockData. Each
 * call carries a fixed asset path, the request's URL constant, the caller's request id, its
 * listener and its extra arguments.
 */
package huawei.ilearning.apps.iapp.hrfuneng.service;

import android.content.Context;

import com.huawei.it.ilearning.libray.http.V2BaseService;
import com.huawei.it.ilearning.libray.http.listener.StringCallbackListener;

import huawei.ilearning.apps.iapp.hrfuneng.entity.HRCategoryEntity;
import huawei.ilearning.apps.iapp.hrfuneng.entity.HRColorEntity;

public class HRService extends V2BaseService {
  /**
   * Same forwarding as getCategory; only the asset file and the URL constant differ.
   */
  public static void getThemeColor(Context context, int requestId, StringCallbackListener handler,
      Object... args) {
    String url = HRColorEntity.URL_THEME_COLOR;
    getMockData("mock/hr_theme_color.json", context, requestId, url, handler, args);
  }

  public static void getCategory(Context context, int requestId, StringCallbackListener handler,
      Object... args) {
    String url = HRCategoryEntity.URL_GET_CATEGORY;
    getMockData("mock/hr_category.json", context, requestId, url, handler, args);
  }
}
