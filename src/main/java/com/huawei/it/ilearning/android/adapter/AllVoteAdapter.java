/*
 * Lists all votes through PublicAdapter, which holds the data. bindVote fills one row from a Vote
 * and is shared with MyVoteListAdapter, so both lists use the same layout and format.
 */
package com.huawei.it.ilearning.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.course.PublicAdapter;
import com.huawei.it.ilearning.android.biz.vo.Vote;

import java.util.List;

/**
 * 全部投票: name, start time and a lock mark for password votes, paged by the base adapter.
 */
public class AllVoteAdapter extends PublicAdapter<Vote> {

	public AllVoteAdapter(Context context, List<Vote> datas) {
		super(context, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_vote_list, null);
		}
		// Every row is filled again in full, so recycled views carry nothing over.
		bindVote(convertView, getItem(position));
		return convertView;
	}

	/**
	 * Fills a vote row; shared with the my-votes list.
	 */
	static void bindVote(View row, Vote vote) {
		((TextView) row.findViewById(R.id.tvw_vote_name)).setText(vote.getName());
		TextView info = (TextView) row.findViewById(R.id.tvw_vote_info);
		// startDate is in milliseconds; 0 or below leaves the time blank. "kk" is the 1 to 24 hour
		// in Android's DateFormat, so midnight shows as 24.
		info.setText(vote.getStartDate() > 0 ? DateFormat.format("yyyy-MM-dd kk:mm", vote.getStartDate()) : "");
		// The lock shows only when a password is set; null counts as empty.
		row.findViewById(R.id.ivw_vote_lock).setVisibility(TextUtils.isEmpty(vote.getPassword()) ? View.GONE : View.VISIBLE);
	}
}
