/*
 * Backs the settings list with six fixed rows, each pairing a localized label with an icon at the
 * same index. Two rows carry inline toggles. The language row switches between two language
 * indexes and tells the rest of the app. The message row flips an integer flag kept in the app's
 * shared preferences. Each bind tags the toggle icons with the row position, so the single onClick
 * can tell which toggle was tapped.
 */
package com.huawei.it.ilearning.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.ilearning.android.CSApplication;
import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.more.SettingActivity;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.libray.app.Session;

public class SettingAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * Row positions; their order must match the order of icons and of the texts built in
	 * refreshLanguage.
	 */
	public static final int SUBSCRIBE = 0;
	public static final int LANGUAGE = 1;
	public static final int MESSAGE_SETTING = 2;
	public static final int ABOUT = 3;
	public static final int FEEDBACK = 4;
	public static final int LOGOUT = 5;
	private SettingActivity activity;
	private LayoutInflater inflater;
	private String[] texts;
	/**
	 * The length of this array sets the row count, and getItem returns these drawable ids.
	 */
	private Integer[] icons = { R.drawable.set_subscribe, R.drawable.set_language, R.drawable.set_message_setting, R.drawable.set_about, R.drawable.set_feedback, R.drawable.set_logout };
	private SharedPreferences.Editor editor;
	/**
	 * 1 means message updates are on and 2 means off; it is read at construction, with 1 as the
	 * default.
	 */
	private int isUpdate;

	public SettingAdapter(Context context) {
		// Because of this cast, the adapter only works inside SettingActivity, whose
		// updateLanguage it calls later.
		activity = (SettingActivity) context;
		inflater = LayoutInflater.from(activity);
		// No views exist yet, so the labels are built without notifying.
		refreshLanguage(false);
		// Read the update setting
		SharedPreferences sp = activity.getSharedPreferences(CSApplication.APP_SHARED_PREFRENCES, Context.MODE_PRIVATE);
		editor = sp.edit();
		isUpdate = sp.getInt("UpdateInfo", 1);
	}

	public int getCount() {
		return icons.length;
	}

	public Object getItem(int position) {
		return icons[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	public void refreshLanguage(boolean isNotify) {
		// Labels are read from LanguageInfo at the current language index, in the same order as
		// the position constants.
		texts = new String[] { LanguageInfo.l_subscribe[LanguageInfo.CURRENT_LANGUAGE_INDEX], LanguageInfo.l_language_setting[LanguageInfo.CURRENT_LANGUAGE_INDEX], LanguageInfo.l_set_message[LanguageInfo.CURRENT_LANGUAGE_INDEX],
				LanguageInfo.l_about[LanguageInfo.CURRENT_LANGUAGE_INDEX], LanguageInfo.l_feedback[LanguageInfo.CURRENT_LANGUAGE_INDEX], LanguageInfo.l_logout[LanguageInfo.CURRENT_LANGUAGE_INDEX] };
		if (isNotify) {
			refresh();
		}
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_setting_adapter, null);
			holder.tvw_setting = (TextView) convertView.findViewById(R.id.tvw_setting);
			holder.ivw_setting = (ImageView) convertView.findViewById(R.id.ivw_setting);
			holder.ivw_update = (ImageView) convertView.findViewById(R.id.ivw_update);
			holder.ivw_update_language = (ImageView) convertView.findViewById(R.id.ivw_update_language);
			holder.ivw_update_message = (ImageView) convertView.findViewById(R.id.ivw_update_message);
			// Add the click listeners
			holder.ivw_update_language.setOnClickListener(this);
			holder.ivw_update_message.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Tag with the current position, also for recycled rows
		holder.ivw_update_language.setTag(position);
		holder.ivw_update_message.setTag(position);

		holder.tvw_setting.setText(texts[position]);
		holder.ivw_setting.setBackgroundResource(icons[position]);
		// The update badge shows only on the about row, and only when a session exists and reports
		// an upgrade.
		if (position == ABOUT && Session.exist() && Session.getSession().isUpgradable()) {
			holder.ivw_update.setVisibility(View.VISIBLE);
		} else {
			holder.ivw_update.setVisibility(View.GONE);
		}

		if (position == LANGUAGE) {
			holder.ivw_update_language.setVisibility(View.VISIBLE);
			// Index 1 shows the cn button and any other index shows the en button, matching what
			// onClick sets after switching.
			if (LanguageInfo.CURRENT_LANGUAGE_INDEX == 1) {
				holder.ivw_update_language.setImageResource(R.drawable.bt_language_cn);
			} else {
				holder.ivw_update_language.setImageResource(R.drawable.bt_language_en);
			}
		} else {
			holder.ivw_update_language.setVisibility(View.GONE);
		}

		if (position == MESSAGE_SETTING) {
			holder.ivw_update_message.setVisibility(View.VISIBLE);
			if (isUpdate == 1) {
				holder.ivw_update_message.setImageResource(R.drawable.bt_switch_on_n);
			} else {
				holder.ivw_update_message.setImageResource(R.drawable.bt_switch_off_n);
			}
		} else {
			holder.ivw_update_message.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Only the two toggle icons register this listener, and both carry an Integer position tag
		// from getView.
		int position = (Integer) v.getTag();
		if (position == LANGUAGE) {
			ImageView ivw = (ImageView) v;
			// Flips between indexes 0 and 1; the icon changes at once and the choice is saved
			// through LanguageInfo.
			if (LanguageInfo.CURRENT_LANGUAGE_INDEX == 0) {
				ivw.setImageResource(R.drawable.bt_language_cn);
				LanguageInfo.saveLanguage(activity, 1);
			} else {
				ivw.setImageResource(R.drawable.bt_language_en);
				LanguageInfo.saveLanguage(activity, 0);
			}

			// Notify other components of the language change
			Intent intent = new Intent("com.huawei.action.update.language");
			activity.sendBroadcast(intent);
			activity.updateLanguage();
			refreshLanguage(true);
		} else if (position == MESSAGE_SETTING) {
			ImageView ivw = (ImageView) v;
			// Toggles between 1 and 2, updating both the field and the stored value so getView and
			// later launches agree.
			if (isUpdate == 1) {
				ivw.setImageResource(R.drawable.bt_switch_off_n);
				editor.putInt("UpdateInfo", 2);
				isUpdate = 2;
			} else {
				ivw.setImageResource(R.drawable.bt_switch_on_n);
				editor.putInt("UpdateInfo", 1);
				isUpdate = 1;
			}
			// commit writes the preference synchronously before returning.
			editor.commit();

		}
	}

	public class Holder {
		TextView tvw_setting;
		ImageView ivw_setting;
		ImageView ivw_update;
		ImageView ivw_update_language;
		ImageView ivw_update_message;
	}
}
