/*
 * Fetches task, exam, practice and questionnaire data from the server and reports it back to the
 * UI. The fetch methods start a background thread, send a GET request through PhoneMPHttpRequest,
 * turn the JSON into value objects and deliver them as Intent extras in a broadcast. The
 * result-submission methods instead run the request on the caller's thread and return the parsed
 * answer. Every request and broadcast goes through the single Context given to the constructor.
 * Receivers must listen on the action constants below, and the task list goes only to the
 * LocalBroadcastManager.
 */
package com.huawei.it.ilearning.android.biz.impl;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.huawei.base.utils.PublicUtil;
import com.huawei.it.hwa.android.util.LogUtil;
import com.huawei.it.ilearning.android.biz.CourseUrl;
import com.huawei.it.ilearning.android.biz.TaskBiz;
import com.huawei.it.ilearning.android.biz.vo.ret.ExamCategoryVo;
import com.huawei.it.ilearning.android.biz.vo.ret.ExamOption;
import com.huawei.it.ilearning.android.biz.vo.ret.ExamResultRetVo;
import com.huawei.it.ilearning.android.biz.vo.ret.ExamVo;
import com.huawei.it.ilearning.android.biz.vo.ret.PractiseVo;
import com.huawei.it.ilearning.android.biz.vo.ret.QuestionnaireVo;
import com.huawei.it.ilearning.android.biz.vo.ret.SubjectVo;
import com.huawei.it.ilearning.android.biz.vo.ret.TaskResportVo;
import com.huawei.it.ilearning.android.biz.vo.ret.TaskVoNew;
import com.huawei.it.ilearning.android.pushmes.util.PushMesUtil;
import com.huawei.it.ilearning.android.util.JSONParserUtil;
import com.huawei.it.ilearning.android.util.PhoneMPHttpRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskBizImpl implements TaskBiz {
	/**
	 * Context used both for every HTTP request and for sending every broadcast, so it must stay
	 * valid for as long as background threads started here may still be running.
	 */
	private Context mContext = null;
	private final String TAG = "TaskBizImpl";
	public static final String TASKVO_ACTION = "com.huawei.action.task";
	/**
	 * Not used as-is: requestTaskVoList appends the numeric task state, so a receiver for state 2
	 * must register for this prefix followed by "2".
	 */
	public static final String TASKVO_LIST_ACTION = "com.huawei.action.task.list.taskstate.";// +taskstate
	/**
	 * The *_ACTION constants are broadcast actions that receivers register for; the matching
	 * *_INTENTACTION constants are the extra keys under which the parsed object is stored.
	 */
	public static final String EXAM_SUBJECT_ACTION = "com.huawei.action.exam.subject";
	public static final String PRACTISE_SUBJECT_ACTION = "com.huawei.action.practise.subject";
	public static final String EXAMVO_ACTION = "com.huawei.action.exam";
	public static final String QUE_SUBJECT_ACTION = "com.huawei.action.que.subject";
	public static final String UPDATE_TASK_STATE = "com.huawei.action.task.update.task.state";

	public static final String TASKVO_INTENTACTION = "com.huawei.intent.action.task";
	public static final String EXAM_SUBJECT_INTENTACTION = "com.huawei.intent.action.exam.subject";
	public static final String PRACTISE_SUBJECT_INTENTACTION = "com.huawei.intent.action.practise.subject";
	public static final String EXAMVO_INTENTACTION = "com.huawei.intent.action.exam";
	public static final String QUE_SUBJECT_INTENTACTION = "com.huawei.intent.action.que.subject";
	/**
	 * Extra key for the total page count that accompanies the task list broadcast.
	 */
	public static final String COUNT_PAGE = "com.huawei.intent.countpage";

	public TaskBizImpl(Context context) {

		this.mContext = context;
	}

	/**
	 * Loads exam details for an activity on a new thread and broadcasts an ExamVo under
	 * EXAMVO_ACTION. A taskId of -1 means "no task", and the parameter is then left out of the
	 * request. Nothing is broadcast unless the server code is "200".
	 */
	@Override
	public void requestExamVo(final int examId, final String activityId,
			final int taskId) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				HashMap<String, String> requestMap = new HashMap<String, String>();
				String url = CourseUrl.LIST_EXNEWS_DETAIL;
				requestMap.put("activityId", activityId);
				if (taskId != -1) {
					requestMap.put("taskId", "" + taskId);
				}
				HashMap<String, Object> map = PhoneMPHttpRequest
						.requestGet(mContext, url, requestMap);
				Intent intent = new Intent(EXAMVO_ACTION);
				// The broadcast below is sent once the code is "200", even if parsing fails. In
				// that case receivers get the intent without the EXAMVO_INTENTACTION extra and
				// must check for it.
				if ("200".equals(map.get("code").toString())) {
					String result = map.get("result").toString();
					try {
						JSONObject json = new JSONObject(result);
						ExamVo oExamVo = new ExamVo();
						oExamVo.setExamId(json.optInt("examId"));
						oExamVo.setTitle(json.optString("title"));
						oExamVo.setMaxMark(json.optInt("maxMark"));
						oExamVo.setFullMark(json.optInt("fullMark"));
						oExamVo.setPassMark(json.optInt("passMark"));
						oExamVo.setExamTime(json.optString("examTime"));
						oExamVo.setAllExamCount(json.optInt("allExamCount"));
						oExamVo.setAttend(json.optInt("attend"));
						oExamVo.setBeginDate(json.optString("beginDate"));
						oExamVo.setPurview(json.optInt("purview"));

						// The mark list is flattened into one comma-separated string, e.g.
						// ["60","80","100"] becomes "60,80,100", with no trailing comma because
						// the separator is skipped after the last index.
						JSONArray markListArray = json.getJSONArray("markList");
						if (markListArray != null) {
							StringBuffer sbf = new StringBuffer();
							for (int i = 0; i < markListArray.length(); i++) {
								sbf.append(markListArray.getString(i));
								if (i != markListArray.length() - 1) {
									sbf.append(",");
								}
							}
							oExamVo.setMark(sbf.toString());
						}

						// The distributing entries are joined into the exam type string in the
						// same comma-separated way as the marks.
						JSONArray distributingArray = json
								.getJSONArray("distributing");
						if (markListArray != null) {
							StringBuffer sbf = new StringBuffer();
							for (int i = 0; i < distributingArray.length(); i++) {
								sbf.append(distributingArray.getString(i));
								if (i != distributingArray.length() - 1) {
									sbf.append(",");
								}
							}
							oExamVo.setExamType(sbf.toString());
						}
						oExamVo.setEndDate(json.optString("endDate"));
						oExamVo.setLinkMan(json.optString("linkMan"));
						oExamVo.setPhone(json.optString("phone"));
						intent.putExtra(EXAMVO_INTENTACTION, oExamVo);
					} catch (JSONException e) {
						Log.e(TAG, e.toString());
					}
					mContext.sendBroadcast(intent);
				}

			}
		}).start();

	}

	/**
	 * Same flow and ExamVo parsing as requestExamVo, but sends isHrFlag=1 so the server answers
	 * the HR variant. It broadcasts on the same EXAMVO_ACTION, so receivers cannot tell the two
	 * apart from the action.
	 */
	@Override
	public void requestExamVoHRExpand(final int examId,
			final String activityId, final int taskId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> requestMap = new HashMap<String, String>();
				String url = CourseUrl.LIST_EXNEWS_DETAIL;
				requestMap.put("activityId", activityId);
				requestMap.put("isHrFlag", "1");
				if (taskId != -1) {
					requestMap.put("taskId", "" + taskId);
				}
				HashMap<String, Object> map = PhoneMPHttpRequest
						.requestGet(mContext, url, requestMap);
				Intent intent = new Intent(EXAMVO_ACTION);
				if ("200".equals(map.get("code").toString())) {
					String result = map.get("result").toString();
					try {
						JSONObject json = new JSONObject(result);
						ExamVo oExamVo = new ExamVo();
						oExamVo.setExamId(json.optInt("examId"));
						oExamVo.setTitle(json.optString("title"));
						oExamVo.setMaxMark(json.optInt("maxMark"));
						oExamVo.setFullMark(json.optInt("fullMark"));
						oExamVo.setPassMark(json.optInt("passMark"));
						oExamVo.setExamTime(json.optString("examTime"));
						oExamVo.setAllExamCount(json.optInt("allExamCount"));
						oExamVo.setAttend(json.optInt("attend"));
						oExamVo.setBeginDate(json.optString("beginDate"));
						oExamVo.setPurview(json.optInt("purview"));

						JSONArray markListArray = json.getJSONArray("markList");
						if (markListArray != null) {
							StringBuffer sbf = new StringBuffer();
							for (int i = 0; i < markListArray.length(); i++) {
								sbf.append(markListArray.getString(i));
								if (i != markListArray.length() - 1) {
									sbf.append(",");
								}
							}
							oExamVo.setMark(sbf.toString());
						}

						JSONArray distributingArray = json
								.getJSONArray("distributing");
						if (markListArray != null) {
							StringBuffer sbf = new StringBuffer();
							for (int i = 0; i < distributingArray.length(); i++) {
								sbf.append(distributingArray.getString(i));
								if (i != distributingArray.length() - 1) {
									sbf.append(",");
								}
							}
							oExamVo.setExamType(sbf.toString());
						}
						oExamVo.setEndDate(json.optString("endDate"));
						oExamVo.setLinkMan(json.optString("linkMan"));
						oExamVo.setPhone(json.optString("phone"));
						intent.putExtra(EXAMVO_INTENTACTION, oExamVo);
					} catch (JSONException e) {
						Log.e(TAG, e.toString());
					}
					mContext.sendBroadcast(intent);
				}

			}
		}).start();

	}

	/**
	 * Loads a questionnaire on a new thread and always broadcasts QUE_SUBJECT_ACTION. The
	 * QuestionnaireVo extra is attached only when the server returns "200" and the whole body
	 * parses. This lets receivers stop waiting even on failure, as long as they check for the
	 * extra.
	 */
	@Override
	public void requestQueSubject(final String activityId, final int taskId) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent(QUE_SUBJECT_ACTION);
				HashMap<String, String> requestMap = new HashMap<String, String>();
				// The activity id is sent as the questionnaire id, so callers pass the
				// questionnaire's id as activityId.
				requestMap.put("questionVO.questionId", activityId);
				if (taskId != -1) {
					requestMap.put("taskId", "" + taskId);
				}
				HashMap<String, Object> map = PhoneMPHttpRequest
						.requestGet(mContext, CourseUrl.LIST_QUESTION,
								requestMap);

				if ("200".equals(map.get("code").toString())) {
					String result = map.get("result").toString();
					try {
						JSONObject json = new JSONObject(result);

						QuestionnaireVo oQuestionnaireVo = new QuestionnaireVo();

						JSONArray oJSONArray = json
								.getJSONArray("questionContent");

						// The server's isYesNo flag is stored as the questionnaire's task state.
						oQuestionnaireVo.setTaskState(json.optString("isYesNo"));
						oQuestionnaireVo
								.setExpired(json.optString("expired"));
						oQuestionnaireVo.setNumber(json.optInt("sum"));
						oQuestionnaireVo.setQueId(json.optInt("questionId"));
						oQuestionnaireVo.setTitle(json
								.optString("questionTitle"));

						ArrayList<SubjectVo> lstSubjectVo = new ArrayList<SubjectVo>();
						for (int i = 0; i < oJSONArray.length(); i++) {
							JSONObject ctentJSONObject = oJSONArray
									.optJSONObject(i);
							SubjectVo oSubjectVo = new SubjectVo();
							oSubjectVo
									.setTitle(ctentJSONObject
											.optString("subjectTitle"));
							oSubjectVo.setId(ctentJSONObject
									.optInt("subjectId"));
							JSONArray subJSONArray = ctentJSONObject
									.optJSONArray("subjectContent");

							// Unlike the exam and practice parsers, each questionnaire subject
							// carries its own subjectType rather than inheriting a category type.
							oSubjectVo
									.setType(ctentJSONObject
											.optInt("subjectType"));
							ArrayList<ExamOption> lstExamOption = new ArrayList<ExamOption>();
							// A subject without a subjectContent array gets an empty option list
							// rather than null, because the null check ends the loop before any
							// option is read.
							for (int k = 0; subJSONArray != null && k < subJSONArray.length(); k++) {
								JSONObject optionJSONObject = subJSONArray
										.optJSONObject(k);
								ExamOption oExamOption = new ExamOption();
								oExamOption.setOptionId(optionJSONObject
										.optInt("optionId"));
								oExamOption.setOptionTitle(optionJSONObject
										.optString("optionTitle"));
								lstExamOption.add(oExamOption);
							}
							oSubjectVo.setLstOption(lstExamOption);
							lstSubjectVo.add(oSubjectVo);
						}
						oQuestionnaireVo.setLstSubjectVo(lstSubjectVo);
						intent.putExtra(QUE_SUBJECT_INTENTACTION,
								oQuestionnaireVo);

					} catch (Exception e) {
						Log.e(TAG, e.toString());
					}
				}
				mContext.sendBroadcast(intent);

			}
		}).start();

	}

	/**
	 * Loads the questions of an exam on a new thread, grouped into categories, and broadcasts the
	 * ExamVo under EXAM_SUBJECT_ACTION. The broadcast is sent only after a "200" reply that parses
	 * fully. On a network or parse failure no broadcast is sent, so receivers get no signal at
	 * all.
	 */
	@Override
	public void requestExamSubject(final int examId) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				HashMap<String, String> requestMap = new HashMap<String, String>();
				requestMap.put("examId", "" + examId);
				HashMap<String, Object> map = PhoneMPHttpRequest
						.requestGet(mContext, CourseUrl.LIST_EXAM_SUBJECT,
								requestMap);

				if ("200".equals(map.get("code").toString())) {
					String result = map.get("result").toString();
					try {
						JSONObject json = new JSONObject(result);
						ExamVo oExamVo = new ExamVo();
						JSONArray oExamContentJson = json
								.getJSONArray("examContent");
						// The top-level "sum" is stored as the category sum. The per-category
						// "number" is read separately below.
						oExamVo.setCategorysum(json.optInt("sum"));
						oExamVo.setExamId(json.optInt("examId"));
						oExamVo.setTitle(json.optString("examTitle"));
						oExamVo.setExamTime(json.optString("examTime"));
						ArrayList<ExamCategoryVo> lstExamCategoryVo = new ArrayList<ExamCategoryVo>();
						for (int i = 0; i < oExamContentJson.length(); i++) {
							JSONObject obj = oExamContentJson.optJSONObject(i);
							ExamCategoryVo oCategoryVo = new ExamCategoryVo();
							oCategoryVo
									.setTitle(obj.optString("contentTitle"));
							oCategoryVo.setNumber(obj.optInt("number"));
							oCategoryVo.setScore(obj.optInt("subjectScore"));
							oCategoryVo.setType(obj.optInt("type"));
							JSONArray ctentJSONArray = obj
									.optJSONArray("content");
							// Each subject in a category is given the category's type, because the
							// exam payload records type at category level, not per subject.
							ArrayList<SubjectVo> lstSubjectVo = parseSubject(
									ctentJSONArray, obj.optInt("type"));
							oCategoryVo.setLstSubjectVo(lstSubjectVo);

							lstExamCategoryVo.add(oCategoryVo);
						}
						oExamVo.setLstExamCategoryVo(lstExamCategoryVo);

						Intent intent = new Intent(EXAM_SUBJECT_ACTION);
						intent.putExtra(EXAM_SUBJECT_INTENTACTION, oExamVo);
						mContext.sendBroadcast(intent);

					} catch (JSONException e) {
						Log.e(TAG, e.toString());
					}

				}
			}

			// Builds SubjectVo objects with their options from one category's content array,
			// stamping every subject with the given type. Options carry only id and title here;
			// the practice parsers also read isRightFlag, subjectScore and subjectParse.
			private ArrayList<SubjectVo> parseSubject(JSONArray ctentJSONArray,
					int type) {
				ArrayList<SubjectVo> lstSubjectVo = new ArrayList<SubjectVo>();
				for (int j = 0; j < ctentJSONArray.length(); j++) {
					JSONObject ctentJSONObject = ctentJSONArray
							.optJSONObject(j);
					SubjectVo oSubjectVo = new SubjectVo();
					oSubjectVo.setTitle(ctentJSONObject
							.optString("subjectTitle"));
					oSubjectVo.setId(ctentJSONObject.optInt("subjectId"));
					JSONArray subJSONArray = ctentJSONObject
							.optJSONArray("subjectContent");

					oSubjectVo.setType(type);
					ArrayList<ExamOption> lstExamOption = new ArrayList<ExamOption>();
					for (int k = 0; subJSONArray != null && k < subJSONArray.length(); k++) {
						JSONObject optionJSONObject = subJSONArray
								.optJSONObject(k);
						ExamOption oExamOption = new ExamOption();
						oExamOption.setOptionId(optionJSONObject
								.optInt("optionId"));
						oExamOption.setOptionTitle(optionJSONObject
								.optString("optionTitle"));
						lstExamOption.add(oExamOption);
					}
					oSubjectVo.setLstOption(lstExamOption);
					lstSubjectVo.add(oSubjectVo);
				}
				return lstSubjectVo;
			}
		}).start();

	}

	/**
	 * Submits exam answers and returns the server's graded result. It runs on the caller's thread
	 * and blocks until the request finishes, so it must not be called from the UI thread. It
	 * returns null on a non-"200" code or when the reply cannot be parsed into ExamResultRetVo.
	 */
	@Override
	public ExamResultRetVo requestExamResult(TaskResportVo oTaskResportVo) {
		HashMap<String, String> requestMap = new HashMap<String, String>();
		// The report's id is sent as the exam id. Numeric and optional fields go through
		// getStringNotNull helpers, while the remaining string fields are put into the map as the
		// report holds them.
		requestMap.put("subjectVO.examId",
				PushMesUtil.getStringNotNull(oTaskResportVo.getId()));
		// Selected subjects and options are sent as strings already built by the caller; nothing
		// here formats or checks them.
		requestMap.put("subjectVO.subjectsId", oTaskResportVo.getSubjectsId());
		requestMap.put("subjectVO.optionsId", oTaskResportVo.getOptionsId());
		requestMap.put("activityId", oTaskResportVo.getActivityId());
		requestMap.put("finishState",
				PushMesUtil.getStringNotNull(oTaskResportVo.getFinishState()));
		requestMap.put("phoneType", oTaskResportVo.getPhoneType());
		requestMap.put("sysVer", oTaskResportVo.getSysVer());
		requestMap.put("beginDate", oTaskResportVo.getBeginDate());
		requestMap.put("endDate", oTaskResportVo.getEndDate());

		requestMap.put("taskId",
				PublicUtil.getStringNotNull(oTaskResportVo.getTaskId()));
		requestMap.put("taskName",
				PublicUtil.getStringNotNull(oTaskResportVo.getTaskName()));
		HashMap<String, Object> map = PhoneMPHttpRequest
				.requestGet(mContext, CourseUrl.EXAM_RESULT, requestMap);
		if ("200".equals(map.get("code").toString())) {
			String result = map.get("result").toString();
			try {
				// The whole reply body is mapped by JSONParserUtil onto ExamResultRetVo, so its
				// field names must match the server's JSON keys.
				ExamResultRetVo oExamResultRet = (ExamResultRetVo) JSONParserUtil
						.parseObj(ExamResultRetVo.class, result);
				return oExamResultRet;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return null;
	}

	/**
	 * Submits questionnaire answers on the caller's thread. It returns true only when the server
	 * answers "200" and the body's flagMsg equals "success". Any other code, another flagMsg or
	 * malformed JSON gives false.
	 */
	@Override
	public boolean requestQuestionResult(TaskResportVo oTaskResportVo) {
		HashMap<String, String> requestMap = new HashMap<String, String>();
		// As in requestQueSubject, the activity id doubles as the questionnaire id.
		requestMap.put("questionVO.questionId", oTaskResportVo.getActivityId());
		requestMap.put("questionVO.subjectsId", oTaskResportVo.getSubjectsId());
		requestMap.put("questionVO.optionsId", oTaskResportVo.getOptionsId());
		requestMap.put("finishState",
				PushMesUtil.getStringNotNull(oTaskResportVo.getFinishState()));
		requestMap.put("phoneType", oTaskResportVo.getPhoneType());
		requestMap.put("sysVer", oTaskResportVo.getSysVer());
		requestMap.put("beginDate", oTaskResportVo.getBeginDate());
		requestMap.put("endDate", oTaskResportVo.getEndDate());

		requestMap.put("taskId",
				PublicUtil.getStringNotNull(oTaskResportVo.getTaskId()));
		requestMap.put("taskName",
				PublicUtil.getStringNotNull(oTaskResportVo.getTaskName()));
		HashMap<String, Object> map = PhoneMPHttpRequest
				.requestGet(mContext, CourseUrl.QUESTION_RESULT, requestMap);
		if ("200".equals(map.get("code").toString())) {
			String result = map.get("result").toString();
			try {
				JSONObject json = new JSONObject(result);

				if ("success".equals(json.optString("flagMsg"))) {
					return true;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return false;
	}

	/**
	 * Loads a practice set on a new thread. On a "200" reply it broadcasts
	 * PRACTISE_SUBJECT_ACTION; on any other code it sends the plain no-network action, which
	 * receivers must register for as well.
	 */
	@Override
	public void requestPractiseSubject(final int practiseId, final int taskId) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				HashMap<String, String> requestMap = new HashMap<String, String>();
				requestMap.put("practiseVO.practiseId", "" + practiseId);
				if (taskId != -1) {
					requestMap.put("taskId", "" + taskId);
				}
				HashMap<String, Object> map = PhoneMPHttpRequest
						.requestGet(mContext, CourseUrl.LIST_PRACTICE,
								requestMap);
				// Starts as null so that, if the body fails to parse before the PractiseVo is
				// created, the success broadcast still goes out but carries a null extra.
				PractiseVo oPractiseVo = null;
				Intent intent = null;
				if ("200".equals(map.get("code").toString())) {
					String result = map.get("result").toString();

					try {
						JSONObject json = new JSONObject(result);

						JSONArray oJSONArray = json
								.getJSONArray("practiseContent");

						oPractiseVo = new PractiseVo();
						oPractiseVo.setSum(json.optInt("sum"));
						oPractiseVo.setPractiseId(json.optInt("practiseId"));
						oPractiseVo.setPractiseTitle(json
								.optString("practiseTitle"));
						ArrayList<ExamCategoryVo> lstExamCategoryVo = new ArrayList<ExamCategoryVo>();

						// Each practice category is parsed like an exam category, but with the
						// practice variant of parseSubject, which also keeps scores, explanations
						// and right-answer flags.
						for (int i = 0; i < oJSONArray.length(); i++) {
							JSONObject obj = oJSONArray.optJSONObject(i);
							ExamCategoryVo oExamCategoryVo = new ExamCategoryVo();
							oExamCategoryVo.setTitle(obj
									.optString("contentTitle"));
							oExamCategoryVo.setNumber(obj.optInt("number"));
							oExamCategoryVo.setScore(obj
									.optInt("subjectScore"));
							oExamCategoryVo.setType(obj.optInt("type"));

							JSONArray ctentJSONArray = obj
									.optJSONArray("content");
							ArrayList<SubjectVo> lstSubjectVo = parseSubject(
									ctentJSONArray, obj.optInt("type"));
							oExamCategoryVo.setLstSubjectVo(lstSubjectVo);
							lstExamCategoryVo.add(oExamCategoryVo);
						}
						oPractiseVo.setLstExamCategoryVo(lstExamCategoryVo);
					} catch (JSONException e) {
						Log.e(TAG, e.toString());
					}

					// The success intent is built after the try block, so a PractiseVo left
					// half-filled by a parse error is still delivered as it stands.
					intent = new Intent(PRACTISE_SUBJECT_ACTION);
					intent.putExtra(PRACTISE_SUBJECT_INTENTACTION, oPractiseVo);
				} else {
					intent = new Intent("com.huawei.action.no.network");
				}

				mContext.sendBroadcast(intent);
			}

			// Practice version of the subject parser. Besides title, id and the category type, it
			// keeps each subject's score and subjectParse text and each option's isRightFlag, so
			// the practice screen can show answers without another request.
			private ArrayList<SubjectVo> parseSubject(JSONArray ctentJSONArray,
					int type) {
				ArrayList<SubjectVo> lstSubjectVo = new ArrayList<SubjectVo>();
				for (int i = 0; i < ctentJSONArray.length(); i++) {
					JSONObject ctentJSONObject = ctentJSONArray
							.optJSONObject(i);
					SubjectVo oSubjectVo = new SubjectVo();
					oSubjectVo.setTitle(ctentJSONObject
							.optString("subjectTitle"));
					oSubjectVo.setSubjectScore(ctentJSONObject
							.optInt("subjectScore"));
					oSubjectVo.setId(ctentJSONObject.optInt("subjectId"));
					oSubjectVo.setSubjectParse(ctentJSONObject
							.optString("subjectParse"));
					JSONArray subJSONArray = ctentJSONObject
							.optJSONArray("subjectContent");

					oSubjectVo.setType(type);
					ArrayList<ExamOption> lstExamOption = new ArrayList<ExamOption>();
					// A missing subjectContent array yields an empty option list, not null.
					for (int j = 0; subJSONArray != null && j < subJSONArray.length(); j++) {
						JSONObject optionJSONObject = subJSONArray
								.optJSONObject(j);
						ExamOption oExamOption = new ExamOption();
						oExamOption.setOptionId(optionJSONObject
								.optInt("optionId"));
						oExamOption.setOptionTitle(optionJSONObject
								.optString("optionTitle"));
						oExamOption.setIsRightFlag(optionJSONObject
								.optInt("isRightFlag"));
						lstExamOption.add(oExamOption);
					}
					oSubjectVo.setLstOption(lstExamOption);
					lstSubjectVo.add(oSubjectVo);
				}
				return lstSubjectVo;
			}
		}).start();

	}

	/**
	 * Same request, parsing and broadcasts as requestPractiseSubject, plus isHrFlag=1 for the HR
	 * variant. The results share PRACTISE_SUBJECT_ACTION with the normal practice fetch.
	 */
	@Override
	public void requestPractiseSubjectHRExpand(final int practiseId,
			final int taskId) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				HashMap<String, String> requestMap = new HashMap<String, String>();
				requestMap.put("practiseVO.practiseId", "" + practiseId);
				requestMap.put("isHrFlag", "1");
				if (taskId != -1) {
					requestMap.put("taskId", "" + taskId);
				}
				HashMap<String, Object> map = PhoneMPHttpRequest
						.requestGet(mContext, CourseUrl.LIST_PRACTICE,
								requestMap);
				PractiseVo oPractiseVo = null;
				Intent intent = null;
				if ("200".equals(map.get("code").toString())) {
					String result = map.get("result").toString();

					try {
						JSONObject json = new JSONObject(result);

						JSONArray oJSONArray = json
								.getJSONArray("practiseContent");

						oPractiseVo = new PractiseVo();
						oPractiseVo.setSum(json.optInt("sum"));
						oPractiseVo.setPractiseId(json.optInt("practiseId"));
						oPractiseVo.setPractiseTitle(json
								.optString("practiseTitle"));
						ArrayList<ExamCategoryVo> lstExamCategoryVo = new ArrayList<ExamCategoryVo>();

						for (int i = 0; i < oJSONArray.length(); i++) {
							JSONObject obj = oJSONArray.optJSONObject(i);
							ExamCategoryVo oExamCategoryVo = new ExamCategoryVo();
							oExamCategoryVo.setTitle(obj
									.optString("contentTitle"));
							oExamCategoryVo.setNumber(obj.optInt("number"));
							oExamCategoryVo.setScore(obj
									.optInt("subjectScore"));
							oExamCategoryVo.setType(obj.optInt("type"));

							JSONArray ctentJSONArray = obj
									.optJSONArray("content");
							ArrayList<SubjectVo> lstSubjectVo = parseSubject(
									ctentJSONArray, obj.optInt("type"));
							oExamCategoryVo.setLstSubjectVo(lstSubjectVo);
							lstExamCategoryVo.add(oExamCategoryVo);
						}
						oPractiseVo.setLstExamCategoryVo(lstExamCategoryVo);
					} catch (JSONException e) {
						Log.e(TAG, e.toString());
					}

					intent = new Intent(PRACTISE_SUBJECT_ACTION);
					intent.putExtra(PRACTISE_SUBJECT_INTENTACTION, oPractiseVo);
				} else {
					intent = new Intent("com.huawei.action.no.network");
				}

				mContext.sendBroadcast(intent);
			}

			// Identical to the parser in requestPractiseSubject; a change to the practice payload
			// format must be made in both places.
			private ArrayList<SubjectVo> parseSubject(JSONArray ctentJSONArray,
					int type) {
				ArrayList<SubjectVo> lstSubjectVo = new ArrayList<SubjectVo>();
				for (int i = 0; i < ctentJSONArray.length(); i++) {
					JSONObject ctentJSONObject = ctentJSONArray
							.optJSONObject(i);
					SubjectVo oSubjectVo = new SubjectVo();
					oSubjectVo.setTitle(ctentJSONObject
							.optString("subjectTitle"));
					oSubjectVo.setSubjectScore(ctentJSONObject
							.optInt("subjectScore"));
					oSubjectVo.setId(ctentJSONObject.optInt("subjectId"));
					oSubjectVo.setSubjectParse(ctentJSONObject
							.optString("subjectParse"));
					JSONArray subJSONArray = ctentJSONObject
							.optJSONArray("subjectContent");

					oSubjectVo.setType(type);
					ArrayList<ExamOption> lstExamOption = new ArrayList<ExamOption>();
					for (int j = 0; subJSONArray != null && j < subJSONArray.length(); j++) {
						JSONObject optionJSONObject = subJSONArray
								.optJSONObject(j);
						ExamOption oExamOption = new ExamOption();
						oExamOption.setOptionId(optionJSONObject
								.optInt("optionId"));
						oExamOption.setOptionTitle(optionJSONObject
								.optString("optionTitle"));
						oExamOption.setIsRightFlag(optionJSONObject
								.optInt("isRightFlag"));
						lstExamOption.add(oExamOption);
					}
					oSubjectVo.setLstOption(lstExamOption);
					lstSubjectVo.add(oSubjectVo);
				}
				return lstSubjectVo;
			}
		}).start();

	}

	/**
	 * Submits practice answers on the caller's thread, blocking until the reply arrives. It
	 * returns the parsed ExamResultRetVo, or null on a non-"200" code or a parse failure.
	 */
	@Override
	public ExamResultRetVo requestParResult(final TaskResportVo oTaskResportVo) {

		HashMap<String, String> requestMap = new HashMap<String, String>();
		requestMap.put("practiseVO.subjectsId", oTaskResportVo.getSubjectsId());
		requestMap.put("practiseVO.optionsId", oTaskResportVo.getOptionsId());
		// The activity id is sent as the practice id, mirroring how requestPractiseSubject's
		// practiseId reaches the server.
		requestMap
				.put("practiseVO.practiseId", oTaskResportVo.getActivityId());
		requestMap.put("finishState",
				PushMesUtil.getStringNotNull(oTaskResportVo.getFinishState()));
		requestMap.put("phoneType", oTaskResportVo.getPhoneType());
		requestMap.put("sysVer", oTaskResportVo.getSysVer());
		requestMap.put("beginDate", oTaskResportVo.getBeginDate());
		requestMap.put("endDate", oTaskResportVo.getEndDate());

		requestMap.put("taskId",
				PublicUtil.getStringNotNull(oTaskResportVo.getTaskId()));
		requestMap.put("taskName",
				PublicUtil.getStringNotNull(oTaskResportVo.getTaskName()));
		HashMap<String, Object> map = PhoneMPHttpRequest
				.requestGet(mContext, CourseUrl.PRACTICE_RESULT, requestMap);
		if ("200".equals(map.get("code").toString())) {
			String result = map.get("result").toString();
			try {
				ExamResultRetVo oExamResultRet = (ExamResultRetVo) JSONParserUtil
						.parseObj(ExamResultRetVo.class, result);
				return oExamResultRet;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return null;
	}

	/**
	 * Same submission as requestParResult with isHrFlag=1 added, so HR practice results are graded
	 * by the HR variant on the server.
	 */
	@Override
	public ExamResultRetVo requestParResultHRExpand(TaskResportVo oTaskResportVo) {
		HashMap<String, String> requestMap = new HashMap<String, String>();
		requestMap.put("practiseVO.subjectsId", oTaskResportVo.getSubjectsId());
		requestMap.put("practiseVO.optionsId", oTaskResportVo.getOptionsId());
		requestMap
				.put("practiseVO.practiseId", oTaskResportVo.getActivityId());
		requestMap.put("finishState",
				PushMesUtil.getStringNotNull(oTaskResportVo.getFinishState()));
		requestMap.put("phoneType", oTaskResportVo.getPhoneType());
		requestMap.put("sysVer", oTaskResportVo.getSysVer());
		requestMap.put("beginDate", oTaskResportVo.getBeginDate());
		requestMap.put("endDate", oTaskResportVo.getEndDate());

		requestMap.put("taskId",
				PublicUtil.getStringNotNull(oTaskResportVo.getTaskId()));
		requestMap.put("taskName",
				PublicUtil.getStringNotNull(oTaskResportVo.getTaskName()));
		requestMap.put("isHrFlag", "1");
		HashMap<String, Object> map = PhoneMPHttpRequest
				.requestGet(mContext, CourseUrl.PRACTICE_RESULT, requestMap);
		if ("200".equals(map.get("code").toString())) {
			String result = map.get("result").toString();
			try {
				ExamResultRetVo oExamResultRet = (ExamResultRetVo) JSONParserUtil
						.parseObj(ExamResultRetVo.class, result);
				return oExamResultRet;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return null;
	}

	/**
	 * Loads one page of tasks for a task state on a new thread and reports through
	 * LocalBroadcastManager, not the global sendBroadcast used elsewhere here. Receivers must
	 * register locally. Every outcome's action ends with the task state, so lists for different
	 * states never reach each other's receivers.
	 */
	@Override
	public void requestTaskVoList(final int taskState, final int currentPage,
			final int pageSize) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				HashMap<String, String> requestMap = new HashMap<String, String>();
				requestMap.put("taskType", "" + taskState);
				requestMap.put("currentPage", "" + currentPage);
				requestMap.put("pageSize", "" + pageSize);
				HashMap<String, Object> map = PhoneMPHttpRequest
						.requestGet(mContext, CourseUrl.LIST_TASK, requestMap);
				// A missing or non-numeric code becomes -1 and falls to the generic failure
				// branch.
				int code = PublicUtil.parseInt(map.get("code").toString(), -1);
				// The action is left unset here and chosen per outcome below, so each branch must
				// set one before the broadcast.
				Intent intent = new Intent();
				if (code == 200) {
					String result = map.get("result").toString();
					LogUtil.debug("result mytask:" + result);
					ArrayList<TaskVoNew> lstTaskVo = new ArrayList<TaskVoNew>();
					try {
						JSONObject json = new JSONObject(result);
						JSONArray oJSONArray = json.getJSONArray("list");
						if (oJSONArray == null) {
							return;
						}
						for (int i = 0; i < oJSONArray.length(); i++) {
							JSONObject obj = oJSONArray.optJSONObject(i);
							TaskVoNew vo = new TaskVoNew();
							vo.setTaskId(obj.optInt("taskId"));
							// Numeric fields default to -1 instead of optInt's 0, so a missing
							// value can be told apart from a real zero; taskId keeps the 0
							// default.
							vo.setTaskType(obj.optInt("taskType", -1));
							vo.setFinishState(obj.optInt("finishState", -1));
							vo.setTaskTitle(obj.optString("taskTitle"));
							vo.setDescription(obj.optString("description"));
							vo.setStartDate(obj.optString("startDate"));
							vo.setEndDate(obj.optString("endDate"));
							vo.setFinishDate(obj.optString("finishDate"));
							vo.setCourseId(obj.optInt("courseId", -1));
							vo.setCourseType(obj.optInt("courseType", -1));
							vo.setExpired(obj.optInt("expired", -1));
							vo.setRight(obj.optInt("right", -1));
							vo.setImageId(obj.optString("imageId"));
							vo.setPaperId(obj.optInt("paperId", -1));
							vo.setCourseTitle(obj.optString("courseTitle"));
							vo.setUrl(obj.optString("url"));
							vo.setExamStartDate(obj.optString("examStartDate"));
							vo.setExamEndDate(obj.optString("examEndDate"));
							lstTaskVo.add(vo);
						}
						// Total page count for paging, e.g. 45 tasks at pageSize 10 would come
						// back from the server as totalPage 5; it is sent next to the list under
						// COUNT_PAGE.
						int countpage = json.optInt("totalPage");
						// For taskState 1 this yields TASKVO_LIST_ACTION followed by "1", matching
						// the prefix constant's suffix rule.
						intent.setAction(TASKVO_LIST_ACTION + taskState);
						intent.putExtra(TASKVO_INTENTACTION, lstTaskVo);
						intent.putExtra(COUNT_PAGE, countpage);
					} catch (JSONException e) {
						Log.e(TAG, e.toString());
						// A parse error turns the outcome into a failure broadcast for this state,
						// replacing the success action even if the list was partly built.
						intent.setAction("com.huawei.action.get.data.failure"
								+ taskState);
					}
				} else if (code == 10009) {
					intent.setAction("com.huawei.action.no.network"
							+ taskState);
				} else {
					intent.setAction("com.huawei.action.get.data.failure"
							+ taskState);
				}
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(
						intent);
			}
		}).start();
	}
}
