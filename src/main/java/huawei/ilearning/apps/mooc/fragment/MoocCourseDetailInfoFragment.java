/*
 * Shows a MOOC course's details. When the view is created, it inflates and binds the layout and
 * configures the summary WebView. It then requests the course by courseId and clazzId through
 * MoocCourseService. The response arrives in callback, which stores the parsed course and calls
 * fillData to fill the text views and render the summary HTML. Both ids must be set through the
 * setters before the view is created, because the request reads them at that point.
 */
package huawei.ilearning.apps.mooc.fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.huawei.it.ilearning.android.Enviroment;
import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.engine.util.LogUtils;
import com.huawei.it.ilearning.engine.view.IOCUtils;
import com.huawei.base.view.annotation.ViewInject;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.mjet.utility.StringUtils;

import huawei.ilearning.apps.BasicFragment;
import huawei.ilearning.apps.mooc.service.MoocCourseService;
import huawei.ilearning.apps.mooc.service.entity.MoocCourseListEntity;
import huawei.ilearning.service.app.entity.ResultType;

public class MoocCourseDetailInfoFragment extends BasicFragment {


	private long courseId;
	/**
	 * Stays -1 when setMoocClazzId is never called, and that value is sent as-is with the course
	 * request.
	 */
	private int clazzId = -1;
	private MoocCourseListEntity course;

	@ViewInject(R.id.txt_teacher)
	private TextView txt_teacher;

	@ViewInject(R.id.txt_learn_time)
	private TextView txt_learn_time;

	@ViewInject(R.id.txt_learn_frequence)
	private TextView txt_learn_frequence;

	@ViewInject(R.id.txt_language)
	private TextView txt_language;

	@ViewInject(R.id.txt_note)
	private WebView txt_note;

	/**
	 * Screen width in density-independent pixels. It is computed in onCreateView before the
	 * request starts, so it is ready when fillData sizes the summary images.
	 */
	float screenWidth;

	public void setMoocCourseId(long courseId) {
		this.courseId = courseId;
	}

	public void setMoocClazzId(int clazzId) {
		this.clazzId = clazzId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        DisplayMetrics dm = getResources().getDisplayMetrics(); 
        // For example, 1080 px wide at density 3.0 gives 360, and fillData later passes 350.
        screenWidth = dm.widthPixels / dm.density; 
        
		View view = inflater.inflate(R.layout.mooc_course_info, null);

		// Binds the @ViewInject fields to views in the inflated layout. It must run before
		// txt_note's settings are read below and before fillData writes to any of the views.
		IOCUtils.inject(this, view);

		String appCachePath = this.getActivity().getApplicationContext().getCacheDir().getAbsolutePath();

		WebSettings websettings = txt_note.getSettings();

		websettings.setAppCacheEnabled(true);
		websettings.setAppCachePath(appCachePath);
		websettings.setPluginState(WebSettings.PluginState.ON);
		websettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		websettings.setJavaScriptEnabled(true);
		websettings.setDomStorageEnabled(true);
		websettings.setAppCacheMaxSize(1024 * 1024 * 8);
		websettings.setAllowFileAccess(true);
		websettings.setDefaultTextEncodingName("UTF-8");
		websettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		// Starts the request last, so the response handler finds every view already bound and the
		// WebView already configured.
		initData();
		return view;
	}

	@Override
	public void initData() {

		try {
			MoocCourseService.getCourse(getActivity(), MOOC_COURSE_DETAIL_CODE, callback, courseId,
					clazzId);
		} catch (Exception e) {
			LogUtils.e(e.toString());
		}
	}

	@Override
	public void loadData(int i) {

	}

	@SuppressWarnings("deprecation")
	private void fillData() {
		if (course != null) {
			txt_language.setText(course.courseLanguage);

			String teacherName = course.teacherName;
			// Keeps only the part before the first space, so "Ann Lee" becomes "Ann". The contains
			// check avoids calling substring with an index of -1.
			if (teacherName != null && teacherName.contains(" ")) {
				teacherName = teacherName.substring(0, teacherName.indexOf(" "));
			}
			txt_teacher.setText(teacherName);

			// Appends the literal unit character to the number, with no formatting or
			// localization.
			txt_learn_time.setText(course.weekCount + "周");
			txt_learn_frequence.setText(course.courseStandardLength);
			if (!StringUtils.isEmptyOrNull(course.courseSummarize)) {
				// Rewrites every occurrence of the portal path segment to the mobile one. The
				// pattern has no regex metacharacters, so it matches literally.
				String note = course.courseSummarize.replaceAll("/ilearningportal/", "/ilearningmobile/");
				try {
					note = PublicUtil.regexHtmlImage( note,  screenWidth - 10) ;
					// Using the server URL as the base lets relative links and image paths in the
					// summary resolve against the server.
					txt_note.loadDataWithBaseURL(Enviroment.SERVER_URL, note, mimeType, encoding, "");
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}
	}

	final String encoding = "UTF-8";
	final String mimeType = "text/html";
	private final int MOOC_COURSE_DETAIL_CODE = 22;

	EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra() {

		@Override
		public void onFinish(int requestCode) {
		}

		@Override
		public void onSuccess(int requestCode, ResultEntity re) {
			// A non-success flag shows the localized failure toast and leaves the views unchanged.
			if (re.flag == ResultType.SUCCESS.code) {
				switch (requestCode) {
				case MOOC_COURSE_DETAIL_CODE:
					MoocCourseListEntity course = (MoocCourseListEntity) re.getSingleT(MoocCourseListEntity.class);
					// A null parse keeps any course already shown and does not refill the views.
					if (course != null) {
						MoocCourseDetailInfoFragment.this.course = course;
						fillData();
					}
					break;

				default:
					break;
				}
			} else {
				showToast(LanguageInfo.l_get_data_failure[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
			}
		}
	};

}
