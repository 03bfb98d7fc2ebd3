/*
 * Feeds a pinned, sectioned list of zones grouped by first letter, and supports letter-index
 * jumps. Sections follow the insertion order of the SortNumberMap: getPositionKey turns a section
 * index into its letter key, and that key's list gives the rows. getItemView and
 * getSectionHeaderView inflate the item and header layouts and keep their holders under separate
 * tag ids. getSections exposes a fixed 28-letter alphabet, and getPositionForSection maps one of
 * those letters to a flat position.
 */
package com.huawei.it.ilearning.home.find.find.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.home.find.find.entity.SortModel;
import com.huawei.it.ilearning.home.find.find.entity.SortNumberMap;
import com.huawei.it.ilearning.home.utils.StringMatcher;
import com.huawei.it.ilearning.home.widget.pinned.SectionedBaseAdapter;
import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.image.Options;
import com.huawei.it.ilearning.libray.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ZoneSectionAdapter extends SectionedBaseAdapter implements
		SectionIndexer {
	/**
	 * The order of this string defines the section numbers passed to getPositionForSection: 0 is
	 * '*', 1 to 26 are A to Z, and 27 is '#'.
	 */
	private String mSections = "*ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
	private SortNumberMap<String, SortModel> datas;
	private Context mContext;
	private int screenWidth;

	public ZoneSectionAdapter(Context mContext,
			SortNumberMap<String, SortModel> datas) {
		this.mContext = mContext;
		this.datas = datas;
		this.screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
	}

	@Override
	public SortModel getItem(int section, int position) {
		SortModel model = null;
		String key = datas.getPositionKey(section);
		if (key != null) {
			List<SortModel> models = datas.get(key);
			// An out-of-range position or an unknown section yields null rather than an exception.
			if (position >= 0 && position < models.size()) {
				model = models.get(position);
			}
		}
		return model;
	}

	@Override
	public long getItemId(int section, int position) {
		return 0;
	}

	@Override
	public int getSectionCount() {
		return datas.keySet().size();
	}

	@Override
	public int getCountForSection(int section) {
		int count = 0;
		String key = datas.getPositionKey(section);
		if (key != null) {
			List<SortModel> models = datas.get(key);
			if (models != null) {
				count = models.size();
			}
		}
		return count;
	}

	@Override
	public View getItemView(int section, int position, View convertView,
			ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_zone_list, null);
			viewHolder.tvTitle = (TextView) convertView
					.findViewById(R.id.title);
			viewHolder.img_bg = (CircleImageView) convertView
					.findViewById(R.id.img_bg);
			viewHolder.img_bg.getLayoutParams().height =(int) (screenWidth * 0.13f);
			viewHolder.img_bg.getLayoutParams().width =(int) (screenWidth * 0.13f);
			// A keyed tag lets item views and header views each find their own holder type.
			convertView.setTag(R.id.tag_first, viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag(R.id.tag_first);
		}
		String key = datas.getPositionKey(section);
		if (key != null) {
			SortModel bean = getItem(section, position);
			viewHolder.tvTitle.setText(bean.getZoneName());
			ImageLoader.getInstance().displayImage(Url.getImageUrl(bean.getPicId()), viewHolder.img_bg,
					Options.normarl());
		}

		return convertView;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		SelectionViewHolder selectionViewHolder;
		if (convertView == null) {
			selectionViewHolder = new SelectionViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_zone_list_seletion, null);
			selectionViewHolder.header = (TextView) convertView
					.findViewById(R.id.selection);
			convertView.setTag(R.id.tag_second, selectionViewHolder);
		} else {
			selectionViewHolder = (SelectionViewHolder)convertView.getTag(R.id.tag_second);
		}

		selectionViewHolder.header.setText(datas
				.getPositionKey(section));
		return convertView;
	}

	@Override
	public Object[] getSections() {
		String[] sections = new String[mSections.length()];
		for (int i = 0; i < mSections.length(); i++) {
			sections[i] = String.valueOf(mSections.charAt(i));
		}
		return sections;
	}

	@Override
	public int getPositionForSection(int section) {
		// Tries the requested letter first and then each earlier letter, so a jump to a letter
		// with no zones lands on the nearest preceding letter that has one; for example, section 3
		// ('C') with no C entries falls back to 'B', then 'A', then '*'.
		for (int i = section; i >= 0; i--) {
			// Each letter scans every flat position from the start, so the cost grows with the
			// number of letters tried times the row count.
			for (int j = 0; j < getCount(); j++) {
				Object object = getItem(j);
				if(object!=null){
					String sortStr = ((SortModel)getItem(j)).getSortLetters();
					// Only the upper-cased first character of sortLetters is compared, so
					// sortLetters must be non-empty.
					char firstChar = sortStr.toUpperCase().charAt(0);
					if (StringMatcher.match(String.valueOf(firstChar), String.valueOf(mSections.charAt(i)))) {
						return j;
					}
				}
			}
		}
		// Returns 0, the top of the list, when no letter at or before the requested one matches.
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	static class ViewHolder {
		CircleImageView img_bg;
		TextView tvTitle;
	}

	static class SelectionViewHolder {
		TextView header;
	}
}
