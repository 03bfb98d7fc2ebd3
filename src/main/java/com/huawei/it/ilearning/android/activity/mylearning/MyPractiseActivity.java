/*
 * Runs a practice quiz screen that shows one question per page, with selectable options, an
 * analysis panel and previous/next/finish navigation. It requests the questions, gets them back as
 * a broadcast passed into a main-thread handler, and flattens the categories into one ordered
 * question list. In answer mode, the selected option ids and the answering time are saved to a
 * local exam store on every pause and restored on the next open. Finishing sends the answers from
 * a background thread and then opens the result screen. In review mode every question shows its
 * analysis, and the selections come from the INTENT_OPTION extra.
 */
package com.huawei.it.ilearning.android.activity.mylearning;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.it.ilearning.android.CSApplication;
import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.course.CourseBaseActivity;
import com.huawei.it.ilearning.android.activity.course.CustomDialog;
import com.huawei.it.ilearning.android.adapter.PractiseNumberAdapter;
import com.huawei.it.ilearning.android.biz.TaskBiz;
import com.huawei.it.ilearning.android.biz.impl.TaskBizImpl;
import com.huawei.it.ilearning.android.biz.vo.ret.ExamCategoryVo;
import com.huawei.it.ilearning.android.biz.vo.ret.ExamDBVo;
import com.huawei.it.ilearning.android.biz.vo.ret.ExamOption;
import com.huawei.it.ilearning.android.biz.vo.ret.ExamResultRetVo;
import com.huawei.it.ilearning.android.biz.vo.ret.PractiseVo;
import com.huawei.it.ilearning.android.biz.vo.ret.SubjectVo;
import com.huawei.it.ilearning.android.biz.vo.ret.TaskResportVo;
import com.huawei.it.ilearning.android.db.ExamDbBiz;
import com.huawei.it.ilearning.android.pushmes.util.PushMesUtil;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.libray.app.Session;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 练习Activity
 */
public class MyPractiseActivity extends CourseBaseActivity {

	/**
	 * Int extra with the practice id. It is -1 when absent, and that value is still sent with the
	 * question request and the submit.
	 */
	public static final String INTENT_PRACTISEID = "intent_practiseId";
	/**
	 * Boolean extra for review mode: every question is marked as analysed, option taps do nothing,
	 * nothing is saved on pause and submitPar does nothing.
	 */
	public static final String INTENT_SEE_PARSE = "intent_see_parse";
	/**
	 * Extra holding an answers string in getExamDBVo's option format. Review mode reads it to mark
	 * selections, and the submit path passes the submitted string to the result screen under this
	 * key.
	 */
	public static final String INTENT_OPTION = "intent_option";

	/**
	 * Posted 30 s after requestData; a data or no-network reply removes it before it fires.
	 */
	private static final int TIMEOUT = 32;
	/**
	 * Posted by the submit thread when the server returns a result object; PAR_SUBMIT_FAILURE is
	 * posted when it returns null.
	 */
	private static final int PAR_SUBMIT_OK = 34;
	private static final int PAR_SUBMIT_FAILURE = 36;

	private LinearLayout lly_title;
	private LinearLayout lly_option;
	private TextView tvw_content_title;
	private TextView tvw_content_tip;
	private ScrollView svw_content;

	PractiseNumberAdapter adapter;
	private long exam_start_time;
	/**
	 * The saved answers use ';' between questions and ',' between option ids of one question. For
	 * example, "12,13;-1;15" means options 12 and 13 for the first question, nothing for the
	 * second and 15 for the third.
	 */
	final String SPILT_SUBJECT = ";";
	final String SPILT_OPTION = ",";

	private LayoutInflater inflater;

	private LinearLayout lly_previous;
	private LinearLayout lly_next;
	private LinearLayout lly_again_practise;
	private TextView tvw_previous;
	private TextView tvw_again_practise;
	private TextView tvw_next;

	private ImageView ivw_previous;
	private ImageView ivw_next;
	private ImageView ivw_again_practise;

	private TextView tvw_parse_title;
	private TextView tvw_parse_content;

	private PractiseVo oPractiseVo;
	private ExamDbBiz oExamDbBiz;
	/**
	 * Theme colour read from preferences; only used to paint the top bar in HR mode.
	 */
	private int color;
	private int practiseId;
	private MyTaskDetailReceiver mReceiver;
	/**
	 * Every question of every category, flattened in category order; curretpage indexes this list
	 * and the saved answer strings follow the same order.
	 */
	private List<SubjectVo> lstSubjectVos;
	/**
	 * Maps each question to its category, so fillPage can show the category title, score and
	 * question range.
	 */
	private HashMap<SubjectVo, ExamCategoryVo> mapSubjectVo;

	/**
	 * Title icon per question type, indexed by SubjectVo.getType(); filled by initDrawable.
	 */
	private List<Integer> lstImageSpan;
	private ImageView ivw_title;
	private TextView tvw_parse_result;
	private RelativeLayout rly_paser;
	/**
	 * Accumulated answering time in milliseconds, kept as a string; "0" on first open, loaded from
	 * the local record otherwise, and increased on each pause.
	 */
	private String pra_sum_time;
	private TextView tvw_parse_result_title;
	private boolean isParse;
	/**
	 * Zero-based index of the question on screen.
	 */
	private int curretpage = 0;
	private ListView lvw_number;
	private ImageView ivw_show_number;
	private CustomDialog oCustomDialog;
	/**
	 * HR entry: recolours the top bar and is forwarded to the result screen.
	 */
	private boolean isfromhr;
	/**
	 * Selects the HR-expand variants of both the question request and the result submit.
	 */
	private boolean isHrFlagExpand;
	/**
	 * Answers string written by the submit thread and forwarded to the result screen.
	 */
	private String option_result = "";

	final String EN_SPILT_SUBJECT = "；";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here: initLayout reads practiseId and taskId before requestData sends
		// them, and the colour is read before initTopColor uses it. initDrawable can run after the
		// request because the reply reaches fillPage through a main-thread handler, which cannot
		// run until onCreate returns.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.practise_detail_main);
		mReceiver = new MyTaskDetailReceiver();
		inflater = LayoutInflater.from(this);
		oExamDbBiz = new ExamDbBiz(this);
		initLayout();
		Intent intent = getIntent();
		if (intent != null) {
			isfromhr = intent.getBooleanExtra("isfromhr", false);
			isHrFlagExpand = intent.getBooleanExtra("isHrFlagExpand", false);
		}
		color = SharedPreferencesUtil.getInt(this, "theme_color", getResources().getColor(R.color.hr_hr_categoryIconPageIndicator4));
		initTopColor();
		initListener();
		registerDataReceiver();
		requestData();
		initDrawable();
	}

	/**
	 * Set while mReceiver is registered, so the calls from onCreate and onStart register it only
	 * once; onStop clears it.
	 */
	private boolean dataReceiverOn;

	/**
	 * Only changes the top bar when the screen was opened from HR.
	 */
	private void initTopColor() {
		if (isfromhr) {
			getTopView().setBackgroundColor(color);
			getCenterTextVew().setTextColor(getResources().getColor(R.color.white));
			getRightButton().setTextColor(getResources().getColor(R.color.white));
			getBaseline().setVisibility(View.GONE);
			getBaselineRL().setVisibility(View.GONE);
			getLeftImageButton().setBackgroundResource(R.drawable.ico_nav_back);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TIMEOUT:
				dismissWaitDialog();
				PublicUtil.showToast(MyPractiseActivity.this, LanguageInfo.l_time_out[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
				break;
			case 589825: // 练习题目数据返回
				dismissWaitDialog();
				oPractiseVo = (PractiseVo) msg.obj;
				// A null payload shows an "expired" toast and leaves the page empty; no question
				// list is built.
				if (oPractiseVo == null) {
					PublicUtil.squareToast(getApplicationContext(), getString(R.string.l_other_expired), null, Toast.LENGTH_SHORT).show();
				} else {
					fillDate();
				}
				// Cancels the pending timeout so its toast does not appear after data has arrived.
				removeMessages(TIMEOUT);
				break;
			case 589828: // 无网络
				dismissWaitDialog();
				PublicUtil.showToast(getApplicationContext(), getString(R.string.network_unconnected));
				removeMessages(TIMEOUT);
				break;
			case PAR_SUBMIT_OK:
				// After a successful submit, the locally saved progress for this practice and user
				// is deleted, so the next open starts with no selections and a time of "0".
				ExamDBVo oExamDBVo = new ExamDBVo();
				oExamDBVo.setActivityId("" + practiseId);
				oExamDBVo.setUserId(Session.getSession().getUserInfo().getW3HuaweiAccount());
				oExamDbBiz.delExamById(oExamDBVo);
				ExamResultRetVo examResultRetVo = (ExamResultRetVo) msg.obj;
				Intent intent = new Intent(MyPractiseActivity.this, MyExamResultActivity.class);
				if (isfromhr) {
					intent.putExtra("isfromhr", true);
				}
				intent.putExtra("intent_examid", oPractiseVo.getPractiseId());
				intent.putExtra("intent_title", oPractiseVo.getPractiseTitle());
				// A second put under the same "intent_examid" key replaces the practice id set two
				// lines above with the int practiseId.
				intent.putExtra("intent_examid", practiseId);
				intent.putExtra("showType", 1);
				intent.putExtra(MyPractiseActivity.INTENT_OPTION, option_result);
				intent.putExtra("intent_examresultretvo", examResultRetVo);
				startActivity(intent);
				finish();
				break;
			case PAR_SUBMIT_FAILURE:
				dismissWaitDialog();
				PublicUtil.showToast(MyPractiseActivity.this, getString(R.string.network_unconnected));
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Reads the mode and ids from the intent and binds the views. In review mode it disables the
	 * retry button; in answer mode it adds a submit button. The dialog built at the end is shown
	 * by submitPar when some questions are unanswered, and its positive button submits anyway.
	 */
	private void initLayout() {
		Intent intent = getIntent();
		practiseId = intent.getIntExtra(INTENT_PRACTISEID, -1);
		isParse = intent.getBooleanExtra(INTENT_SEE_PARSE, false);
		taskId = intent.getIntExtra("com.huawei.it.ilearning.android.intent.extra.task.id", -1);
		taskName = intent.getStringExtra("com.huawei.it.ilearning.android.intent.extra.task.name");
		tvw_content_title = (TextView) findViewById(R.id.tvw_content_title);
		tvw_content_tip = (TextView) findViewById(R.id.tvw_content_tip);
		tvw_parse_title = (TextView) findViewById(R.id.tvw_parse_title);
		tvw_parse_content = (TextView) findViewById(R.id.tvw_parse_content);
		tvw_previous = (TextView) findViewById(R.id.tvw_previous);
		tvw_again_practise = (TextView) findViewById(R.id.tvw_again_practise);
		tvw_next = (TextView) findViewById(R.id.tvw_next);
		ivw_title = (ImageView) findViewById(R.id.ivw_title);
		tvw_parse_result = (TextView) findViewById(R.id.tvw_parse_result);
		tvw_parse_result_title = (TextView) findViewById(R.id.tvw_parse_result_title);
		ivw_show_number = (ImageView) findViewById(R.id.ivw_show_number);
		ivw_again_practise = (ImageView) findViewById(R.id.ivw_again_practise);
		ivw_next = (ImageView) findViewById(R.id.ivw_next);
		ivw_previous = (ImageView) findViewById(R.id.ivw_previous);
		lly_option = (LinearLayout) findViewById(R.id.lly_option);
		lvw_number = (ListView) findViewById(R.id.lvw_number);
		lvw_number.setVisibility(View.GONE);
		svw_content = (ScrollView) findViewById(R.id.svw_content);
		lly_title = (LinearLayout) findViewById(R.id.lly_title);
		lly_previous = (LinearLayout) findViewById(R.id.lly_previous);
		lly_again_practise = (LinearLayout) findViewById(R.id.lly_again_practise);
		lly_next = (LinearLayout) findViewById(R.id.lly_next);
		rly_paser = (RelativeLayout) findViewById(R.id.rly_paser);
		adapter = new PractiseNumberAdapter(getApplicationContext());
		lvw_number.setAdapter(adapter);
		if (isParse) {
			initTopLayout(48);
			ivw_again_practise.setBackgroundResource(R.drawable.again_practise_light);
			tvw_again_practise.setEnabled(false);
			ivw_again_practise.setEnabled(false);
		} else {
			initTopLayout(32);
			getRightButton().setText(getString(R.string.l_submit));
		}
		oCustomDialog = new CustomDialog().setNegativeText(getString(R.string.l_continue_exam))
				.setPositiveText(getString(R.string.l_submit_exam)).onPositiveListener(new CustomDialog.OnCustomListener() {
					@Override
					public void onClick() {
						requestExamResult();
					}
				});
	}

	/**
	 * The questions do not come back from this call; they come later as a broadcast to mReceiver.
	 * The delayed TIMEOUT shows a toast if neither reply arrives within 30 s.
	 */
	private void requestData() {
		showWaitDialog();
		TaskBiz oTaskBiz = new TaskBizImpl(getApplicationContext());
		if (isHrFlagExpand) {
			oTaskBiz.requestPractiseSubjectHRExpand(practiseId, taskId);
		} else {
			oTaskBiz.requestPractiseSubject(practiseId, taskId);
		}
		handler.sendEmptyMessageDelayed(TIMEOUT, 30000L);
	}

	/**
	 * Wires the navigation. Next on the last question submits instead of advancing. The
	 * retry/review button flips the current question's analysis flag, and switching analysis off
	 * clears that question's selections through setState. The number list jumps straight to the
	 * tapped question.
	 */
	private void initListener() {
		lly_previous.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (curretpage != 0) {
					curretpage--;
					fillPage();
				}
			}
		});

		lly_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (lstSubjectVos != null) {
					if (lstSubjectVos.size() == curretpage + 1) {
						submitPar();
					} else {
						curretpage++;
						fillPage();
					}
				}
			}

		});

		lly_again_practise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isParse) {
					if (lstSubjectVos != null) {
						SubjectVo oSubjectVo = lstSubjectVos.get(curretpage);
						oSubjectVo.setParse(oSubjectVo.isParse() ? false : true);
						setState(oSubjectVo, true);
					}
				}
			}

		});

		ivw_show_number.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (lvw_number.getVisibility() == View.VISIBLE) {
					lvw_number.setVisibility(View.GONE);
				} else {
					lvw_number.setVisibility(View.VISIBLE);
				}
			}
		});

		lvw_number.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				curretpage = position;
				fillPage();
			}
		});

		svw_content.setOnTouchListener(new onTouchListener());
	}

	/**
	 * submitPar only shows a dialog or starts a background thread, so it returns at once and the
	 * button is enabled again right away.
	 */
	@Override
	public void onRightBtnClick(View v) {
		v.setEnabled(false);
		submitPar();
		v.setEnabled(true);
	}

	/**
	 * In answer mode, a first open inserts a local record with the start time now and time "0"; a
	 * later open resumes that record's accumulated time. The record is then used to restore
	 * selections before the current page is drawn. In review mode the record is fetched but
	 * paserPractiseVo ignores it.
	 */
	private void fillDate() {
		if (oPractiseVo != null) {
			getCenterTextVew().setText(PushMesUtil.getStringNotNull(oPractiseVo.getPractiseTitle()));
			String userID = Session.getSession().getUserInfo().getW3HuaweiAccount();
			ExamDBVo oVo = oExamDbBiz.queryQueByID("" + practiseId, userID);
			if (!isParse) {
				if (oVo == null) {
					ExamDBVo oExamDBVo = new ExamDBVo();
					pra_sum_time = "0";
					oExamDBVo.setStartTime("" + new Date().getTime());
					oExamDBVo.setActivityId("" + practiseId);
					oExamDBVo.setUserId(Session.getSession().getUserInfo().getW3HuaweiAccount());
					oExamDBVo.setLanguage(LanguageInfo.CURRENT_LANGUAGE_INDEX);
					oExamDBVo.setExamTitle(oPractiseVo.getPractiseTitle());
					oExamDBVo.setExamTime(pra_sum_time);
					oExamDbBiz.insertExam(oExamDBVo);
				} else {
					pra_sum_time = oVo.getExamTime();
				}
			}
			paserPractiseVo(oVo);
			fillPage();
		}
	}

	@SuppressWarnings("deprecation")
	private void fillPage() {
		if (lstSubjectVos == null || lstSubjectVos.size() <= curretpage) {
			return;
		}
		SubjectVo oSubjectVo = lstSubjectVos.get(curretpage);
		ExamCategoryVo oExamCategoryVo = mapSubjectVo.get(oSubjectVo);
		if (oExamCategoryVo == null) {
			return;
		}
		int fromSubject = 0;
		int toSubject = 0;
		// Categories are compared by reference. With categories A(3 questions) and B(2), a
		// question in B gives toSubject = 3 + 2 = 5 and fromSubject = 3 + 1 = 4, that is "4–5". A
		// question in A gives "1–3", and a one-question category uses the single-question format.
		for (ExamCategoryVo o : oPractiseVo.getLstExamCategoryVo()) {
			if (oExamCategoryVo == o) {
				toSubject += o.getNumber();
				break;
			} else {
				toSubject = fromSubject += o.getNumber();
			}
		}
		fromSubject++;
		tvw_content_title.setText(oExamCategoryVo.getTitle());

		StringBuffer tip = new StringBuffer();
		if (toSubject == fromSubject) {
			// The category total is the per-question score, cast to int, times the number of
			// questions in the category.
			tip.append(String.format(getString(R.string.l_exam_only_subject_title), fromSubject, (int) oExamCategoryVo.getScore(),
					(int) oExamCategoryVo.getScore() * oExamCategoryVo.getNumber()));
		} else {
			tip.append(String.format(getString(R.string.l_exam_subject_title), fromSubject, toSubject, (int) oExamCategoryVo.getScore(),
					(int) oExamCategoryVo.getScore() * oExamCategoryVo.getNumber()));
		}

		tvw_content_tip.setText(tip.toString());
		// Falls back to the first icon when the type is not a valid index; the exception from get
		// is caught on purpose.
		Integer is = lstImageSpan.get(0);
		try {
			is = lstImageSpan.get(oSubjectVo.getType());
		} catch (Exception s) {
		}
		ivw_title.setImageDrawable(getResources().getDrawable(is));
		// One-based position among all questions, shown in red over the practice total in grey,
		// followed by the question's own HTML.
		int number = (lstSubjectVos.indexOf(oSubjectVo) + 1);
		String content = "<font color=#FF0000>" + number + "</font><font color=#8E8E8E>/" + oPractiseVo.getSum() + "</font>  "
				+ oSubjectVo.getTitle();

		// Removes these two path segments from the HTML before it is loaded with
		// CSApplication.HEAD_URL as base URL.
		while (content != null && content.contains("/ilearningmobile/")) {
			content = content.replace("/ilearningmobile/", "");
		}
		while (content != null && content.contains("/ilearningportal/")) {
			content = content.replace("/ilearningportal/", "");
		}

		// A second child is the WebView added by the previous fillPage; it is removed so only one
		// question view is ever shown.
		if (lly_title.getChildCount() == 2) {
			lly_title.removeViewAt(1);
		}
		WebView wvw_title = new WebView(this);
		wvw_title.loadDataWithBaseURL(CSApplication.HEAD_URL, content, "text/html", "utf-8", null);
		lly_title.addView(wvw_title);
		List<ExamOption> lstExamOption = oSubjectVo.getLstOption();

		// Option rows are rebuilt on every page. Each row's id view carries its ExamOption as tag,
		// and both the click listener and setOptionStyle read the option from there.
		lly_option.removeAllViews();
		if (lstExamOption != null) {
			StringBuffer result = new StringBuffer();
			for (int i = 0; i < lstExamOption.size(); i++) {
				ExamOption o = lstExamOption.get(i);
				View convertView = inflater.inflate(R.layout.item_practise_subject_content, null);
				TextView tvw_option_id = (TextView) convertView.findViewById(R.id.tvw_option_id);
				TextView tvw_option_title = (TextView) convertView.findViewById(R.id.tvw_option_title);
				tvw_option_title.setText(o.getOptionTitle());
				// Options are lettered by position (65 is 'A'), and the letters of correct options
				// are collected, e.g. "A、C、", before the trailing separator is trimmed.
				char c = (char) (65 + i);
				if (o.getIsRightFlag() == 1) {
					result.append(c).append("、");
				}
				tvw_option_id.setText(String.valueOf(c));
				tvw_option_id.setTag(o);
				setOptionStyle(tvw_option_id, false);
				View.OnClickListener l = new View.OnClickListener() {
					@Override
					public void onClick(View text_view) {
						View v = null;
						if (text_view instanceof TextView) {
							v = (View) text_view.getParent();
						} else {
							v = text_view;
						}
						SubjectVo oSubjectVo = lstSubjectVos.get(curretpage);
						if (!oSubjectVo.isParse()) {// 已答过就不再响应了
							TextView tv = (TextView) v.findViewById(R.id.tvw_option_id);
							ExamOption oExamOption = (ExamOption) tv.getTag();
							oExamOption.setSelect(!oExamOption.isSelect());
							tv.setTag(oExamOption);
							setOptionStyle(tv, true);
							// 类型2、4以外的题目只保留一个选中项
							if (oExamOption.isSelect() && oSubjectVo.getType() != 2 && oSubjectVo.getType() != 4) {
								List<ExamOption> lstExamOption = oSubjectVo.getLstOption();
								for (int i = 0; i < lstExamOption.size(); i++) {
									ExamOption o = lstExamOption.get(i);
									if (o != oExamOption && o.isSelect()) {
										View convertView = lly_option.getChildAt(i);
										TextView t = (TextView) convertView.findViewById(R.id.tvw_option_id);
										o.setSelect(!o.isSelect());
										t.setTag(o);
										setOptionStyle(t, true);
									}
								}
							}
							// Refreshes the number list so it reflects the changed selections.
							adapter.refresh(lstSubjectVos);
						}
					}
				};
				tvw_option_id.setOnClickListener(l);
				tvw_option_title.setOnClickListener(l);
				lly_option.addView(convertView);
			}
			if (!TextUtils.isEmpty(result)) {
				result = result.deleteCharAt(result.length() - 1);
			}
			tvw_parse_result.setText(result);
		}
		tvw_parse_title.setText(getString(R.string.l_quiz_analysis));
		tvw_parse_result_title.setText(getString(R.string.l_quiz_correct_answer));
		String sParse = oSubjectVo.getSubjectParse();
		// The literal text "null" counts as having no analysis.
		if (TextUtils.isEmpty(sParse) || "null".equals(sParse)) {
			tvw_parse_content.setText(getString(R.string.l_quiz_no_analysis));
		} else {
			tvw_parse_content.setText(oSubjectVo.getSubjectParse());
		}
		if (oSubjectVo.isParse()) {
			rly_paser.setVisibility(View.VISIBLE);
		} else {
			rly_paser.setVisibility(View.GONE);
		}

		tvw_previous.setText(getString(R.string.v2_over));
		if (curretpage == 0) {
			ivw_previous.setBackgroundResource(R.drawable.previous_light);
			tvw_previous.setEnabled(false);
			lly_previous.setEnabled(false);
		} else {
			ivw_previous.setBackgroundResource(R.drawable.previous);
			tvw_previous.setEnabled(true);
			lly_previous.setEnabled(true);
		}
		// On the last question the next button becomes finish; in review mode it is disabled
		// because there is nothing to submit.
		if (curretpage == lstSubjectVos.size() - 1) {
			if (isParse) {
				ivw_next.setBackgroundResource(R.drawable.finish_practise_light);
				lly_next.setEnabled(false);
				tvw_next.setEnabled(false);
			} else {
				ivw_next.setBackgroundResource(R.drawable.finish_practise);
				tvw_next.setEnabled(true);
				lly_next.setEnabled(true);
			}
			tvw_next.setText(getString(R.string.l_done));
		} else {
			ivw_next.setBackgroundResource(R.drawable.next);
			tvw_next.setEnabled(true);
			lly_next.setEnabled(true);
			tvw_next.setText(getString(R.string.v2_next));
		}
		adapter.refresh(lstSubjectVos);
		// change is false here, so selections restored from storage or the intent are kept; only
		// the panel and background are updated.
		setState(oSubjectVo, false);
	}

	/**
	 * When analysis is shown, the button offers "try again" on a grey background. Otherwise it
	 * offers "review answers" on white and hides the panel. With change true and analysis now
	 * hidden, every option of the page is deselected in place, which also clears it in the
	 * question's option list, and then restyled.
	 */
	private void setState(SubjectVo o, boolean change) {
		boolean isAgainPractise = false;
		if (o.isParse()) {
			if (!isParse) {
				ivw_again_practise.setBackgroundResource(R.drawable.again_practise);
			}
			tvw_again_practise.setText(getString(R.string.l_quiz_try_again));
			svw_content.setBackgroundColor(getResources().getColor(R.color.genreally_item));
			rly_paser.setVisibility(View.VISIBLE);
		} else {
			ivw_again_practise.setBackgroundResource(R.drawable.view_result);
			tvw_again_practise.setText(getString(R.string.l_quiz_review_answers));
			svw_content.setBackgroundColor(getResources().getColor(R.color.white));
			isAgainPractise = true;
			rly_paser.setVisibility(View.GONE);
		}
		if (change) {
			for (int index = 0; index < lly_option.getChildCount(); index++) {
				View v = lly_option.getChildAt(index);
				TextView tv = (TextView) v.findViewById(R.id.tvw_option_id);
				if (isAgainPractise && tv.getTag() != null) {
					ExamOption oExamOption = (ExamOption) tv.getTag();
					oExamOption.setSelect(false);
					v.setTag(oExamOption);
				}
				setOptionStyle(tv, false);
			}
		}
	}

	@Override
	protected void onStart() {
		registerDataReceiver();
		super.onStart();
	}

	/** Also before the first request, whose answer may come before onStart. */
	private void registerDataReceiver() {
		if (dataReceiverOn) return;
		dataReceiverOn = true;
		// 动态注册广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.huawei.action.practise.subject");
		filter.addAction("com.huawei.action.no.network");
		// 注册广播接受器
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mReceiver, filter);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Marks the start of the current foreground span. onPause adds the time since this point
		// to pra_sum_time, and requestExamResult counts it in the submitted span.
		exam_start_time = new Date().getTime();
	}

	@Override
	protected void onStop() {
		// 取消广播注册
		unregisterReceiver(mReceiver);
		dataReceiverOn = false;
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Stops a pending timeout toast from firing after the screen is gone.
		handler.removeMessages(TIMEOUT);
		super.onDestroy();
	}

	/**
	 * Flattens all categories into lstSubjectVos and marks saved or given selections. index counts
	 * questions across all categories, matching the order getExamDBVo writes. For example,
	 * "12,13;-1" selects options 12 and 13 of the first question and nothing for the second.
	 * Entries that are "-1" or beyond the array leave the question unselected.
	 */
	private void paserPractiseVo(ExamDBVo oVo) {
		List<ExamCategoryVo> lstExamCategoryVos = oPractiseVo.getLstExamCategoryVo();
		if (lstExamCategoryVos != null) {
			int index = 0;
			lstSubjectVos = new ArrayList<SubjectVo>();
			mapSubjectVo = new HashMap<SubjectVo, ExamCategoryVo>();
			String[] subject = null;
			if (isParse) {
				subject = PushMesUtil.getStringNotNull(getIntent().getStringExtra(INTENT_OPTION)).split(SPILT_SUBJECT);
			} else if (oVo != null && !TextUtils.isEmpty(oVo.getExamOption())) {
				subject = PushMesUtil.getStringNotNull(oVo.getExamOption()).split(SPILT_SUBJECT);
			}
			for (ExamCategoryVo oExamCategoryVo : lstExamCategoryVos) {
				List<SubjectVo> lstSubjectVo = oExamCategoryVo.getLstSubjectVo();
				if (lstSubjectVo != null) {
					for (SubjectVo oSubjectVo : lstSubjectVo) {
						if (isParse) {
							oSubjectVo.setParse(true);
						}
						if (subject != null && subject.length > index && !"-1".equals(subject[index])) {
							List<String> options = Arrays.asList(subject[index].split(SPILT_OPTION));
							for (ExamOption oOption : oSubjectVo.getLstOption()) {
								if (options.contains("" + oOption.getOptionId())) {
									oOption.setSelect(true);
								}
							}
						}
						index++;
						lstSubjectVos.add(oSubjectVo);
						mapSubjectVo.put(oSubjectVo, oExamCategoryVo);
					}
				}
			}
		}
	}

	/**
	 * Swipe paging over the question area. A move of more than 150 px horizontally arms it; on
	 * release, a mainly horizontal gesture to the right goes back and to the left goes forward.
	 * For example, down at (400,100) and up at (200,130) gives dx −200, more than dy 30, so it
	 * goes to the next page. It returns false so the ScrollView still scrolls.
	 */
	private class onTouchListener implements View.OnTouchListener {
		float first_x = 0f;
		float second_x = 0f;
		float first_y = 0f;
		float second_y = 0f;
		boolean isLeft = false;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (lstSubjectVos != null) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					first_x = event.getX();
					first_y = event.getY();
					isLeft = false;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					second_x = event.getX();
					second_y = event.getY();
					if (isLeft) {
						if (second_x - first_x > 0 && Math.abs(second_x - first_x) > Math.abs(second_y - first_y)) {
							// At either end a toast is shown instead, so a swipe never submits
							// from the last page.
							if (curretpage == 0) {
								PublicUtil.squareToast(getApplicationContext(), getString(R.string.l_quiz_first_page), null, Toast.LENGTH_SHORT).show();
							} else {
								lly_previous.performClick();
							}
						} else if (second_x - first_x < 0 && Math.abs(second_x - first_x) > Math.abs(second_y - first_y)) {
							if (lstSubjectVos.size() == curretpage + 1) {
								PublicUtil.squareToast(getApplicationContext(), getString(R.string.l_quiz_last_page), null, Toast.LENGTH_SHORT).show();
							} else {
								lly_next.performClick();
							}
						}
						isLeft = false;
					}
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					second_x = event.getX();
					if (Math.abs(second_x - first_x) > 150) {
						isLeft = true;
					}
				}
			}
			return false;
		}

	}

	@Override
	protected void onPause() {
		if (oPractiseVo != null && !isParse) {
			ExamDBVo oExamDBVo = getExamDBVo();
			oExamDBVo.setActivityId("" + practiseId);
			oExamDBVo.setUserId(Session.getSession().getUserInfo().getW3HuaweiAccount());
			oExamDBVo.setLanguage(LanguageInfo.CURRENT_LANGUAGE_INDEX);
			pra_sum_time = "" + (new Date().getTime() - exam_start_time + PublicUtil.parseLong(pra_sum_time, 0L));
			oExamDBVo.setExamTime(pra_sum_time);
			oExamDbBiz.updatePractiseByID(oExamDBVo);
		}
		super.onPause();
	}

	private class MyTaskDetailReceiver extends BroadcastReceiver {
		/**
		 * Relays the two broadcasts into the handler so all handling happens there.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.huawei.action.practise.subject".equals(intent.getAction())) {
				PractiseVo p = (PractiseVo) intent.getSerializableExtra("com.huawei.intent.action.practise.subject");
				Message message = handler.obtainMessage();
				message.what = 589825;
				message.obj = p;
				handler.sendMessage(message);
			} else if ("com.huawei.action.no.network".equals(intent.getAction())) {
				handler.sendEmptyMessage(589828);
			}
		}
	}

	private void initDrawable() {
		// The position is the question type: types 0 and 1 share one icon, and types 2 to 4 have
		// their own.
		lstImageSpan = new ArrayList<Integer>();
		lstImageSpan.add(R.drawable.task_example_2);
		lstImageSpan.add(R.drawable.task_example_2);
		lstImageSpan.add(R.drawable.task_example_1);
		lstImageSpan.add(R.drawable.task_example_3);
		lstImageSpan.add(R.drawable.task_example_4);
	}

	/**
	 * 组装数据
	 */
	private ExamDBVo getExamDBVo() {
		StringBuffer sbfSubject = new StringBuffer();
		StringBuffer sbfOption = new StringBuffer();
		for (SubjectVo oSubjectVo : lstSubjectVos) {
			List<ExamOption> lstExamOption = oSubjectVo.getLstOption();
			sbfSubject.append(oSubjectVo.getId()).append(SPILT_SUBJECT);
			boolean isSelect = false;
			for (ExamOption oExamOption : lstExamOption) {
				if (oExamOption.isSelect()) {
					isSelect = true;
					sbfOption.append(oExamOption.getOptionId()).append(SPILT_OPTION);
				}
			}
			if (isSelect) {
				sbfOption = sbfOption.deleteCharAt(sbfOption.length() - 1);
			} else {
				sbfOption.append(-1);
			}
			sbfOption.append(SPILT_SUBJECT);
		}

		if (sbfOption.lastIndexOf(SPILT_SUBJECT) != -1) {
			sbfOption = sbfOption.deleteCharAt(sbfOption.length() - 1);
		}
		if (sbfSubject.lastIndexOf(SPILT_SUBJECT) != -1) {
			sbfSubject = sbfSubject.deleteCharAt(sbfSubject.length() - 1);
		}
		ExamDBVo oExamDBVo = new ExamDBVo();
		oExamDBVo.setExamOption(sbfOption.toString());
		oExamDBVo.setExamSubject(sbfSubject.toString());
		return oExamDBVo;
	}

	/**
	 * 提交答案
	 */
	protected void submitPar() {
		// Counts answered questions as the entries that are not "-1" and compares the count with
		// the practice total. For a total of 10 with 7 answered, the dialog shows 3 in red;
		// otherwise it submits directly. isAdded keeps the dialog from being shown twice.
		if (!isParse && lstSubjectVos != null) {
			int count = 0;
			ExamDBVo oExamDBVo = getExamDBVo();
			String[] options = oExamDBVo.getExamOption().split(SPILT_SUBJECT);
			for (String s : options) {
				if (!"-1".equals(s)) {
					count++;
				}
			}
			if (oPractiseVo.getSum() - count != 0) {
				final String tip = String.format(getString(R.string.tip_submit_exam_tip), "<font color='red'>",
						oPractiseVo.getSum() - count, "</font>", "<br/>");
				if (oCustomDialog != null && !oCustomDialog.isAdded()) {
					oCustomDialog.setMessage(tip).show(getSupportFragmentManager(), "");
				}
			} else {
				requestExamResult();
			}
		}
	}

	/**
	 * 请求答案结果
	 */
	private void requestExamResult() {
		// Sends the current answers on a new thread and posts the result back to the handler. The
		// reported span is the answering time, not wall-clock time. With 90000 ms stored and 20000
		// ms since onResume, sumTime is 110000 and beginDate is endDate minus 110000.
		showWaitDialog();
		new Thread(new Runnable() {
			@Override
			public void run() {
				TaskBiz biz = new TaskBizImpl(MyPractiseActivity.this);
				ExamDBVo oExamDBVo = getExamDBVo();
				TaskResportVo oTaskResportVo = new TaskResportVo();
				option_result = oExamDBVo.getExamOption();
				oTaskResportVo.setOptionsId(option_result);
				oTaskResportVo.setSubjectsId(oExamDBVo.getExamSubject());
				oTaskResportVo.setActivityId("" + practiseId);
				oTaskResportVo.setPhoneType(Build.MODEL);
				oTaskResportVo.setSysVer(Build.VERSION.RELEASE);
				long endDate = new Date().getTime();
				long sumTime = endDate - exam_start_time + PublicUtil.parseLong(pra_sum_time, 0L);
				long beginDate = endDate - sumTime;
				oTaskResportVo.setBeginDate("" + beginDate);
				oTaskResportVo.setEndDate("" + endDate);
				oTaskResportVo.setTaskId(taskId);
				oTaskResportVo.setTaskName(taskName);
				ExamResultRetVo examResultRetVo = null;
				if (isHrFlagExpand) {
					examResultRetVo = biz.requestParResultHRExpand(oTaskResportVo);
				} else {
					examResultRetVo = biz.requestParResult(oTaskResportVo);
				}
				if (examResultRetVo == null) {
					handler.sendEmptyMessage(PAR_SUBMIT_FAILURE);
				} else {
					Message msg = new Message();
					msg.obj = examResultRetVo;
					msg.what = PAR_SUBMIT_OK;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	private void setOptionStyle(TextView tv, boolean change) {
		// In answer mode, options are styled only as selected or unselected. When analysis is
		// shown, a selected option is styled as right or wrong from its flag, and an unselected
		// one keeps its current style.
		ExamOption oExamOption = (ExamOption) tv.getTag();
		SubjectVo oSubjectVo = lstSubjectVos.get(curretpage);
		if (oSubjectVo.isParse()) {
			if (oExamOption.isSelect() && oExamOption.getIsRightFlag() == 1) {
				tv.setTextColor(getResources().getColor(R.color.transcolor));
				tv.setBackgroundResource(R.drawable.par_right);
			} else if (oExamOption.isSelect() && oExamOption.getIsRightFlag() == 0) {
				tv.setTextColor(getResources().getColor(R.color.transcolor));
				tv.setBackgroundResource(R.drawable.par_errer);
			}
		} else {
			if (oExamOption.isSelect()) {
				tv.setTextColor(getResources().getColor(R.color.white));
				tv.setBackgroundResource(R.drawable.task_select_selected);
			} else {
				tv.setTextColor(getResources().getColor(android.R.color.holo_blue_dark));
				tv.setBackgroundResource(R.drawable.task_select_normal);
			}
		}
		if (change) {
			List<ExamOption> lstExamOption = oSubjectVo.getLstOption();
			for (int i = 0; i < lstExamOption.size(); i++) {
				ExamOption o = lstExamOption.get(i);
				if (oExamOption == o) {
					lstExamOption.set(i, oExamOption);
				}
			}
		}
	}

}
