/*
 * Shows one voting record as a rating row with an average score, a progress bar and a rate button,
 * and submits the user's star rating for it. getView fills the row and sets this adapter as the
 * button's click listener. A button click opens a dialog built once in the constructor, and that
 * dialog's submit area calls submitRating, which sends the vote through IStoreBiz with this
 * adapter as the query listener. The callbacks then show a toast, dismiss the wait dialog and, on
 * success or a repeat vote, mark the first record as rated and redraw the row. submitRating and
 * the callbacks only read datas.get(0).
 */
package com.huawei.it.ilearning.android.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.course.PublicAdapter;
import com.huawei.it.ilearning.android.biz.IStoreBiz;
import com.huawei.it.ilearning.android.biz.impl.IStoreBizImpl;
import com.huawei.it.ilearning.android.biz.vo.ret.Entity;
import com.huawei.it.ilearning.android.biz.vo.ret.VotingResVO;
import com.huawei.it.ilearning.android.util.BitmapUtil;
import com.huawei.it.ilearning.android.util.HttpProvider;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.libray.widget.RatingBarEx;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论Adapter
 *
 */
public class RatingAdapter extends PublicAdapter<VotingResVO> implements View.OnClickListener, HttpProvider.QueryListener {

	/**
	 * 提交评论查询标识
	 */
	private static final int QUERY_FLAG_SUBMIT_RATING = 0x123;
	/**
	 * Created fresh in submitRating and dismissed in onFinish for the submit query.
	 */
	private Dialog waitDialog;//提交评论时候的等待Dialog
	private Dialog commentDialog;//评论提交Dialog
	private TextView tv_score_dialog;//评论提交Dialog中显示分数的TextView
	private RelativeLayout rl_submit;//评论提交Dialog中提交按钮的RelativeLayout
	private RatingBarEx ratingBar;
	private OnRatingSuccessListener onRatingSuccessListener;
	/**
	 * Used as the progress animation duration in milliseconds.
	 */
	private static long ANIMATION_DELAY_TIME = 50;
	/**
	 * Holder of the row most recently bound in getView; setRattingState writes to this field, so
	 * getView must set it first.
	 */
	ViewHolder holder = null; 
	
	public RatingAdapter(Context context, List<VotingResVO> datas) {
		super(context, datas);
		// The dialog is built once here and shown again on every button click, so it keeps the
		// last chosen rating between shows.
		initCommentDialog();
	}
	
	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}
	
	@Override
	public VotingResVO getItem(int position) {
		return datas == null ? null : datas.get(position);
	}
	
	/**
	 * 刷新数据
	 */
	public void refreshDate(VotingResVO d) {
		// After this call the list holds only d, which is the record that submitRating and the
		// callbacks read at index 0.
		if(datas == null) {
			datas = new ArrayList<VotingResVO>();
		}else{
			datas.clear();
		}
		datas.add(d);
		notifyDataSetChanged();
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_rating, null);
			holder = (ViewHolder) getViewHolder(this, ViewHolder.class, convertView);
			convertView.setTag(holder);
			// The click listener is set only when a view is inflated; a recycled view keeps its
			// listener from that first setup.
			holder.btn_submit.setBackgroundResource(R.drawable.btn_rating_normal1);
			holder.btn_submit.setOnClickListener(this);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		VotingResVO votingResVO = getItem(position);
		// Stays "0.00" when ratingCount is 0, so there is no division by zero.
		String score = "0.00";
		float rating = 0;
		if(TextUtils.isEmpty(votingResVO.rating)) {
			rating = 0;
		}else{
			rating = Float.parseFloat(votingResVO.rating);
		}
		if(votingResVO.ratingCount != 0) {
			// rating is a total across votes, e.g. "9" over 2 ratings gives "4.50".
			score = String.format("%.2f", rating / votingResVO.ratingCount);
		}
		
		//当评分类型不为0时，评论次数达不到设置次数时，总分显示为0
		if(votingResVO.votingType != 0 && votingResVO.ratingCount < votingResVO.gradeNumber){
			holder.tv_score.setText("0.00");
		}else{
			holder.tv_score.setText(score);
		}
		// A null or "0" ratingFlag leaves the button enabled; any other value shows the rated
		// background and disables clicks.
		setRattingState(votingResVO.ratingFlag);
		if(votingResVO.scale != 0) {
			// Shares of scale in percent, e.g. 30 ratings of 40 gives 75; 50 of 40 gives 125,
			// which is capped to 100.
			int progress = Math.round(votingResVO.ratingCount * 100f / votingResVO.scale);
			if(progress > 100){
				progress = 100;
			}
			setProgress(holder.tv_progress, holder.progressBar, progress);
		}

		return convertView;
	}
	
	private void setRattingState(String ratting) {
		if(ratting != null && !"0".equals(ratting)) {
			holder.btn_submit.setBackgroundResource(R.drawable.btn_rating_rated);
			holder.btn_submit.setClickable(false);
		}else{
			holder.btn_submit.setBackgroundResource(R.drawable.btn_rating_normal1);
			holder.btn_submit.setClickable(true);
		}
	}
	
	/**
	 * 动画实现显示进度
	 * @param tv_progress
	 * @param progressBar
	 * @param progress
	 */
	private synchronized void setProgress(TextView tv_progress, ProgressBar progressBar, int progress) {
		// If the bar already shows this value, the label is not moved again, so a rebind does not
		// replay the animation.
		if(progressBar.getProgress() != progress) {
			int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
			// Pixels per percent: the screen width minus BitmapUtil.dip2px(mContext, 60), over
			// 100. For example, 1080 minus 180 gives 9, so 75% moves the label 675 px.
			float moveWidth = (screenWidth - BitmapUtil.dip2px(mContext, 60)) / 100f;
			TranslateAnimation anim = new TranslateAnimation(0, progress *  moveWidth, 0, 0);
			anim.setFillAfter(true);//true:停在动画结束位置
			anim.setDuration(ANIMATION_DELAY_TIME);		
			tv_progress.startAnimation(anim);
			tv_progress.setText(progress +"%");
			progressBar.setProgress(progress);
		}
	}
	
	/**
	 * 初始化评论提交对话框
	 */
	private void initCommentDialog(){
		commentDialog = new Dialog(mContext, R.style.dialog);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The dialog is 80% of the screen width, e.g. 864 px on a 1080 px screen.
		lp.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8);
		View dView = LayoutInflater.from(mContext).inflate(R.layout.dialog_rating, null);
		ratingBar = (RatingBarEx) dView.findViewById(R.id.ratingBar);
		ratingBar.setRating(0);
		tv_score_dialog = (TextView) dView.findViewById(R.id.tv_score_dialog);
		tv_score_dialog.setText("0");
		rl_submit = (RelativeLayout) dView.findViewById(R.id.rl_submit);
		rl_submit.setBackgroundColor(Color.parseColor("#09BE82"));
		rl_submit.setOnClickListener(this);
		// The bar starts at 0, so this turns the submit area grey and unclickable until a star is
		// chosen.
		setRatingBarClickable();
		((TextView) dView.findViewById(R.id.tv_rating_desc)).setText(mContext.getString(R.string.l_rating_desc_2));
		commentDialog.setContentView(dView, lp);
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				setRatingBarClickable();
			}
		});
	}
	
	
	/**
	 * 设置提交按钮的背景图片和点击事件是否可用和所得分数的显示
	 */
	private void setRatingBarClickable(){
		// The rating is cut to a whole number for display and submission, e.g. 3.5 shows and sends
		// 3.
		int rating = (int) ratingBar.getRating();
		if(ratingBar.getRating() == 0) {
			rl_submit.setClickable(false);
			rl_submit.setBackgroundColor(Color.parseColor("#ABABAB"));
		}else{
			rl_submit.setClickable(true);
			rl_submit.setBackgroundColor(Color.parseColor("#09BE82"));
		}
		tv_score_dialog.setText(""+rating);
	}

	@Override
	public void onClick(View v) {
		// The row button and the dialog's submit area both use this adapter as their click
		// listener and are told apart by id.
		switch (v.getId()) {
		//点击评分分数提交按钮
		case R.id.rl_submit:
			submitRating();
			break;
		//点击提交按钮弹出评分对话框
		case R.id.btn_submit:
			commentDialog.show();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 提交评分
	 */
	private void submitRating() {
		waitDialog = PublicUtil.showWaitDialog(mContext);
		waitDialog.show();
		// The wait dialog is already shown, so it stays visible until onFinish, which runs for
		// this query flag.
		commentDialog.dismiss();
		VotingResVO votingResVO = datas.get(0);
		IStoreBiz biz = new IStoreBizImpl(mContext);
		// The rating is sent as an integer string, with the query flag letting the callbacks
		// ignore other queries.
		biz.voting(votingResVO.votingId, votingResVO.votingLogId, "", ""+(int) ratingBar.getRating(), votingResVO.ruleVoting, votingResVO.ruleDelayPeriod, this, QUERY_FLAG_SUBMIT_RATING);
	}
	
	@Override
	public void onSucceed(String jsonResult, int queryFlag) {
		
	}
	@Override
	public void onSucceed(Entity<?> data, int queryFlag) {
		//评分提交成功
		if(queryFlag == QUERY_FLAG_SUBMIT_RATING){
			PublicUtil.showToast(mContext, mContext.getString(R.string.l_rating_success));
			if(onRatingSuccessListener != null) {
				onRatingSuccessListener.onRatingSuccess();
			}
			// Marking the record as rated and redrawing it makes setRattingState lock the button
			// without a reload.
			datas.get(0).ratingFlag = "1";
			notifyDataSetChanged();
		}
	}
	
	public void setOnRatingSuccessListener(OnRatingSuccessListener l) {
		onRatingSuccessListener = l;
	}
	
	/**
	 * 提交评论成功监听事件
	 *
	 */
	public interface OnRatingSuccessListener{
		void onRatingSuccess();
	}
	@Override
	public void onFailure(int flag, String flagMsg, int queryFlag) {
		if(queryFlag == QUERY_FLAG_SUBMIT_RATING){
			// A flag of -2 is handled as an earlier vote by this user, so the row is locked just
			// as on success.
			if(flag == -2) {
				PublicUtil.showToast(mContext, mContext.getString(R.string.l_rating_repeat));
				datas.get(0).ratingFlag = "1";
				notifyDataSetChanged();
			}else{
				PublicUtil.showToast(mContext, mContext.getString(R.string.l_rating_failure));
			}
			
		}
	}
	@Override
	public void onNoNetWork(int queryFlag) {
		if(queryFlag == QUERY_FLAG_SUBMIT_RATING){
			PublicUtil.showToast(mContext, mContext.getString(R.string.l_rating_failure));
		}
	}
	@Override
	public void onNetTimeout(int queryFlag) {
		if(queryFlag == QUERY_FLAG_SUBMIT_RATING){
			PublicUtil.showToast(mContext, mContext.getString(R.string.l_rating_failure));
		}
	}
	@Override
	public void onFinish(int queryFlag) {
		if (queryFlag == QUERY_FLAG_SUBMIT_RATING) {
			// This cast requires the adapter to have been built with an Activity as its context.
			PublicUtil.dismissWaitDialog((Activity)mContext, waitDialog);
		}
	}
	
	
	class ViewHolder{
		TextView tv_score, tv_progress;
		ProgressBar progressBar;
		Button btn_submit;
	}
}
