/*
 * Runs a timed exam screen: it requests the exam's subjects, receives them by broadcast and shows
 * them in a subject list and a sequence-number list. Tapping an option toggles its selection. A
 * background countdown posts to the handler once a second, which redraws the clock and progress
 * bar and submits automatically at zero. Progress lives in a local database row keyed by activity,
 * user and language: the row is created with the start time on first open, restored on reopen,
 * updated with answers in onPause and deleted after a successful submission. Submission runs on a
 * worker thread and reports back through the handler, which opens the result screen.
 */
package com.huawei.it.ilearning.android.activity.mylearning;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.course.CourseBaseActivity;
import com.huawei.it.ilearning.android.activity.course.CustomDialog;
import com.huawei.it.ilearning.android.adapter.ExamNumberAdapter;
import com.huawei.it.ilearning.android.adapter.ExamSubjectAdapter;
import com.huawei.it.ilearning.android.biz.TaskBiz;
import com.huawei.it.ilearning.android.biz.impl.TaskBizImpl;
import com.huawei.it.ilearning.android.biz.vo.ExamDB;
import com.huawei.it.ilearning.android.biz.vo.ret.ExamCategoryVo;
import com.huawei.it.ilearning.android.biz.vo.ret.ExamOption;
import com.huawei.it.ilearning.android.biz.vo.ret.ExamResultRetVo;
import com.huawei.it.ilearning.android.biz.vo.ret.ExamVo;
import com.huawei.it.ilearning.android.biz.vo.ret.SubjectVo;
import com.huawei.it.ilearning.android.biz.vo.ret.TaskResportVo;
import com.huawei.it.ilearning.android.db.ExamDbBiz;
import com.huawei.it.ilearning.android.pushmes.util.PushMesUtil;
import com.huawei.it.ilearning.android.util.BitmapUtil;
import com.huawei.it.ilearning.android.util.DBUtil;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.LogUtil;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.libray.app.Session;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class MyExamActivity extends CourseBaseActivity {
	/**
	 * Intent extra keys read in initLayout; the exam id and title keys are also used when starting
	 * the result screen.
	 */
	protected static final String INTENT_EXAMID = "intent_examid";
	protected static final String INTENT_TITLE = "intent_title";
	protected static final String INTENT_ACTIVITYID = "intent_activityId";
	protected static final String INTENT_EXAM_TIME = "intent_exam_time";
	/**
	 * Message code for the request timeout: requestData sends it with a 30000 ms delay, and the
	 * handler removes it once subject data arrives.
	 */
	private final int TIMEOUT = 32;
	private ListView lvw_number;
	private ListView lvw_content;
	private TextView tvw_time;
	private ProgressBar pbr_time;
	private ImageView ivw_show_number;
	private ExamVo oExamVo;
	private Button btn_submit;
	private int examid;
	private String title;
	private String exam_start_time;
	private String activityId;
	private String examTime;
	private CustomDialog submitDialog;
	private View footerView;
	private TextView tvw_result;
	private ExamNumberAdapter oExamNumberAdapter;
	private MyTaskDetailReceiver mReceiver; // 自有的接受器实例
	private ExamSubjectAdapter oExamSubjectAdapter;
	/**
	 * Handler message codes: submit success and failure are posted by requestExamResult, and
	 * running and finish are posted by CountTimer.
	 */
	private final int EXAM_SUBMIT_OK = 34;
	private final int PRO_RUNNING = 38;
	private final int PRO_FINISH = 40;
	private final int EXAM_SUBMIT_FAILURE = 36;
	private CountTimer countTimer;
	/**
	 * Separators of the saved answer strings, e.g. examSubject "11;12;13" with examOption
	 * "3,4;-1;7", where -1 marks a subject with no selection.
	 */
	final String SPILT_SUBJECT = ";";
	final String SPILT_OPTION = ",";
	private boolean isfromhr;
	/**
	 * Height in dp of the transparent spacer added as the content list's header.
	 */
	private static final int headDipHeight = 30;
	/**
	 * Remaining seconds. The countdown thread writes it and the main thread reads it, hence
	 * volatile.
	 */
	private volatile long sp_time = 0;
	/**
	 * Total exam length in seconds, derived from the examTime minutes in fillDate; zero when
	 * examTime is missing or unparsable.
	 */
	private long exam_time = 0;
	private int color;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exam_detail_main);
		mReceiver = new MyTaskDetailReceiver();
		// Both adapters start with a null exam; fillDate fills them later through refresh.
		oExamNumberAdapter = new ExamNumberAdapter(this, oExamVo);
		oExamSubjectAdapter = new ExamSubjectAdapter(this, oExamVo);
		oExamDbBiz = new ExamDbBiz(this);
		IntentFilter filter = new IntentFilter();

		isTurnHome = false;
		filter.addAction("com.huawei.action.exam.subject");
		// The receiver is registered before requestData, so the broadcast carrying the subjects
		// can be received.
		registerReceiver(mReceiver, filter);
		initLayout();

		isfromhr = getIntent().getBooleanExtra("isfromhr", false);
		// initTopColor depends on isfromhr and color, so both are read before it runs.
		color = SharedPreferencesUtil.getInt(this, "theme_color", getResources().getColor(R.color.hr_hr_categoryIconPageIndicator4));
		initTopColor();
		initListener();
		requestData();
	}
	
	/**
	 * Restyles the top bar with the saved theme color, but only for screens opened with isfromhr.
	 */
	private void initTopColor() {
		if (isfromhr) {
			getTopView().setBackgroundColor(color);
			getCenterTextVew().setTextColor(getResources().getColor(R.color.white));
			getRightButton().setTextColor(getResources().getColor(R.color.white));
			//	hide  baseline
			getBaseline().setVisibility(View.GONE);
			getBaselineRL().setVisibility(View.GONE);
			getLeftImageButton().setBackgroundResource(R.drawable.ico_nav_back);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Dropping pending messages keeps a late timeout, tick or submit result from touching a
		// destroyed activity. Stopping the timer also makes its thread skip the final finish
		// message.
		if (null != handler) {
			handler.removeCallbacksAndMessages(null);
		}
		unregisterReceiver(mReceiver);
		if (null != countTimer && countTimer.isRuning()) {
			countTimer.setStart(false);
		}
		super.onDestroy();
	}

	private void initListener() {
		lvw_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Only option rows react; the header spacer, footer and other rows fall through.
				if (R.id.lly_option == view.getId()) {
					TextView t = (TextView) view.findViewById(R.id.tvw_option_id);
					ExamOption oExamOption = (ExamOption) t.getTag();

					// The option's selected flag is toggled on the ExamOption kept as the TextView
					// tag.
					oExamOption.setSelect(!oExamOption.isSelect());
					t.setTag(oExamOption);// 每个选项都有TAG属性，记录是否被选中
					// setOptionStyle restyles the option and returns its subject; a null return
					// skips all subject-level bookkeeping.
					SubjectVo oSubjectVo = oExamSubjectAdapter.setOptionStyle(t);

					if (null != oSubjectVo) {
						List<ExamOption> lstExamOption = oSubjectVo.getLstOption();
						boolean isSelect = false;
						for (ExamOption o : lstExamOption) {
							if (o.isSelect()) {
								isSelect = true;
								break;
							}
						}
						// Marks the subject answered in the number list when any of its options is
						// selected, and unanswered otherwise; setResultTip then recounts the
						// footer.
						oExamNumberAdapter.updateSequence(oSubjectVo.getSequenceId(), isSelect);// 做个标志性
						setResultTip();
						List<ExamOption> lstExamOptions = oSubjectVo.getLstOption();
						// Type 2 subjects keep several selections, so nothing else is cleared once
						// one is ticked. For other types, the loop below clears the previously
						// selected option of the same subject on screen and stops after the first
						// match; one scrolled off screen is cleared in the data after it.
						if (isSelect && (null != lstExamOptions && oSubjectVo.getType() == 2)) {
							return;
						}

						for (int index = 0; index < parent.getChildCount(); index++) {
							View v = parent.getChildAt(index);
							if (R.id.lly_option == v.getId()) {
								if (v == view) {
									continue;// 点击的选项已在上面处理
								}
								t = (TextView) v.findViewById(R.id.tvw_option_id);
								ExamOption o = (ExamOption) t.getTag();
								// This branch can match only when isSelect is true, because the
								// option itself must be selected, so setSelect(!isSelect) clears
								// it.
								if (lstExamOptions.contains(o) && o.isSelect()) {
									o.setSelect(!isSelect);
									t.setTag(o);// 每个选项都有TAG属性，记录是否被选中
									oExamSubjectAdapter.setOptionStyle(t);
									return;
								}
							}
						}
						// Clears, in the data only, any other selected option of the subject,
						// covering rows that have no view on screen.
						if (isSelect && null != lstExamOptions) {
							for (ExamOption o : lstExamOptions) {
								if (o.isSelect() && !o.equals(oExamOption)) {
									o.setSelect(false);
								}
							}
						}
					}
				}
			}

		});

		// Shows or hides the sequence-number list.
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
		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// The button is disabled only while submitExam runs; the network call itself runs
				// on a separate thread.
				v.setEnabled(false);
				// A manual submit keeps the unanswered-question check that timeout submission
				// bypasses.
				isTimeover = false;
				submitExam();
				v.setEnabled(true);
			}
		});

		lvw_number.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

		lvw_number.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Highlights the tapped number row.
				view.setBackgroundResource(R.color.red);
				List<Integer> lstNumberId = oExamNumberAdapter.getLstNumberId();
				if (null != lstNumberId) {
					// The number list's id list is indexed by the same position as its rows; the
					// subject with that id is searched for in the content adapter.
					Integer subjectID = lstNumberId.get(position);

					for (int index = 0; index < oExamSubjectAdapter.getCount(); index++) {
						Object obj = oExamSubjectAdapter.getItem(index);
						if (obj instanceof SubjectVo) {
							SubjectVo oSubjectVo = (SubjectVo) obj;
							if (subjectID == oSubjectVo.getId()) {
								int y = index + lvw_content.getHeaderViewsCount();
								// The list position counts the header spacer row, so the
								// subject lands at the top of the list.
								lvw_content.setSelectionFromTop(y, 0);
								return;
							}
						}
					}
				}
			}
		});
	}

	/**
	 * The subjects arrive by broadcast rather than as a return value. The delayed TIMEOUT message
	 * shows a toast if no data arrives within 30 s.
	 */
	private void requestData() {
		showWaitDialog();
		TaskBiz oTaskBiz = new TaskBizImpl(getApplicationContext());
		oTaskBiz.requestExamSubject(examid);
		handler.sendEmptyMessageDelayed(TIMEOUT, 30000);

	}

	/**
	 * Set once a successful submission opens the result screen; after that, submitExam does
	 * nothing.
	 */
	private boolean isTurnHome = false;

	private void initLayout() {
		Intent intent = getIntent();
		// The exam id defaults to -1 when the extra is absent.
		this.examid = intent.getIntExtra(INTENT_EXAMID, -1);
		this.title = intent.getStringExtra(INTENT_TITLE);
		this.activityId = intent.getStringExtra(INTENT_ACTIVITYID);
		this.examTime = intent.getStringExtra(INTENT_EXAM_TIME);
		// taskId and taskName are inherited fields; fillDate stores them in the database row and
		// requestExamResult sends them in the report.
		this.taskId = intent.getIntExtra("com.huawei.it.ilearning.android.intent.extra.task.id", -1);
		this.taskName = intent.getStringExtra("com.huawei.it.ilearning.android.intent.extra.task.name");
		initTopLayout(TIMEOUT);
		getCenterTextVew().setText(title);
		getRightButton().setText(getString(R.string.l_quiz_submit));

		tvw_time = (TextView) findViewById(R.id.tvw_time);
		pbr_time = (ProgressBar) findViewById(R.id.pbr_time);
		lvw_content = (ListView) findViewById(R.id.lvw_content);
		lvw_number = (ListView) findViewById(R.id.lvw_number);
		ivw_show_number = (ImageView) findViewById(R.id.ivw_show_number);
		// The footer shows the unanswered count and stays hidden until fillDate receives data.
		footerView = LayoutInflater.from(this).inflate(R.layout.item_exam_detail_footer_new, null);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		tvw_result = (TextView) footerView.findViewById(R.id.tvw_result);
		footerView.setVisibility(View.GONE);
		lvw_content.addFooterView(footerView);
		lvw_number.setAdapter(oExamNumberAdapter);
		lvw_content.setAdapter(oExamSubjectAdapter);
		lvw_number.setVisibility(View.GONE);

		// The transparent spacer becomes header position 0, which is why the number-list jump adds
		// getHeaderViewsCount.
		TextView tv = new TextView(this);
		tv.setBackgroundColor(Color.parseColor("#00000000"));
		tv.setHeight(BitmapUtil.dip2px(this, headDipHeight));
		lvw_content.addHeaderView(tv);
		// The confirm dialog appears only when questions are unanswered; its positive button
		// submits anyway.
		submitDialog = new CustomDialog().setNegativeText(getString(R.string.l_continue_exam))
				.setPositiveText(getString(R.string.l_submit_exam)).onPositiveListener(new CustomDialog.OnCustomListener() {

					@Override
					public void onClick() {
						requestExamResult();
						submitDialog.dismiss();
					}
				});
	}

	@Override
	public void onRightBtnClick(final View v) {
		// The top-right button takes the same manual submit path as btn_submit.
		isTimeover = false;
		v.setEnabled(false);
		submitExam();
		v.setEnabled(true);

	}

	private void fillDate(ExamVo o) {
		// For example, examTime "45" gives 2700 seconds.
		this.exam_time = PublicUtil.parseLong(this.examTime, 0) * 60;// 分钟转化成秒

		ExamDB oExamDB = queryExamDB();
		// On first open, a new row records the current time in milliseconds as the start, so a
		// later reopen counts down from that moment.
		if (null == oExamDB) {// 没有查询到数据库
			oExamDB = new ExamDB();
			exam_start_time = new Date().getTime() + "";
			oExamDB.activityId = this.activityId;
			oExamDB.userId = PushMesUtil.getStringNotNull(Session.getSession().getUserInfo().getW3HuaweiAccount());
			oExamDB.startTime = exam_start_time;
			oExamDB.language = LanguageInfo.CURRENT_LANGUAGE_INDEX;
			oExamDB.examTitle = title;
			oExamDB.examTime = examTime;
			oExamDB.taskID = taskId;
			oExamDB.taskName = taskName;
			DBUtil dbUtil = null;
			try {
				dbUtil = new DBUtil(this, ExamDB.class);
				dbUtil.open(true);
				dbUtil.insert(oExamDB);
			} catch (Exception e) {
				LogUtil.e(e.toString());
			} finally {
				if (dbUtil != null) {
					dbUtil.close();
				}
			}
			// A fresh exam starts with its full duration.
			this.sp_time = this.exam_time;
		} else {
			exam_start_time = oExamDB.startTime;
			// For example, exam_time 2700 with a start 600000 ms ago gives 2700 - 600 = 2100
			// seconds left. An unparsable start parses to -1, which makes the result negative.
			long startTime = PublicUtil.parseLong(oExamDB.startTime, -1);
			sp_time = this.exam_time - (new Date().getTime() - startTime) / 1000;

			setOption(o, oExamDB);
		}

		// When no time is left, the countdown loop never runs and the thread posts PRO_FINISH at
		// once, so an expired exam is submitted as soon as it opens.
		if (sp_time <= 0) {
			PublicUtil.squareToast(getApplicationContext(), getString(R.string.l_exam_time_expired), null, Toast.LENGTH_SHORT).show();
			sp_time = 0;
		}
		countTimer = new CountTimer();
		oExamNumberAdapter.refresh(o);
		oExamSubjectAdapter.refresh(o);
		// The footer and unanswered count appear only when exam data was received.
		if (null != o) {
			footerView.setVisibility(View.VISIBLE);
			setResultTip();
		}
		countTimer.setStart(true);
		new Thread(countTimer).start();
	}

	/**
	 * Pairs the saved option entries with subjects by position across categories in order. It
	 * reselects the saved options and numbers each paired subject with two digits, so the 1st
	 * becomes "01" and the 12th "12".
	 */
	private void setOption(ExamVo o, ExamDB oExamDB) {
		// 解析选项
		String sOption = oExamDB.examOption;
		if (!TextUtils.isEmpty(sOption)) {
			String[] subject = sOption.split(SPILT_SUBJECT);
			int index = 0;
			for (ExamCategoryVo oCategoryVo : o.getLstExamCategoryVo()) {
				for (SubjectVo oSubjectVo : oCategoryVo.getLstSubjectVo()) {
					// Subjects beyond the number of saved entries keep their defaults and get no
					// sequence id here.
					if (subject.length > index) {
						boolean bfaly = false;
						if (!"-1".equals(subject[index])) {
							List<String> options = Arrays.asList(subject[index].split(SPILT_OPTION));
							for (ExamOption oOption : oSubjectVo.getLstOption()) {
								if (options.contains("" + oOption.getOptionId())) {
									oOption.setSelect(true);
									bfaly = true;
								}
							}
						}
						String sSequence = "";
						// The index is incremented before formatting, so numbering starts at 01.
						if (++index < 10) {
							sSequence = "0" + index;
						} else {
							sSequence = "" + index;
						}
						oSubjectVo.setSequenceId(sSequence);
						// Only subjects with at least one restored selection are marked answered
						// in the number list.
						if (bfaly) {
							oExamNumberAdapter.updateSequence(sSequence, true);
						}
					}
				}
			}
		}
	}

	/**
	 * Countdown worker: it lowers sp_time once a second while flag s stays true. setStart(false)
	 * stops the loop within one interval and suppresses the final finish message.
	 */
	private class CountTimer implements Runnable {
		final int INTERVAL = 1000;
		private volatile boolean s = true;

		@Override
		public void run() {

			while (s && sp_time > 0) {
				sp_time = sp_time - 1;
				// Each tick asks the main thread to redraw the clock and progress bar.
				handler.sendEmptyMessage(PRO_RUNNING);
				try {
					Thread.sleep(INTERVAL);
				} catch (InterruptedException e) {

				}
			}

			if (s) {// 人为终止不再处理逻辑
				handler.sendEmptyMessage(PRO_FINISH);
			}
		}

		public boolean isRuning() {
			return s;
		}

		public void setStart(boolean start) {
			s = start;
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// This code is the one MyTaskDetailReceiver posts with the ExamVo carried by the
			// broadcast.
			case 589825:// 试题数据返回
			{
				dismissWaitDialog();
				oExamVo = (ExamVo) msg.obj;
				fillDate(oExamVo);
				// Cancels the pending timeout toast now that data has arrived.
				removeMessages(TIMEOUT);
				break;
			}
			case EXAM_SUBMIT_OK:// 提交考卷，结果回复
			{
				dismissWaitDialog();
				// Deletes the saved row, so the next open of this exam creates a new row with a
				// new start time.
				DBUtil dbUtil = null;
				try {
					dbUtil = new DBUtil(getApplicationContext(), ExamDB.class);
					dbUtil.open(true);
					dbUtil.delete(queryID());
				} catch (Exception e) {
					LogUtil.e(e.toString());
				} finally {
					if (dbUtil != null) {
						dbUtil.close();
					}
				}
				ExamResultRetVo oExamResultRetVo = (ExamResultRetVo) msg.obj;
				Intent intent = new Intent(MyExamActivity.this, MyExamResultActivity.class);
				if (isfromhr) {
					intent.putExtra("isfromhr", true);
				}
				intent.putExtra(INTENT_EXAMID, oExamVo.getExamId());
				intent.putExtra(INTENT_TITLE, oExamVo.getTitle());
				intent.putExtra("intent_examresultretvo", oExamResultRetVo);

				// Set before finish, so a later finish message or button press cannot submit
				// again.
				isTurnHome = true;
				MyExamActivity.this.startActivity(intent);
				finish();
				break;
			}
			case EXAM_SUBMIT_FAILURE:// 提交考卷，失败
			{
				dismissWaitDialog();
				PublicUtil.showToast(MyExamActivity.this, getString( R.string.network_unconnected));
				// A failed timeout submission closes the screen; a failed manual one leaves it
				// open for a retry.
				if (isTimeover) {
					finish();
				}

				break;
			}
			case PRO_RUNNING:// 进度跑
			{
				tvw_time.setText(second2date(sp_time));
				if (exam_time != 0) {
					// For example, 1350 of 2700 seconds left gives 50. The zero check avoids
					// dividing by zero when no duration was given.
					pbr_time.setProgress((int) (sp_time * 100 / exam_time));
				}

				break;
			}
			case PRO_FINISH:// 进度结束
			{
				// Ignored when the timer was stopped, e.g. in onDestroy.
				if (!countTimer.isRuning()) {
					break;
				}
				tvw_time.setText(second2date(0));
				pbr_time.setProgress(0);
				// Marks the submit as timed out, which skips the unanswered prompt and reports the
				// scheduled end time.
				isTimeover = true;
				submitExam();
				break;
			}
			case TIMEOUT:// 请求超时
			{
				// The timeout text is picked from an array by the current language index.
				PublicUtil.showToast(MyExamActivity.this, LanguageInfo.l_time_out[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * 时间轴
	 */
	private String second2date(long second) {
		// For example, 125 gives "02:05". Minutes are not folded into hours, so 3725 gives
		// "62:05".
		String minute = String.valueOf(second / 60);
		String sec = String.valueOf(second % 60);
		if (second / 60 < 10) {
			minute = "0" + minute;
		}
		if (second % 60 < 10) {
			sec = "0" + sec;
		}
		return minute + ":" + sec;
	}

	/**
	 * The unanswered count is the exam's category sum minus the subjects marked answered in the
	 * number list. It is wrapped in red font tags and rendered with Html.fromHtml, and it needs
	 * oExamVo to be loaded.
	 */
	private void setResultTip() {
		int count = 0;
		List<String> lstSelectNumber = oExamNumberAdapter.getLstSelectNumber();
		if (null != lstSelectNumber) {
			count = lstSelectNumber.size();
		}

		String tip = String.format(getString(R.string.l_without_answer), "<font color='red'>", oExamVo.getCategorysum() - count, "</font>");
		tvw_result.setText(Html.fromHtml(tip));
	}

	/**
	 * Converts the subject broadcast into handler message 589825, so fillDate runs from the
	 * handler.
	 */
	private class MyTaskDetailReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.huawei.action.exam.subject".equals(intent.getAction())) {
				ExamVo o = (ExamVo) intent.getSerializableExtra("com.huawei.intent.action.exam.subject");
				Message message = handler.obtainMessage();
				message.what = 589825;
				message.obj = o;
				handler.sendMessage(message);
			} else if ("com.huawei.action.no.network".equals(intent.getAction())) {
				handler.sendEmptyMessage(589828);
			}
		}
	}

	protected void submitExam() {
		if (isTurnHome) {
			return;
		}
		// A timeout submits directly. A manual submit goes straight through only when every
		// question is answered; otherwise it asks for confirmation first.
		if (isTimeover) {
			requestExamResult();
		} else {
			int count = 0;
			List<String> lstSelectNumber = oExamNumberAdapter.getLstSelectNumber();
			if (null != lstSelectNumber) {
				count = lstSelectNumber.size();
			}

			if (oExamVo.getCategorysum() - count == 0) {
				requestExamResult();
			} else {
				// 提示信息。当前你还有操作数目未回答，确定提交。
				if (null != submitDialog && !submitDialog.isAdded()) {
					String tip = String.format(getString(R.string.tip_submit_exam_tip), "<font color='red'>", oExamVo.getCategorysum() - count, "</font>", "<br/>");
					submitDialog.setMessage(tip).show(getSupportFragmentManager(), "");
				}
			}
		}
	}

	private boolean isTimeover = false;

	/**
	 * The answers are snapshotted and sent on a worker thread, because biz.requestExamResult
	 * returns its result directly. The outcome is posted back to the handler as success or
	 * failure.
	 */
	private void requestExamResult() {
		showWaitDialog();
		new Thread(new Runnable() {
			@Override
			public void run() {
				ExamDB oExamDB = getExamDBVo();
				TaskBiz biz = new TaskBizImpl(MyExamActivity.this);
				TaskResportVo oTaskResportVo = new TaskResportVo();
				oTaskResportVo.setOptionsId(oExamDB.examOption);
				oTaskResportVo.setId(examid);
				oTaskResportVo.setSubjectsId(oExamDB.examSubject);
				oTaskResportVo.setActivityId(activityId);
				if (isTimeover) {
					// Finish state 0 is set only for timeout submissions; manual ones leave it
					// unset.
					oTaskResportVo.setFinishState(0);// 时间到，交卷为0
					// For example, a start of 1000000 ms with a 2700 s exam gives an end of
					// 3700000 ms, whatever the actual submit time.
					long endDate = (PublicUtil.parseLong(exam_start_time, 0) + exam_time * 1000);
					oTaskResportVo.setEndDate(endDate + "");// 结束时间为开始时间加考试时长
				} else {
					oTaskResportVo.setEndDate(new Date().getTime() + "");
				}
				oTaskResportVo.setPhoneType(Build.MODEL);
				oTaskResportVo.setSysVer(Build.VERSION.RELEASE);
				oTaskResportVo.setBeginDate(exam_start_time);
				oTaskResportVo.setTaskId(taskId);
				// Falls back to the exam title when no task name came with the intent.
				oTaskResportVo.setTaskName(TextUtils.isEmpty(taskName) ? title : taskName);
				ExamResultRetVo oExamResultRetVo = biz.requestExamResult(oTaskResportVo);
				// A null reply is treated as a failed submission.
				if (null == oExamResultRetVo) {
					handler.sendEmptyMessage(EXAM_SUBMIT_FAILURE);
				} else {
					Message msg = new Message();
					msg.obj = oExamResultRetVo;
					msg.what = EXAM_SUBMIT_OK;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen; onPause has already saved the answers, so reopening restores
		// them.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 当暂停时，将答案保存入库，以后取值
	 */
	@Override
	protected void onPause() {
		// Saves only after exam data is loaded, writing the current answer strings into the row
		// found by queryID.
		if (oExamVo != null && this.oExamSubjectAdapter.getLstSubjectVos() != null) {
			ExamDB oExamDB = getExamDBVo();
			DBUtil dbUtil = null;
			try {
				dbUtil = new DBUtil(this, ExamDB.class);
				dbUtil.open(true);
				dbUtil.update(new String[] { "examSubject", "examOption" }, new String[] { oExamDB.examSubject, oExamDB.examOption }, queryID());
			} catch (Exception e) {
				LogUtil.e(e.toString());
			} finally {
				if (dbUtil != null) {
					dbUtil.close();
				}
			}
		}
		super.onPause();
	}

	/**
	 * Serializes the selections. Subjects 11 (options 3 and 4), 12 (none) and 13 (option 7) give
	 * examSubject "11;12;13" and examOption "3,4;-1;7". An empty or null list gives two empty
	 * strings.
	 */
	private ExamDB getExamDBVo() {
		List<SubjectVo> lstSubjectVos = oExamSubjectAdapter.getLstSubjectVos();
		StringBuffer sbfSubject = new StringBuffer();
		StringBuffer sbfOption = new StringBuffer();
		if (null != lstSubjectVos) {
			for (SubjectVo oSubjectVo : lstSubjectVos) {
				List<ExamOption> lstExamOption = oSubjectVo.getLstOption();
				sbfSubject.append(oSubjectVo.getId()).append(SPILT_SUBJECT);
				boolean isCheck = false;
				for (ExamOption oExamOption : lstExamOption) {
					if (oExamOption.isSelect()) {
						isCheck = true;
						sbfOption.append(oExamOption.getOptionId()).append(SPILT_OPTION);
					}
				}

				if (isCheck) {
					// Drops this subject's trailing comma; an unanswered subject gets -1 instead.
					sbfOption = sbfOption.deleteCharAt(sbfOption.length() - 1);
				} else {
					sbfOption.append(-1);
				}
				sbfOption.append(SPILT_SUBJECT);
			}
			// Drops the final semicolon left after the last subject.
			if (sbfSubject.lastIndexOf(SPILT_SUBJECT) != -1) {
				sbfSubject = sbfSubject.deleteCharAt(sbfSubject.length() - 1);
			}
			if (sbfOption.lastIndexOf(SPILT_SUBJECT) != -1) {
				sbfOption = sbfOption.deleteCharAt(sbfOption.length() - 1);
			}

		}
		ExamDB oExamDBVo = new ExamDB();
		oExamDBVo.examOption = sbfOption.toString();
		oExamDBVo.examSubject = sbfSubject.toString();
		return oExamDBVo;
	}

	/**
	 * Looks up the row for this activity, the current account and the current language. It returns
	 * the first match, or null when none exists or the query throws.
	 */
	private ExamDB queryExamDB() 
	{
		DBUtil dbUtil = null;
		List<?> lst = null;
		try {
			dbUtil = new DBUtil(this, ExamDB.class);
			dbUtil.open();
			lst = dbUtil.queryByColumns(
					new String[] { "activityId", "userId", "language" },
					new String[] { PushMesUtil.getStringNotNull(activityId),
							PushMesUtil.getStringNotNull(Session.getSession()
									.getUserInfo().getW3HuaweiAccount()),
							LanguageInfo.CURRENT_LANGUAGE_INDEX + "" });
		} catch (Exception e) {
			LogUtil.e(e.toString());
		} finally {
			if (dbUtil != null) {
				dbUtil.close();
			}
		}
		
		if (null != lst && lst.size() > 0) {
			return (ExamDB) lst.get(0);
		} else {
			return null;
		}
	}

	/**
	 * Gives the row id, or -1 when no row exists, for example after the row was deleted by a
	 * successful submission.
	 */
	private int queryID() {
		ExamDB oExamDB = queryExamDB();
		if (null != oExamDB) {
			return oExamDB.fid;
		}
		return -1;
	}

	ExamDbBiz oExamDbBiz;
}
