/*
 * Holds fixed size values for SDK screens, covering dialog text, the login page, its settings page
 * and the diagnose page, behind one lazily created instance with a getter per value. On first
 * access the screen density is read, logged and matched against four exact values. Each matching
 * init method only logs, so every getter returns its declared default on every device. Later
 * getInstance calls reuse that instance and ignore the Context they are given.
 */
package com.huawei.anyoffice.sdk.ui;

import android.content.Context;

import com.huawei.anyoffice.sdk.log.Log;

public class SDKDimens {

	/*
	 * Global variables, difference in resolution
	 */
	// / text size
	private int anyoffice_dialog_messsage_text_size = 16;
	/**
	 * These defaults are plain ints; no density scaling is applied to them anywhere in this class.
	 */
	private int anyoffice_head_icon_area_width = 50;
	private int anyoffice_dialog_title_text_size = 20;
	private String Tag = "SDKDimens";

	/**
	 * Login page
	 * 
	 * @hide
	 */
	// / login logo size
	private int anyoffice_loginlogo_width_size = 70;
	/**
	 * Same default as the width, 70, so the logo area is square unless one of the two is changed.
	 */
	private int anyoffice_loginlogo_height_size = 70;
	private int anyoffice_loginlogo_margin_bottom_size = 15;

	// / login body
	private int anyoffice_login_body_margin_leftorright = 35;
	// / username and password size
	private int anyoffice_login_usernamepassword_height_size = 40;
	/**
	 * Body text size 15 is smaller than the login button text size of 18 declared below.
	 */
	private int anyoffice_login_body_textsize = 15;
	// / clear input
	private int anyoffice_login_clear_input_width_size = 20;
	private int anyoffice_login_clear_input_height_size = 20;
	/**
	 * Together with the width and height above, the clear-input control is 20 by 20 with a right
	 * margin of 8.
	 */
	private int anyoffice_login_clear_input_margin_right_size = 8;
	// / auto login flag size
	private int anyoffice_login_autologinflag_height_size = 15;
	/**
	 * Equal to the height, so the auto-login flag is square by default.
	 */
	private int anyoffice_login_autologinflag_width_size = 15;
	// / space between bar
	private int anyoffice_login_body_sapcebetweenbar_size = 10;
	// / login button size
	private int anyoffice_login_button_height_size = 40;
	/**
	 * Width and height both default to 40, matching the username and password row height.
	 */
	private int anyoffice_login_button_wedth_size = 40;
	private int anyoffice_login_button_textsize = 18;

	/**
	 * References in the login page Settings page
	 * 
	 * @hide
	 */
	// / top toolbar
	private int anyoffice_login_setting_toptoolbar_height_size = 44;
	/**
	 * The back control is 26 by 26 inside a toolbar 44 high.
	 */
	private int anyoffice_login_setting_toptoolbar_back_width_size = 26;
	private int anyoffice_login_setting_toptoolbar_back_height_size = 26;
	// / body
	private int anyoffice_login_setting_body_padding_size = 16;
	// / version information
	private int anyoffice_login_version_textsize = 14;
	// / Interval between rows
	private int anyoffice_login_setting_body_sapcebetweenbar_size = 10;
	// / input box
	private int anyoffice_login_setting_inputbox_height_size = 42;
	// / diagnose bar
	private int anyoffice_login_setting_diagnosebar_height_size = 50;
	// / diagnose bar nav right
	private int anyoffice_login_setting_diagnosebar_navright_height_size = 20;
	/**
	 * Equal to the height above, so the diagnose bar arrow is square.
	 */
	private int anyoffice_login_setting_diagnosebar_navright_width_size = 20;
	// / login setting picture
	private int anyoffice_login_loginsetting_width_size = 28;
	private int anyoffice_login_loginsetting_height_size = 28;

	/**
	 * Diagnose page references
	 * 
	 * @hide
	 */
	private int anyoffice_login_diagnose_autorepairwifi_height_size = 51;
	/**
	 * Shares its default of 51 with the wifi-repair row, while the submit-log row is 40.
	 */
	private int anyoffice_login_diagnose_loglevel_height_size = 51;
	private int anyoffice_login_diagnose_submitlog_height_size = 40;

	/**
	 * Shared instance; only getInstance assigns it, and it initialises it in the same step.
	 */
	private static SDKDimens myDimens;

	/**
	 * The Context is read only on the call that creates the instance, so the density seen then
	 * applies for the life of the process.
	 */
	static public SDKDimens getInstance(Context context) {

		if (null == myDimens) {
			myDimens = new SDKDimens();
			myDimens.initDimen(context);
		}
		return myDimens;
	}

	private void initDimen(Context context) {
		// Read once here; a later change in display density is never picked up.
		float density = context.getResources().getDisplayMetrics().density;
		Log.i(Tag, "density is " + density);

		// Float.equals compares exact bit patterns, so only exactly 0.75, 1.0, 1.5 or 2.0 select
		// an init method; a density of 3.0 or 1.33 selects none and the defaults stand.
		if (Float.valueOf(density).equals(0.75f)) {
			initLdpi();
		}

		// This chain is separate from the check above, but because the four values differ, at most
		// one init method runs for any density.
		if (Float.valueOf(density).equals(1.0f)) {
			initMdpi();
		} else if (Float.valueOf(density).equals(1.5f)) {
			initHdpi();
		} else if (Float.valueOf(density).equals(2.0f)) {
			initXhdpi();
		}
	}

	// low resolution
	private void initLdpi() {
		// Only logs; it changes no field, so low-density devices keep the defaults.
		Log.i(Tag, "initLdpi");
	}

	// normal resolution
	private void initMdpi() {
		// Only logs, so density 1.0 also returns the declared defaults.
		Log.i(Tag, "initMdpi");
	}

	// high resolution
	private void initHdpi() {
		Log.i(Tag, "initHdpi");
	}

	// Super-high resolution
	private void initXhdpi() {
		// Only logs, like the other three; no field depends on which one ran.
		Log.i(Tag, "initXhdpi");
	}

	/**
	 * Global variables, difference in resolution
	 * 
	 * @hide
	 */
	// text
	public int get_anyoffice_dialog_messsage_text_size() {
		return anyoffice_dialog_messsage_text_size;
	}

	/**
	 * head icon area
	 * 
	 * @hide
	 */
	public int get_anyoffice_head_icon_area_width() {
		// Defaults to 50; no method here changes it after construction.
		return anyoffice_head_icon_area_width;
	}

	/**
	 * title text
	 * 
	 * @hide
	 */
	public int get_anyoffice_dialog_title_text_size() {
		return anyoffice_dialog_title_text_size;
	}

	/**
	 * Login page
	 * 
	 * @hide
	 */
	// login logo size

	public int get_anyoffice_loginlogo_width_size() {
		// Together with the height getter below, this gives a 70 by 70 logo by default.
		return anyoffice_loginlogo_width_size;
	}

	public int get_anyoffice_loginlogo_height_size() {
		return anyoffice_loginlogo_height_size;
	}

	public int get_anyoffice_loginlogo_margin_bottom_size() {
		return anyoffice_loginlogo_margin_bottom_size;
	}

	// login body

	public int get_anyoffice_login_body_margin_leftorright() {
		// One value serves as both the left and the right margin; default 35.
		return anyoffice_login_body_margin_leftorright;
	}

	// username and password size

	public int get_anyoffice_login_usernamepassword_height_size() {
		// Default 40, the same as the login button height, so inputs and button line up in height.
		return anyoffice_login_usernamepassword_height_size;
	}

	public int get_anyoffice_login_body_textsize() {
		return anyoffice_login_body_textsize;
	}

	// clear input

	public int get_anyoffice_login_clear_input_width_size() {
		return anyoffice_login_clear_input_width_size;
	}

	public int get_anyoffice_login_clear_input_height_size() {
		return anyoffice_login_clear_input_height_size;
	}

	public int get_anyoffice_login_clear_input_margin_right_size() {
		return anyoffice_login_clear_input_margin_right_size;
	}

	// auto login flag size

	public int get_anyoffice_login_autologinflag_height_size() {
		return anyoffice_login_autologinflag_height_size;
	}

	public int get_anyoffice_login_autologinflag_width_size() {
		return anyoffice_login_autologinflag_width_size;
	}

	// space between bar

	public int get_anyoffice_login_body_sapcebetweenbar_size() {
		// Login body row spacing; the settings page keeps its own spacing, also 10, in a separate
		// field.
		return anyoffice_login_body_sapcebetweenbar_size;
	}

	// login button size

	public int get_anyoffice_login_button_wedth_size() {
		// Width and height both return 40 by default.
		return anyoffice_login_button_wedth_size;
	}

	public int get_anyoffice_login_button_height_size() {
		return anyoffice_login_button_height_size;
	}

	public int get_anyoffice_login_button_textsize() {
		return anyoffice_login_button_textsize;
	}

	/**
	 * References in the login page Settings page
	 * 
	 * @hide
	 */
	// top toolbar

	public int get_anyoffice_login_setting_toptoolbar_height_size() {
		// Default 44; the back control returned by the next two getters is 26 by 26.
		return anyoffice_login_setting_toptoolbar_height_size;
	}

	public int get_anyoffice_login_setting_toptoolbar_back_width_size() {
		return anyoffice_login_setting_toptoolbar_back_width_size;
	}

	public int get_anyoffice_login_setting_toptoolbar_back_height_size() {
		return anyoffice_login_setting_toptoolbar_back_height_size;
	}

	// body

	public int get_anyoffice_login_setting_body_padding_size() {
		return anyoffice_login_setting_body_padding_size;
	}

	// version information

	public int get_anyoffice_login_version_textsize() {
		return anyoffice_login_version_textsize;
	}

	// Interval between rows

	public int get_anyoffice_login_setting_body_sapcebetweenbar_size() {
		// Separate field from the login body spacing, although both default to 10.
		return anyoffice_login_setting_body_sapcebetweenbar_size;
	}

	// input box

	public int get_anyoffice_login_setting_inputbox_height_size() {
		// Default 42, slightly taller than the login page inputs at 40.
		return anyoffice_login_setting_inputbox_height_size;
	}

	// diagnose bar

	public int get_anyoffice_login_setting_diagnosebar_height_size() {
		return anyoffice_login_setting_diagnosebar_height_size;
	}

	// diagnose bar nav right

	public int get_anyoffice_login_setting_diagnosebar_navright_height_size() {
		// Height and width both default to 20.
		return anyoffice_login_setting_diagnosebar_navright_height_size;
	}

	public int get_anyoffice_login_setting_diagnosebar_navright_width_size() {
		return anyoffice_login_setting_diagnosebar_navright_width_size;
	}

	// login setting picture
	public int get_anyoffice_login_loginsetting_width_size() {
		// Width and height both default to 28.
		return anyoffice_login_loginsetting_width_size;
	}

	public int get_anyoffice_login_loginsetting_height_size() {
		return anyoffice_login_loginsetting_height_size;
	}

	/**
	 * Diagnose page references
	 * 
	 * @hide
	 */
	public int get_anyoffice_login_diagnose_autorepairwifi_height_size() {
		// The wifi-repair and log-level rows both default to 51.
		return anyoffice_login_diagnose_autorepairwifi_height_size;
	}

	public int get_anyoffice_login_diagnose_loglevel_height_size() {
		return anyoffice_login_diagnose_loglevel_height_size;
	}

	public int get_anyoffice_login_diagnose_submitlog_height_size() {
		return anyoffice_login_diagnose_submitlog_height_size;
	}

}
