/*
 * Lists the user's own votes from the list given in the constructor or in refreshData. Each row
 * uses the same layout as the all-votes list and is filled by AllVoteAdapter.bindVote.
 */
package com.huawei.it.ilearning.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.biz.vo.Vote;

import java.util.List;

/**
 * 我的投票; an item's id is its voting id.
 */
public class MyVoteListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Vote> data;

	public MyVoteListAdapter(Context context, List<Vote> data) {
		this.inflater = LayoutInflater.from(context);
		this.data = data;
	}

	public void refreshData(List<Vote> data) {
		this.data = data;
		// The new list replaces the old one outright; null shows an empty list.
		notifyDataSetChanged();
	}

	public List<Vote> getData() {
		return data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The voting id is the row id, so click handlers can get the vote from the id.
		return data.get(position).getVotingId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_vote_list, null);
		}
		AllVoteAdapter.bindVote(convertView, data.get(position));
		return convertView;
	}
}
