/*
 * Runs one practice paper as an Android screen that shows each question as a swipeable page and
 * submits the chosen options for scoring. requestData asks V2CourseService for the paper by
 * paperId, callBackHandler parses the JSON into mdata, and the handler then calls fillDate, which
 * builds subjectVoList and chooseSubjects and inflates one page per question. The option
 * containers are kept in toRememberView in page order, and each ExamOption select flag is stored
 * as a tag on its option label; submission reads those flags back. A successful submit opens
 * PractiseAnswerAcitivity, whose result is read in onActivityResult to redo the paper, review the
 * right answers or close. A TIMEOUT message fires 30 seconds after each request unless a response
 * path cancels it first.
 */
package com.huawei.it.ilearning.course;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.it.ilearning.course.entity.ExamOption;
import com.huawei.it.ilearning.course.entity.SaveData;
import com.huawei.it.ilearning.course.entity.SubjectVo;
import com.huawei.it.ilearning.course.widget.CustomDialog;
import com.huawei.it.ilearning.course.widget.RightPopUtils;
import com.huawei.it.ilearning.engine.util.JSONUtils;
import com.huawei.it.ilearning.engine.view.IOCUtils;
import com.huawei.it.ilearning.libray.Common;
import com.huawei.it.ilearning.libray.V2BaseActivity;
import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.utils.Language;
import com.huawei.it.ilearning.libray.utils.ToastUtils;
import com.huawei.it.ilearning.libray.widget.TopBarView;

import huawei.ilearning.apps.v2.course.entity.ExamEntity;
import huawei.ilearning.apps.v2.course.entity.OptionEntity;
import huawei.ilearning.apps.v2.course.entity.V2AnswerCommitEntity;
import huawei.ilearning.apps.v2.course.entity.V2CorrectOptionEntity;
import huawei.ilearning.apps.v2.course.entity.V2CourseChaptersEntity;
import huawei.ilearning.apps.v2.course.entity.V2ExamEntity;
import huawei.ilearning.apps.v2.course.service.V2CourseService;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * The top bar calls back here: the left button closes the screen and the right button opens the
 * chapter popup.
 */
public class NewPractiseActivity extends V2BaseActivity implements TopBarView.OnClickListener {
	/**
	 * Handler message that replays saved picks from SaveData.saveSubjects onto freshly built
	 * pages. It has the same value as REQUEST_EXAM_LIST, but one is a handler code and the other
	 * is a request code.
	 */
	static final int FILL_SAVE = 0x11;
	/**
	 * Delay in milliseconds (30 seconds) before TIMEOUT reaches the handler after requestData.
	 */
	public static final int DEFAULT_TIME_OUT = 30000;
	/**
	 * Posted by callBackHandler only when at least one question was parsed.
	 */
	public static final int MSG_GET_DATA_OK = 589825;
	public static final int MSG_NO_NET_WORK = 589828;
	// 恢复"下一步"按钮可点击
	private static final int DEF_BUTTON_ENABLE = 100;
	private RelativeLayout lly_previous, lly_next;
	private TextView priviousTip, finaTip;
	private ImageButton left, right;
	private ViewPager mpager;
	private TopBarView titleView;
	private LayoutInflater inflater;
	private View inflatView;
	private ListView poplist;
	private PopupWindow mpopWindow;
	private int selfPosition;// 当前考试据在列表中的位置
	private int courseId;// 当前课程id
	/**
	 * Passed through to the chapter popup and forwarded to the result screen on submit.
	 */
	private ArrayList<V2CourseChaptersEntity> chapterList;
	/**
	 * Correct answers taken from SaveData when the result screen asks for a review.
	 */
	private V2CorrectOptionEntity[] rightAnsw;
	/**
	 * Built by paserData; index i matches pageData, toRememberView and the answer array used by
	 * submitAnswer.
	 */
	private List<SubjectVo> subjectVoList;
	int screenWidth;

	/**
	 * One inflated page per question, in subjectVoList order; MpagerAdapter holds this same list.
	 */
	private List<View> pageData = new ArrayList<View>();
	private String paperId = "";// 试卷id
	/**
	 * Set in initListener and forwarded to the result screen.
	 */
	private String w3Account = "";
	private CustomDialog oCustomDialog;
	/**
	 * Maps each SubjectVo to its option container, so resetOption can find the sibling rows of a
	 * tapped row. It is cleared before each rebuild.
	 */
	Map<SubjectVo, LinearLayout> maper = new HashMap<SubjectVo, LinearLayout>();
	/**
	 * Option containers in page order. Submission, replay and answer display all index it in step
	 * with subjectVoList.
	 */
	List<LinearLayout> toRememberView = new ArrayList<LinearLayout>();

	/**
	 * One entry per question with the row positions the user tapped; OptionClickListener matches
	 * entries by SubjectVo reference.
	 */
	List<SubjectChoose> chooseSubjects = new ArrayList<SubjectChoose>();
	/**
	 * Replaced in inflateView by SaveData.saveSubjects and read by fillLastState with the same
	 * index as toRememberView.
	 */
	List<SubjectChoose> saveList = new ArrayList<NewPractiseActivity.SubjectChoose>();

	final String EN_SPILT_SUBJECT = "；";
	/**
	 * Review mode: the last page's button reads Back, and tapping it closes the screen.
	 */
	private boolean isCheckAnswer = false;
	/**
	 * Redo mode: callBackHandler refreshes examId but keeps the existing pages instead of
	 * rebuilding them.
	 */
	private boolean isRedo = false;
	/**
	 * Server time from the exam list response; submitAnswer parses it as yyyy-MM-dd HH:mm:ss to
	 * get the start time.
	 */
	private String beginTime = "";
	private String title = "";

	/**
	 * Values of the return_type extra sent back by the result screen.
	 */
	private static final int REDO = 1;
	/**
	 * Request code for the exam list fetch.
	 */
	private static final int REQUEST_EXAM_LIST = 0x11;
	private static final int CHECKANSWER = 2;
	private static final int JIESU = 3;
	private static final String RETURN_TYPE = "return_type";
	/**
	 * Sent delayed by requestData; the data, no-network and failure paths remove it.
	 */
	private static final int TIMEOUT = 0x20;
	private static final int PAR_SUBMIT_FAILURE = 0x24;
	static final int OBTAIN_RIGHT_ANSWER = 0x30;

	public int sameIndex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.practise_v2);
		IOCUtils.inject(this);
		initView();
		paperId = getIntent().getStringExtra("paperId");
		inflater = LayoutInflater.from(this);
		initLayout();
		initListener();
		initData();
		showTitile();
		requestData();
		initDrawable();
	}

	private void initView() {
		this.titleView = (TopBarView) this.findViewById(R.id.titleView);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		IOCUtils.inject(this);
		setIntent(intent);
		initLayout();
		initListener();
		initData();
		showTitile();
		paperId = getIntent().getStringExtra("paperId");
		requestData();
		initDrawable();
	}

	/**
	 * Needs title, so it must run after initData.
	 */
	private void showTitile() {
		titleView.toggleLeftViewDefaul();
		titleView.toggleCenterView(title);
		titleView.toggleRightView(R.drawable.nav_menu);
		titleView.setClickListener(this);
	}

	/**
	 * The intent must carry extras, or getExtras returns null and the next line throws. courseId
	 * defaults to -1 and selfPosition to 0. The chapter popup is filled only when a non-empty
	 * chapter list was passed.
	 */
	private void initData() {
		Intent intent = getIntent();
		title = intent.getExtras().getString("sectionName");
		courseId = intent.getIntExtra("courseId", -1);
		chapterList = (ArrayList<V2CourseChaptersEntity>) intent
				.getSerializableExtra("list");
		selfPosition = intent.getIntExtra("selfPosition", 0);// 当前试题在列表中的位置
		if (chapterList != null && chapterList.size() > 0) {
			RightPopUtils.initPopwindow(this, mpopWindow, poplist, chapterList,
					selfPosition, courseId);
		}
	}

	/**
	 * Returns true when no entry has any pick, including for an empty list. For example, picks
	 * [[], [2]] return false.
	 */
	private boolean checkSize(List<SubjectChoose> mlist) {
		int len = mlist.size();
		for (int i = 0; i < len; i++) {
			if (mlist.get(i).indexs.size() > 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * For each page i, marks the rows whose positions are in saveList[i].indexs as selected, both
	 * visually and through the ExamOption flag, so a later submit counts them. saveList needs at
	 * least as many entries as toRememberView. Positions beyond the row count match nothing. For
	 * example, indexs [2, 0] on a page with 4 rows marks rows 0 and 2.
	 */
	private void fillLastState() {
		int len = toRememberView.size();
		if (len >= 1) {
			for (int i = 0; i < len; i++) {
				SubjectChoose subject = saveList.get(i);
				if (subject.indexs.size() > 0) {
					Collections.sort(subject.indexs);// 进行排序
					LinearLayout layout = toRememberView.get(i);
					int id_len = subject.indexs.size();
					int view_len = layout.getChildCount();
					for (int j = 0; j < id_len; j++) {
						for (int k = 0; k < view_len; k++) {
							if (k == subject.indexs.get(j)) {
								LinearLayout parent = (LinearLayout) layout
										.getChildAt(k);
								TextView tx_remember = (TextView) parent
										.findViewById(R.id.tvw_option_id);
								tx_remember.setTextColor(getResources()
										.getColor(R.color.white));
								tx_remember
										.setBackgroundResource(R.drawable.new_task_select_selected);
								ExamOption oExamOption = (ExamOption) tx_remember
										.getTag();
								oExamOption.setSelect(true);
								tx_remember.setTag(oExamOption);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Rebuilds every page. toRememberView is cleared first because flatePager appends to it. The
	 * saved-state replay is posted rather than called, so it runs on a later turn of the message
	 * loop, after the adapter is attached.
	 */
	protected void inflateView() {
		pageData.clear();
		int len = subjectVoList.size();
		toRememberView.clear();
		for (int i = 1; i <= len; i++) {
			View mView = flatePager(i - 1);
			pageData.add(mView);
		}
		saveList = SaveData.saveSubjects;
		if (saveList != null && !checkSize(saveList)) {
			handler.sendEmptyMessage(FILL_SAVE);
		}
		if (pageData.size() > 0) {
			MpagerAdapter adapter = new MpagerAdapter(pageData);
			mpager.setAdapter(adapter);
			// Sets the label of the next button whenever the page changes.
			mpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrollStateChanged(int arg0) {
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				@Override
				public void onPageSelected(int positon) {
					// Each page starts as Next; only the last page gets another label.
					finaTip.setText(getResources().getString(R.string.v2_next));
					if (mpager.getCurrentItem() == (pageData.size() - 1)) {
						if (!isCheckAnswer || isRedo) {
							finaTip.setText(getResources().getString(
									R.string.l_submit));
						}
						// This check comes second, so in review mode Back wins over Submit. For 5
						// pages, landing on index 4 shows Submit while answering and Back while
						// reviewing.
						if (isCheckAnswer) {
							finaTip.setText(getResources().getString(
									R.string.v2_back));
						}
					}
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_CANCELED) {
			finish();
		} else if (resultCode == 16) {
			int type = data.getIntExtra(RETURN_TYPE, -1);
			switch (type) {
			case REDO:// 重做
				// The flags are set before the refetch, so callBackHandler only refreshes examId
				// and the cleared pages are reused.
				isRedo = true;
				isCheckAnswer = false;
				priviousTip.setText(getResources().getString(R.string.v2_over));
				resetFirst();
				clearSelectItem();
				showWaitDialog();
				V2CourseService.getExamList(NewPractiseActivity.this,
						REQUEST_EXAM_LIST, callBackHandler, paperId);
				break;
			case CHECKANSWER:// 查看答案
				isRedo = false;
				isCheckAnswer = true;
				// Painting happens on the handler, which also switches the labels to review mode.
				rightAnsw = SaveData.rightAnswer;
				handler.sendEmptyMessage(OBTAIN_RIGHT_ANSWER);
				break;
			case JIESU:// 结束
				finish();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Returns to the first page and gives the previous button the plain coner background, which
	 * marks the first page; coner_red is set when moving forward.
	 */
	private void resetFirst() {
		mpager.setCurrentItem(0);
		lly_previous.setBackground(getResources()
				.getDrawable(R.drawable.coner));
	}

	/**
	 * Clears the look and the ExamOption flag of every row on every page, so checkCommitAnswer
	 * reports -1 for all questions until new picks are made.
	 */
	private void clearSelectItem() {
		int len = toRememberView.size();
		for (int i = 0; i < len; i++) {
			LinearLayout layout = toRememberView.get(i);
			int view_len = layout.getChildCount();
			for (int k = 0; k < view_len; k++) {
				LinearLayout parent = (LinearLayout) layout.getChildAt(k);
				TextView tx_remember = (TextView) parent
						.findViewById(R.id.tvw_option_id);
				tx_remember.setTextColor(getResources().getColor(
						android.R.color.holo_blue_dark));
				tx_remember
						.setBackgroundResource(R.drawable.new_task_select_normal);
				ExamOption oExamOption = (ExamOption) tx_remember.getTag();
				oExamOption.setSelect(false);
				tx_remember.setTag(oExamOption);
			}
		}
	}

	/**
	 * Resets the button labels to their defaults. The previous button's click handler works only
	 * while its label equals v2_over.
	 */
	private void initLayout() {
		mpager = (ViewPager) findViewById(R.id.mViewPager);
		getIntent();
		lly_previous = (RelativeLayout) findViewById(R.id.lly_previous);
		lly_next = (RelativeLayout) findViewById(R.id.lly_next);
		finaTip = (TextView) lly_next.findViewById(R.id.tvw_next);
		priviousTip = (TextView) lly_previous.findViewById(R.id.tvw_previous);
		priviousTip.setText(getResources().getString(R.string.v2_over));
		finaTip.setText(getResources().getString(R.string.v2_next));
		initHeadLayout();
		oCustomDialog = new CustomDialog()
				.setNegativeText(getString(R.string.l_continue_exam))
				.setPositiveText(getString(R.string.l_submit_exam))
				.onPositiveListener(new CustomDialog.OnCustomListener() {

					@Override
					public void onClick() {
					}
				});
	}

	/**
	 * Creates the popup view, window and list before initData fills them.
	 */
	private void initHeadLayout() {
		inflatView = RightPopUtils.getInflaterView(this);
		mpopWindow = RightPopUtils.getPopWindow(inflatView);
		poplist = RightPopUtils.getPopListView(inflatView);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN && mpopWindow != null) {
			if (mpopWindow.isShowing()) {
				mpopWindow.dismiss();
				return true;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Clearing mdata means the pages are rebuilt only from the new response. The TIMEOUT message
	 * is scheduled after the request.
	 */
	private void requestData() {
		showWaitDialog();
		mdata.clear();
		isCheckAnswer = false;
		isRedo = false;
		showWaitDialog();
		V2CourseService.getExamList(this, REQUEST_EXAM_LIST, callBackHandler,
				paperId);
		handler.sendEmptyMessageDelayed(TIMEOUT, DEFAULT_TIME_OUT);
	}

	/**
	 * Appends one SubjectChoose with an empty index list for each question, in subjectVoList
	 * order.
	 */
	private void resetChooseList() {
		if (subjectVoList != null && subjectVoList.size() > 0) {
			int len = subjectVoList.size();
			for (int i = 0; i < len; i++) {
				SubjectVo vo = subjectVoList.get(i);
				SubjectChoose choose = new SubjectChoose();
				choose.indexs = new ArrayList<Integer>();
				choose.subjectVo = vo;
				chooseSubjects.add(choose);
			}
		}
	}

	/**
	 * The previous button steps back one page; reaching page 0 restores the plain background, and
	 * a tap on page 0 only shows a toast.
	 */
	private void initListener() {
		w3Account = Common.getCurrentUserName(getApplicationContext());
		lly_previous.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (priviousTip
						.getText()
						.toString()
						.equals(getResources().getString(R.string.v2_over))) {
					int pageNo = mpager.getCurrentItem();
					if (pageNo > 0) {
						mpager.setCurrentItem(pageNo - 1);
						if ((pageNo - 1) == 0) {
							lly_previous.setBackground(getResources()
									.getDrawable(R.drawable.coner));
						}
					} else {
						ToastUtils.toastShort(NewPractiseActivity.this,
								getResources().getString(
										R.string.v2_practise_no));
					}
				}
			}
		});

		// The action depends on the label text: Next moves forward, Back closes the screen, and
		// any other label submits.
		lly_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Assumes the label TextView is the first child of lly_next.
				TextView tv = (TextView) lly_next.getChildAt(0);
				if (tv.getText().toString()
						.equals(getResources().getString(R.string.v2_next))) {
					int pageNo = mpager.getCurrentItem();
					if (pageNo < (pageData.size() - 1)) {
						// Leaving page 0 switches the previous button to its red background.
						lly_previous.setBackground(getResources().getDrawable(
								R.drawable.coner_red));
						mpager.setCurrentItem(pageNo + 1);
					} else {
						if (pageNo == (pageData.size() - 1) && isCheckAnswer) {// 已经检查答案
																				// 页面序号等于页面数目
						}
					}
				} else {
					if (tv.getText().toString()
							.equals(getResources().getString(R.string.v2_back))) {// 返回
						finish();
					} else {// 提交
						submitAnswer();
						// Blocks repeated submits; DEF_BUTTON_ENABLE makes the button clickable
						// again after 1000 ms.
						lly_next.setClickable(false);
						handler.sendEmptyMessageDelayed(DEF_BUTTON_ENABLE, 1000);
					}
				}
			}
		});
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case DEF_BUTTON_ENABLE:
				lly_next.setClickable(true);
				break;
			case TIMEOUT:
				dismissWaitDialog();
				ToastUtils.toastShort(NewPractiseActivity.this,
						getString(R.string.netWorkTimeout));
				break;
			case MSG_GET_DATA_OK:
				dismissWaitDialog();
				// No parsed questions means the paper is treated as unavailable.
				if (mdata.size() <= 0) {
					ToastUtils.toastShort(NewPractiseActivity.this,
							getString(R.string.l_other_expired));
				} else {
					// maper is cleared because flatePager adds a new entry for each rebuilt page.
					maper.clear();
					lly_previous.setBackground(getResources().getDrawable(
							R.drawable.coner));
					fillDate();
					// Cancels the pending timeout only after the pages are built.
					removeMessages(TIMEOUT);
				}
				break;
			case MSG_NO_NET_WORK:
				dismissWaitDialog();
				ToastUtils.toastShort(NewPractiseActivity.this,
						getString(R.string.network_unconnected));
				removeMessages(TIMEOUT);
				break;
			case PAR_SUBMIT_FAILURE:
				dismissWaitDialog();
				ToastUtils.toastShort(NewPractiseActivity.this,
						getString(R.string.network_unconnected));
				break;
			case FILL_SAVE:
				fillLastState();
				break;
			case OBTAIN_RIGHT_ANSWER:
				// Switches the buttons to review mode: Back on the last page and Next elsewhere.
				// It then paints the answers and returns to page 0.
				isCheckAnswer = true;
				priviousTip.setText(getResources().getString(R.string.v2_over));
				if (mpager.getCurrentItem() == (pageData.size() - 1)) {
					finaTip.setText(getResources()
							.getString(R.string.v2_back));
				} else {
					finaTip.setText(getResources().getString(R.string.v2_next));
				}
				if (rightAnsw != null && rightAnsw.length > 0) {
					showRightAnswer(rightAnsw);
				}
				resetFirst();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Builds one question page. The header is HTML: a red 1-based number, a grey /total and, for
	 * types 1, 2 and 3, the title followed by a type label from resources; other types show only
	 * the counter. For example, the first of 5 questions with type 2 reads 1/5, then the title,
	 * then the v2_practise_more label.
	 */
	private View flatePager(int position) {
		SubjectVo oSubjectVo = subjectVoList.get(position);
		int number = subjectVoList.indexOf(oSubjectVo) + 1;
		String subject = "";
		String content = "<font color=#FF0000>" + number
				+ "</font><font color=#8E8E8E>/" + subjectVoList.size()
				+ "</font>";

		int type = oSubjectVo.getType();
		switch (type) {
		case 1:
			subject = oSubjectVo.getTitle();
			content = content
					+ "&nbsp;&nbsp;&nbsp;&nbsp;"
					+ subject
					+ "("
					+ getResources().getString(R.string.v2_practise_one)
					+ ")";
			break;
		case 2:
			subject = oSubjectVo.getTitle();
			content = content
					+ "&nbsp;&nbsp;&nbsp;&nbsp;"
					+ subject
					+ "("
					+ getResources().getString(R.string.v2_practise_more)
					+ ")";
			break;
		case 3:
			subject = oSubjectVo.getTitle();
			content = content
					+ "&nbsp;&nbsp;&nbsp;&nbsp;"
					+ subject
					+ "("
					+ getResources().getString(R.string.v2_practise_choic)
					+ ")";
			break;
		default:
			break;
		}
		// Removes newlines, p tags and br tags so the title flows inline after the counter.
		content = content.replace("\n", "").replace("<p>", "")
				.replace("</p>", "").replace("<br />", "");
		WebView wvw_title = new WebView(this);
		// The server path serves as the base URL, so relative links in the title resolve against
		// it.
		String HEAD_URL = Url.SERVER_URL + "/ilearningmobile/";
		wvw_title.loadDataWithBaseURL(HEAD_URL, content, "text/html", "utf-8",
				null);
		View layout1 = inflater.inflate(R.layout.practice_pager_item, null);
		LinearLayout lly_title = (LinearLayout) layout1
				.findViewById(R.id.lly_title);
		ImageView ivw_title = (ImageView) layout1.findViewById(R.id.ivw_title);
		ivw_title.setVisibility(View.GONE);
		lly_title.addView(wvw_title);

		LinearLayout lly_option = (LinearLayout) layout1
				.findViewById(R.id.lly_option);
		List<ExamOption> lstExamOption = oSubjectVo.getLstOption();
		// A question without options gets no rows, because change2List returns null for an empty
		// option set.
		if (lstExamOption != null) {
			final int size = lstExamOption.size();
			for (int i = 0; i < size; i++) {
				ExamOption o = lstExamOption.get(i);
				// Each listener keeps its row index, which must equal the row's position in
				// lly_option for resetOther and fillLastState.
				OptionClickListener listener = new OptionClickListener(i);
				LinearLayout subItem = (LinearLayout) inflater.inflate(
						R.layout.item_practise_subject_content, null);
				TextView tvw_option_id = (TextView) subItem
						.findViewById(R.id.tvw_option_id);
				TextView tvw_option_title = (TextView) subItem
						.findViewById(R.id.tvw_option_title);
				tvw_option_title.setText(o.getOptionTitle());
				// The ExamOption tag on the id label carries the select flag that submission
				// reads; the row tag carries the question.
				tvw_option_id.setTag(o);

				setOptionStyle(tvw_option_id, false);
				subItem.setTag(oSubjectVo);
				subItem.setOnClickListener(listener);
				lly_option.addView(subItem);
			}
		}
		lly_option.setTag(oSubjectVo);
		toRememberView.add(lly_option);
		maper.put(oSubjectVo, lly_option);
		return layout1;
	}

	/**
	 * Repaints every row of the tapped question as unselected. This changes only the look; the
	 * flags are left as they are.
	 */
	public void resetOption(View view) {
		SubjectVo oSubjectVo = (SubjectVo) view.getTag();
		LinearLayout layout = maper.get(oSubjectVo);
		int len = layout.getChildCount();
		for (int i = 0; i < len; i++) {
			View convertView = layout.getChildAt(i);
			TextView opid = (TextView) convertView
					.findViewById(R.id.tvw_option_id);
			opid.setTextColor(getResources().getColor(
					android.R.color.holo_blue_dark));
			opid.setBackgroundResource(R.drawable.new_task_select_normal);
		}
	}

	/**
	 * Clears the flag and look of every sibling row except positon, which keeps single-answer
	 * questions to one pick.
	 */
	public void resetOther(View view, int positon) {
		LinearLayout parent = (LinearLayout) view.getParent();
		int len = parent.getChildCount();
		for (int i = 0; i < len; i++) {
			if (i != positon) {
				LinearLayout child = (LinearLayout) parent.getChildAt(i);
				TextView tv = (TextView) child.findViewById(R.id.tvw_option_id);
				ExamOption oExamOption = (ExamOption) tv.getTag();
				oExamOption.setSelect(false);
				tv.setTag(oExamOption);

				tv.setTextColor(getResources().getColor(
						android.R.color.holo_blue_dark));
				tv.setBackgroundResource(R.drawable.new_task_select_normal);
			}
		}
	}

	/**
	 * Toggles the tapped option. Type 2 allows several picks; any other type first repaints all
	 * rows, and on selection clears the siblings and replaces the recorded positions with this
	 * one.
	 */
	class OptionClickListener implements View.OnClickListener {
		int positon;

		OptionClickListener(int pos) {
			this.positon = pos;
		}

		@Override
		public void onClick(View view) {
			SubjectVo oSubjectVo = (SubjectVo) view.getTag();
			int type = oSubjectVo.getType();
			// 判断是多选还是单选 单选删除其他其佘选择:
			if (type != 2) {
				resetOption(view);
			}
			TextView tv = (TextView) view.findViewById(R.id.tvw_option_id);
			ExamOption oExamOption = (ExamOption) tv.getTag();
			// The flag flips on each tap, so a second tap on the same row deselects it.
			oExamOption.setSelect(!oExamOption.isSelect());
			tv.setTag(oExamOption);
			if (oExamOption.isSelect()) {
				tv.setTextColor(getResources().getColor(R.color.white));
				tv.setBackgroundResource(R.drawable.new_task_select_selected);
				int len = chooseSubjects.size();
				for (int i = 0; i < len; i++) {
					SubjectChoose subject = chooseSubjects.get(i);
					if (subject.subjectVo == oSubjectVo) {
						if (type == 2) {
							// For example, tapping rows 1 and 3 records [1, 3]; tapping row 1
							// again leaves [3].
							chooseSubjects.get(i).indexs.add(positon);
						} else {
							resetOther(view, positon);
							chooseSubjects.get(i).indexs.clear();
							chooseSubjects.get(i).indexs.add(positon);
						}
					}
				}
			} else {
				// Only type 2 removes the recorded position on deselect; other types keep their
				// stored index and change only the flag and the look.
				int len = chooseSubjects.size();
				for (int i = 0; i < len; i++) {
					SubjectChoose subject = chooseSubjects.get(i);
					if (subject.subjectVo == oSubjectVo) {
						if (type == 2) {
							List<Integer> mList = subject.indexs;
							if (mList.contains(positon)) {
								// Looks up the position first because remove(int) removes by list
								// position, not by value.
								int index = mList.indexOf(positon);
								chooseSubjects.get(i).indexs.remove(index);
							}
						}
					}
				}

				tv.setTextColor(getResources().getColor(
						android.R.color.holo_blue_dark));
				tv.setBackgroundResource(R.drawable.new_task_select_normal);
			}
		}
	}

	/**
	 * Resets the look of every row, then, for each correct-answer entry, finds the page whose
	 * question id matches and highlights the rows whose option id appears in its answer list. Rows
	 * on matched pages are disabled so they can no longer be toggled. Only the look changes, not
	 * the ExamOption flags.
	 */
	private void showRightAnswer(V2CorrectOptionEntity[] answer) {
		int len = toRememberView.size();
		for (int i = 0; i < len; i++) {
			LinearLayout layout = toRememberView.get(i);
			int count = layout.getChildCount();
			for (int n = 0; n < count; n++) {
				LinearLayout child = (LinearLayout) layout.getChildAt(n);
				TextView tx = (TextView) child.findViewById(R.id.tvw_option_id);
				tx.setTextColor(getResources().getColor(
						android.R.color.holo_blue_dark));
				tx.setBackgroundResource(R.drawable.new_task_select_normal);
			}
		}
		int answerLen = answer.length;
		for (int r = 0; r < answerLen; r++) {
			// subjectId must be numeric, or parseInt throws NumberFormatException.
			int subjectId = Integer.parseInt(answer[r].subjectId);
			V2CorrectOptionEntity entity = answer[r];
			for (int i = 0; i < len; i++) {
				if (subjectVoList.get(i).getId() == subjectId) {
					LinearLayout layout = toRememberView.get(i);
					String[] Mansers = getItemAnswer(entity);
					int count = layout.getChildCount();
					for (int k = 0; k < Mansers.length; k++) {
						for (int j = 0; j < count; j++) {
							LinearLayout parent = (LinearLayout) layout
									.getChildAt(j);
							parent.setEnabled(false);
							TextView tx = (TextView) parent
									.findViewById(R.id.tvw_option_id);
							ExamOption op = (ExamOption) tx.getTag();
							String str = op.getOptionId() + "";
							// Compares the option id as a string. For example, the answer 12,15
							// highlights the rows with option ids 12 and 15.
							if (str.equals(Mansers[k])) {
								tx.setTextColor(getResources().getColor(
										R.color.white));
								tx.setBackgroundResource(R.drawable.new_task_select_selected);
							}
						}
					}
				}

			}
		}
	}

	/**
	 * Splits on commas, so 7 gives [7] and 7,9 gives [7, 9]. A null rightAnswer throws.
	 */
	private String[] getItemAnswer(V2CorrectOptionEntity answerEntity) {
		return answerEntity.rightAnswer.split(",");
	}

	@Override
	public void onRequestExceptionTry() {
		super.onRequestExceptionTry();
		requestData();
	}

	@Override
	public void onNetworkDisableTry() {
		super.onNetworkDisableTry();
		requestData();
	}

	/**
	 * Every page view is built in advance. instantiateItem attaches the stored view and returns it
	 * as its own key, which is why isViewFromObject compares identity.
	 */
	class MpagerAdapter extends PagerAdapter {
		List<View> mdata;

		MpagerAdapter(List<View> data) {
			this.mdata = data;
		}

		@Override
		public int getCount() {
			return mdata.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mdata.get(position));
			return mdata.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mdata.get(position));
		}
	}

	/**
	 * Parsing must come first, because inflateView reads subjectVoList.
	 */
	private void fillDate() {
		paserData();
		inflateView();
	}

	/**
	 * Starts a new subjectVoList on each call and copies the title, type, numeric id and options
	 * of each parsed entry. A non-numeric subjectId throws.
	 */
	private void paserData() {
		subjectVoList = new ArrayList<SubjectVo>();
		if (mdata != null && mdata.size() > 0) {
			int len = mdata.size();
			for (int i = 0; i < len; i++) {
				ExamEntity entity = mdata.get(i);
				SubjectVo subVo = new SubjectVo();
				subVo.setTitle(entity.subjectTitle);
				subVo.setType(entity.subjectType);
				subVo.setId(Integer.parseInt(entity.subjectId));
				List<ExamOption> temp = change2List(entity.mOptions);
				subVo.setLstOption(temp);
				subjectVoList.add(subVo);
			}
		}
		resetChooseList();
	}

	/**
	 * Returns null, not an empty list, when there are no options. Each optionId must be numeric.
	 */
	private List<ExamOption> change2List(OptionEntity[] mOptions) {
		List<ExamOption> list = null;
		if (mOptions != null && mOptions.length > 0) {
			list = new ArrayList<ExamOption>();
			int len = mOptions.length;
			for (int i = 0; i < len; i++) {
				OptionEntity op = mOptions[i];
				ExamOption option = new ExamOption();
				option.setOptionId(Integer.parseInt(op.optionId));
				option.setOptionTitle(op.optionTitle);
				list.add(option);
			}
		}
		return list;
	}

	/**
	 * indexs holds the tapped row positions for one question; subjectVo links it to that question
	 * by reference.
	 */
	public static class SubjectChoose implements Serializable {
		private static final long serialVersionUID = -9875261L;
		List<Integer> indexs;
		SubjectVo subjectVo;
	}

	// 根据答题情况设置选项状态
	private void setOptionStyle(TextView tv, boolean change) {
		// The ExamOption tag must be set before this call, as flatePager does.
		ExamOption oExamOption = (ExamOption) tv.getTag();
		if (oExamOption.isSelect()) {
			tv.setTextColor(getResources().getColor(R.color.white));
			tv.setBackgroundResource(R.drawable.new_task_select_selected);
		} else {
			tv.setTextColor(getResources().getColor(
					android.R.color.holo_blue_dark));
			tv.setBackgroundResource(R.drawable.new_task_select_normal);
		}
	}

	private List<Integer> lstImageSpan;

	private void initDrawable() {
		lstImageSpan = new ArrayList<Integer>();
		lstImageSpan.add(R.drawable.task_example_2);
		lstImageSpan.add(R.drawable.task_example_2);
		lstImageSpan.add(R.drawable.task_example_1);
		lstImageSpan.add(R.drawable.task_example_3);
		lstImageSpan.add(R.drawable.task_example_4);
	}

	private CustomDialog mCustomDialog;

	/**
	 * 提交答案到服务器
	 * */
	protected void submitAnswer() {
		String[] answer = new String[subjectVoList.size()];
		checkCommitAnswer(answer);
		int len = answer.length;
		StringBuffer sbf = new StringBuffer();
		for (int i = 0; i < len; i++) {
			sbf.append(answer[i]).append("#");
		}
		String commitResult = sbf.toString();
		int index = commitResult.lastIndexOf("#");
		if (index != -1)
			commitResult = commitResult.substring(0, index);
		int size = subjectVoList.size();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < size; i++) {
			SubjectVo subject = subjectVoList.get(i);
			sb.append(subject.getId() + "").append("#");
		}
		String subjectIds = sb.toString();
		subjectIds = subjectIds.substring(0, subjectIds.length() - 1);
		String w3Account = Common.getCurrentUserName(getApplicationContext());
		long endTime = System.currentTimeMillis();
		long begin = 0;
		// begin stays 0 when beginTime is empty or cannot be parsed; endTime is the current clock.
		if (!TextUtils.isEmpty(beginTime)) {
			SimpleDateFormat fomater = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Date date;
			try {
				date = fomater.parse(beginTime);
				begin = date.getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		showPrompt(len, commitResult, subjectIds, w3Account, endTime, begin);
	}

	/**
	 * When any question is unanswered, asks for confirmation first. For example, 5 questions with
	 * 2 answered as -1 give 3 answered and 2 left. Otherwise it submits at once.
	 */
	private void showPrompt(final int mLen, final String mCommitResult,
			final String mSubjectIds, final String mW3Account,
			final long mEndTime, final long mBegin) {
		if (unCompleteTopic(mCommitResult) != 0) {
			mCustomDialog = new CustomDialog();
			mCustomDialog.setMessage("您已答"
					+ (mLen - unCompleteTopic(mCommitResult)) + "题，还有"
					+ unCompleteTopic(mCommitResult) + "道题未答，确认提交么?");
			mCustomDialog.setNegativeText(getString(R.string.cancel));
			mCustomDialog.setPositiveText(getString(R.string.v2_sure));
			mCustomDialog.onPositiveListener(new CustomDialog.OnCustomListener() {
				@Override
				public void onClick() {
					mCustomDialog.dismiss();
					sumbitData(mCommitResult, mSubjectIds, mW3Account, mEndTime,
							mBegin);
				}
			});
			mCustomDialog.show(getSupportFragmentManager(), "");
		} else {
			sumbitData(mCommitResult, mSubjectIds, mW3Account, mEndTime, mBegin);
		}
	}

	/**
	 * Sends the answers with request code 16 and the examId from the last exam list response;
	 * anSwercallBackHandler handles the reply.
	 */
	private void sumbitData(final String mCommitResult,
			final String mSubjectIds, final String mW3Account,
			final long mEndTime, final long mBegin) {
		showWaitDialog();
		V2CourseService.commitExamAnswer(NewPractiseActivity.this,
				16, anSwercallBackHandler, paperId, mSubjectIds, examId,
				mW3Account, mCommitResult, 1, mBegin, mEndTime);
	}

	/**
	 * Counts the -1 segments. For example, 12&14#-1#-1 gives 2, and an empty string gives 0.
	 */
	private int unCompleteTopic(String mCommitResult) {
		int mflag = 0;
		if (!TextUtils.isEmpty(mCommitResult)) {
			String[] mSplit = mCommitResult.split("#");
			for (String temp : mSplit) {
				if ("-1".equalsIgnoreCase(temp)) {
					mflag++;
				}
			}
		}
		return mflag;
	}

	/**
	 * 检查是否有为答题的情况
	 * */
	private void checkCommitAnswer(String[] answer) {
		// For each page, joins the ids of the selected options with &, dropping the last
		// separator; a page with no selection gets -1. For example, picks 12 and 14 give 12&14.
		// answer[i] lines up with toRememberView[i].
		int len = toRememberView.size();
		for (int i = 0; i < len; i++) {
			LinearLayout layout = toRememberView.get(i);
			int size = layout.getChildCount();
			StringBuffer sbf = new StringBuffer();
			int selectNum = 0;
			for (int j = 0; j < size; j++) {
				LinearLayout child = (LinearLayout) layout.getChildAt(j);
				TextView tv = (TextView) child.findViewById(R.id.tvw_option_id);
				ExamOption oExamOption = (ExamOption) tv.getTag();
				if (oExamOption.isSelect()) {
					sbf.append(oExamOption.getOptionId()).append("&");
					selectNum++;
				}
			}
			if (selectNum == 0) {
				answer[i] = "-1";
			} else {
				String selectOption = sbf.toString();
				int index = selectOption.lastIndexOf("&");
				if (index != -1)
					selectOption = selectOption.substring(0, index);
				answer[i] = selectOption;
			}
		}
	}

	/**
	 * Parsed questions from the latest exam list response; requestData clears it and
	 * callBackHandler fills it.
	 */
	List<ExamEntity> mdata = new ArrayList<ExamEntity>();

	private String examId = "";// 试卷的标示
	EntityCallbackHandlerExtra callBackHandler = new EntityCallbackHandlerExtra() {

		@Override
		public void onSuccess(int requestCode, ResultEntity re) {
			// sysDate becomes the start time used by submitAnswer.
			String jsonStr = re.data;
			beginTime = re.sysDate;
			V2ExamEntity entity;
			try {
				entity = JSONUtils.parseObject(jsonStr, V2ExamEntity.class);
				// A missing paper object shows a toast and returns without posting any handler
				// message.
				if (entity == null) {
					Toast.makeText(NewPractiseActivity.this,
							getString(R.string.paper_no_date),
							Toast.LENGTH_SHORT).show();
					return;
				} else {
					examId = entity.examId;
				}
				// On redo only examId is refreshed; the existing pages stay in place.
				if (isRedo) {
					return;
				}
				String subject = entity.paperContent;
				if (TextUtils.isEmpty(subject)) {
					return;
				}
				// paperContent is a JSON array of questions, and each question's options field is
				// itself a JSON array string.
				ExamEntity[] mdates = JSONUtils.parseArray(subject, ExamEntity.class);
				if (mdates != null && mdates.length > 0) {
					// With a single question no page change ever fires, so the Submit label is set
					// here.
					if (mdates.length == 1) {
						finaTip.setText(getResources()
								.getString(R.string.l_submit));
					}
					for (ExamEntity enty : mdates) {
						String str = enty.options;
						OptionEntity[] mpt = JSONUtils.parseArray(str,
								OptionEntity.class);
						if (mpt != null && mpt.length > 0) {
							enty.mOptions = mpt;
						}
						mdata.add(enty);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				handler.removeMessages(TIMEOUT);
				Toast.makeText(NewPractiseActivity.this,
						getString(R.string.paper_no_date),
						Toast.LENGTH_SHORT).show();
			}
			Message message = handler.obtainMessage();
			// When mdata is empty the message keeps what 0, which falls to the handler's default
			// case and is ignored.
			if (mdata.size() > 0) {
				message.what = MSG_GET_DATA_OK;
			}
			handler.sendMessage(message);
		}

		@Override
		public void onFinish(int requestCode) {
			dismissWaitDialog();
		}

		@Override
		public void onFailure(int requestCode, int errorCode) {
			super.onFailure(requestCode, errorCode);
			// Each error path cancels the pending timeout before showing its own feedback.
			handler.removeMessages(TIMEOUT);
		}

		@Override
		public void onNoNetWork(int requestCode) {
			handler.removeMessages(TIMEOUT);
			showNetWorkException();
		}

		@Override
		public void onInterfaceDataError(int requestCode, int errorCode,
				String msg) {
			super.onInterfaceDataError(requestCode, errorCode, msg);
			handler.removeMessages(TIMEOUT);
			showNoData();
			// Shows the no-data empty view with the havenothingdata text and hides the other empty
			// view.
			getEmptyView2().setText(
					getResources().getString(R.string.havenothingdata));
			getEmptyView().setVisibility(View.GONE);
		}
	};
	EntityCallbackHandlerExtra anSwercallBackHandler = new EntityCallbackHandlerExtra() {

		@Override
		public void onSuccess(int requestCode, ResultEntity re) {
			// Status 1 opens the result screen; any other status shows the submit failure toast. A
			// parse failure only leaves the score counts off the intent.
			int status = re.status;
			String jsonStr = re.data;
			V2AnswerCommitEntity entity = null;
			try {
				entity = JSONUtils.parseObject(jsonStr,
						V2AnswerCommitEntity.class);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			if (status == 1) {// 返回成功
				Intent intent = new Intent(NewPractiseActivity.this,
						PractiseAnswerAcitivity.class);
				intent.putExtra("paperId", paperId);
				intent.putExtra("w3Account", w3Account);
				intent.putExtra("examId", examId);
				intent.putExtra("sectionName", title);
				intent.putExtra("list", chapterList);
				intent.putExtra("selfPosition", selfPosition);
				intent.putExtra("courseId", courseId);
				if (entity != null) {
					intent.putExtra("unknow", entity.unknow);
					intent.putExtra("right", entity.right);
					intent.putExtra("error", entity.error);
				}
				// Request code 10; the screen's result comes back to onActivityResult, where code
				// 16 carries return_type.
				startActivityForResult(intent, 10);
			} else {
				handler.sendEmptyMessage(PAR_SUBMIT_FAILURE);
			}
		}

		@Override
		public void onFinish(int requestCode) {
			dismissWaitDialog();
		}

		@Override
		public void onFailure(int errorCode, String msg) {
			handler.sendEmptyMessage(PAR_SUBMIT_FAILURE);
		}
	};
	/**
	 * Language captured when the activity is constructed and passed back to
	 * Language.changeLanguage in onDestroy.
	 */
	private int language;

	public NewPractiseActivity() {
		language = Language.getLanguage();
	}

	@Override
	protected void onDestroy() {
		Language.changeLanguage(this, language);
		// Drops pending timeout and button messages so they cannot touch views after destruction.
		handler.removeCallbacksAndMessages(null);
		this.chooseSubjects.clear();
		super.onDestroy();
	}

	@Override
	public void onRightBtnClick(View v) {
		RightPopUtils.showPop(mpopWindow, v);
	}

	@Override
	public void onLeftBtnClick(View v) {
		finish();
	}

}
