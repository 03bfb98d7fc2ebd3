/*
 * Holds the color string returned by the theme-color request, whose URL is registered with an
 * empty parameter list when the class loads.
 */
package huawei.ilearning.apps.iapp.hrfuneng.entity;

import com.huawei.it.ilearning.android.Enviroment;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

public class HRColorEntity extends BaseRequestEntity{

	public static String URL_THEME_COLOR = Enviroment.V2_SERVER_URL + "hrenableService/getThemeColor";
	public static final String[] PARAMS_THEME_COLOR = new String[]{};
	
	static{
		REQUEST_PARAMS_KEY.put(URL_THEME_COLOR, PARAMS_THEME_COLOR);
	}
	
	public String color;
}
