/*
 * Feeds a sectioned list of zones grouped by letter. Each key of the SortNumberMap is a section,
 * drawn by getSectionHeaderView, and that key's list of SortModel rows is drawn by getItemView. A
 * section number is turned into a key through getPositionKey, so sections appear in the order
 * their keys were first put into the map. getItem and getCountForSection look up a section the
 * same way and return null or 0 when the section or row is out of range. For the SectionIndexer
 * part, the adapter offers the fixed letters A–Z plus # and maps a chosen letter back to the first
 * matching row.
 */
package com.huawei.it.ilearning.zone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.image.Options;
import com.huawei.it.ilearning.libray.widget.CircleImageView;
import com.huawei.it.ilearning.zone.R;
import com.huawei.it.ilearning.zone.entity.SortModel;
import com.huawei.it.ilearning.zone.entity.SortNumberMap;
import com.huawei.it.ilearning.zone.utils.StringMatcher;
import com.huawei.it.ilearning.zone.widget.pinned.SectionedBaseAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ZoneSectionAdapter extends SectionedBaseAdapter implements
		SectionIndexer {
	/**
	 * Index letters in order. A section index from getSections is a position in this string, and
	 * getPositionForSection reads the same string, so the two must stay in step.
	 */
	private String mSections = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
	private Context mContext;
	private SortNumberMap<String, SortModel> datas;
	private int screenWidth;

	public ZoneSectionAdapter(Context context,
			SortNumberMap<String, SortModel> datas) {
		super();
		this.mContext = context;
		this.datas = datas;
		this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
	}

	@Override
	public SortModel getItem(int section, int position) {
		SortModel bean = null;
		Object key = datas.getPositionKey(section);
		if (key != null) {
			List<SortModel> list = datas.get(key);
			if (position >= 0 && position < list.size()) {
				bean = list.get(position);
			}
		}
		return bean;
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
		Object key = datas.getPositionKey(section);
		if (key != null) {
			List<SortModel> list = datas.get(key);
			if (list != null) {
				count = list.size();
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
					R.layout.item_zonenumber_list, null);
			viewHolder.tvTitle = (TextView) convertView
					.findViewById(R.id.title);
			viewHolder.img_bg = (CircleImageView) convertView
					.findViewById(R.id.img_bg);
			// The avatar is a square sized to 13% of the screen width: 1080 px gives (int) 140.4 =
			// 140 px per side. This runs only when the view is first inflated, because recycled
			// views keep their size.
			viewHolder.img_bg.getLayoutParams().height = (int) (screenWidth * 0.13f);
			viewHolder.img_bg.getLayoutParams().width = (int) (screenWidth * 0.13f);
			// Item views keep their holder under tag_first and header views keep theirs under
			// tag_second, so each branch reads back the same holder type it stored.
			convertView.setTag(R.id.tag_first, viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag(R.id.tag_first);
		}
		String key = datas.getPositionKey(section);
		if (key != null) {
			SortModel bean = getItem(section, position);
			viewHolder.tvTitle.setText(bean.getZoneName());
			ImageLoader.getInstance().displayImage(
					Url.getCommonHeaderUrl(bean.getPicId()), viewHolder.img_bg,
					Options.normarl());
		}
		return convertView;
	}

	static class ViewHolder {
		TextView tvTitle;
		CircleImageView img_bg;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		SelectionViewHolder falseSelectionViewHolder;
		if (convertView == null) {
			falseSelectionViewHolder = new SelectionViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_zonenumber_list_seletion, null);
			falseSelectionViewHolder.header = (TextView) convertView
					.findViewById(R.id.selection);
			convertView.setTag(R.id.tag_second, falseSelectionViewHolder);
		} else {
			falseSelectionViewHolder = (SelectionViewHolder) convertView
					.getTag(R.id.tag_second);
		}
		falseSelectionViewHolder
				.header.setText(datas.getPositionKey(section));
		return convertView;
	}

	static class SelectionViewHolder {
		TextView header;
	}

	@Override
	public Object[] getSections() {
		String[] sections = new String[mSections.length()];
		for (int i = 0; i < mSections.length(); i++)
			sections[i] = String.valueOf(mSections.charAt(i));
		return sections;
	}

	@Override
	public int getPositionForSection(int section) {
		// Tries the chosen letter first, then each earlier letter down to A. For section 2 ('C')
		// with no C rows but some B rows, it returns the first position whose item starts with B.
		// If nothing matches at all, it returns 0.
		for (int i = section; i >= 0; i--) {
			for (int j = 0; j < getCount(); j++) {
				if (getItem(j) == null)
					continue;
				String sortStr = ((SortModel) getItem(j)).getSortLetters();
				// Only the first character of sortLetters, uppercased, decides the match, so
				// sortLetters must be non-empty.
				char firstChar = sortStr.toUpperCase().charAt(0);
				if (StringMatcher.match(String.valueOf(firstChar),
						String.valueOf(mSections.charAt(i)))) {
					return j;
				}
			}
		}
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

}
