/*
 * Shows a MOOC course's FAQ as HTML in a WebView. onCreate records the screen width. onCreateView
 * then calls initData to inflate, bind and configure the view, calls loadData to request the FAQ
 * for courseId, and returns the inflated view. The callback matches the response by
 * REQUEST_MOOC_COURSE_FAQ and hands the parsed entity to fillData, which rewrites paths and image
 * sizes and loads the HTML. courseId must be set before the view is created, or 0 is requested.
 */
package huawei.ilearning.apps.mooc.fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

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
import huawei.ilearning.apps.mooc.service.entity.MoocFAQResultEntity;
import huawei.ilearning.service.app.entity.ResultType;

public class MoocFAQFragment extends BasicFragment {
	public long courseId;
	public int clazzId;

	/**
	 * Tags the FAQ request so that the callback ignores responses carrying any other request code.
	 */
	public static final int REQUEST_MOOC_COURSE_FAQ = 0x1234;

	private float screenWidth;

	@ViewInject(R.id.mooc_fqa_content)
	private WebView webView_content;

	/**
	 * Returns a bare fragment. courseId and clazzId keep their defaults until the setters are
	 * called.
	 */
	public static MoocFAQFragment getInstance() {

		MoocFAQFragment fragment = new MoocFAQFragment();

		return fragment;
	}

	public void setClazzId(int clazzId) {
		this.clazzId = clazzId;
	}

	public void setCourseId(long courseId) {
		this.courseId = courseId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Width in density-independent pixels; for example, 720 px at density 2.0 gives 360.
		// fillData passes 10 less as the image width.
		screenWidth = dm.widthPixels / dm.density;
	}

	/**
	 * Holds the layout that initData inflates and that onCreateView returns.
	 */
	private View view;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// initData must run before loadData so that webView_content is bound and configured before
		// a response can reach fillData.
		initData();
		loadData(0);
		return view;
	}

	private String encoding = "UTF-8";
	private String mimeType = "text/html";

	public void initData() {
		view = View.inflate(mContext, R.layout.mooc_fqa_fragment, null);
		IOCUtils.inject(this, view);

		String appCachePath = getActivity().getApplicationContext().getCacheDir().getAbsolutePath();

		WebSettings websettings = webView_content.getSettings();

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

	}

	public void loadData(int i) {
		try {
			MoocCourseService.getMoocCourseFAQ(mContext, REQUEST_MOOC_COURSE_FAQ, callback, courseId);
		} catch (Exception e) {
			LogUtils.e(e.toString());

			// Closes the wait dialog when the request cannot be started.
			dismissWaitDialog();
		}
	}

	EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra() {

		@Override
		public void onFinish(int requestCode) {
		}

		@Override
		public void onSuccess(int requestCode, ResultEntity re) {
			if (requestCode == REQUEST_MOOC_COURSE_FAQ) {
				if (re.flag == ResultType.SUCCESS.code) {
					MoocFAQResultEntity data = (MoocFAQResultEntity) re.getSingleT(MoocFAQResultEntity.class);
					if (data != null) {

						fillData(data);
					}
				} else {
					showToast(LanguageInfo.l_get_data_failure[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
					// Closes the wait dialog only on a failed result. The success path leaves the
					// dialog as it is.
					dismissWaitDialog();
				}
			}
		}
	};

	private void fillData(MoocFAQResultEntity data) {
		@SuppressWarnings("unused")
		long courseId = data.il_courseId;
		String faqString = data.il_faqString;
		LogUtils.d("FAQ内容：" + faqString);
		// A null or empty FAQ leaves the WebView without content.
		if (!StringUtils.isEmptyOrNull(faqString)) {

			// Same processing as the course summary: portal paths become mobile paths, and the
			// screen width minus 10 goes to regexHtmlImage. The HTML is then loaded against the
			// server URL so that relative links resolve.
			String content = faqString.replaceAll("/ilearningportal/", "/ilearningmobile/");
			try {
				content = PublicUtil.regexHtmlImage(content, screenWidth - 10);
				webView_content.loadDataWithBaseURL(Enviroment.SERVER_URL, content, mimeType, encoding, "");
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception while processing or loading the HTML shows the failure toast.
				showToast(LanguageInfo.l_get_data_failure[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
			}

		}
	}
}
