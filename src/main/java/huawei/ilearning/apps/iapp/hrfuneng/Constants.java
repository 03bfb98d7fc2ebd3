/*
 * Holds the light app id plus the preference and intent-extra keys that the HR screens use to
 * share theme color, category list and tab position.
 */
package huawei.ilearning.apps.iapp.hrfuneng;

public class Constants {
	public final static int LIGHT_APP_ID = 701;
	public static final String key_theme_color = "theme_color";
	public static final String key_category_list = "category_list";
	public static final String key_search_keyword = "search_keyword";
	public static final String key_position = "position";
}
