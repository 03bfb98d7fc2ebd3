/*
 * Shows the detail screen for one message: its title, its date and a body rendered either as HTML
 * in a WebView or as plain text, plus an optional detail button. onCreate sets up the layout and
 * the WebView, wires the listeners, then calls requestData. requestData reads the MessageItem from
 * the intent. MOOC (target type 20) and share (target type 21) messages are rendered locally with
 * an appended link; every other message is requested through CoursesBiz, handing it mHandler. The
 * isMooc and isShare flags set in requestData decide how the WebViewClient turns tapped links into
 * intents, while fields stored by fillData decide where the detail button leads.
 */
package com.huawei.it.ilearning.android.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.it.ilearning.android.CSApplication;
import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.BaseActivity;
import com.huawei.it.ilearning.android.activity.course.CourseDetail;
import com.huawei.it.ilearning.android.activity.mylearning.MyQuestionnaireActivity;
import com.huawei.it.ilearning.android.activity.mylearning.MyTaskDetailActivity;
import com.huawei.it.ilearning.android.activity.topic.TopicDetailActivity;
import com.huawei.it.ilearning.android.activity.video.VideoDetail;
import com.huawei.it.ilearning.android.biz.CourseBizFactory;
import com.huawei.it.ilearning.android.biz.CoursesBiz;
import com.huawei.it.ilearning.android.biz.vo.Course;
import com.huawei.it.ilearning.android.biz.vo.MessageData;
import com.huawei.it.ilearning.android.biz.vo.MessageItem;
import com.huawei.it.ilearning.android.util.BitmapUtil;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.LogUtil;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.mjet.utility.StringUtils;

import huawei.ilearning.App;
import huawei.ilearning.apps.mooc.MoocClassDetailActivity;
import huawei.ilearning.apps.mooc.MoocCourseDetailActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class MessageDetailActivity extends BaseActivity{
	
	private LinearLayout llbtnBack;
	private TextView tvtitle;
	private TextView msgTitle;
	private WebView msgDetailWeb;
	private TextView txtDate;
	private String activityId;
	private Button mdetail;
	/**
	 * Value of msg.what that mHandler treats as a detail reply; msg.obj must then be a MessageData
	 * and msg.arg1 the message type.
	 */
	public static final int MSG_DETIAL = 17;
	private static final int TIMEOUT = 32;
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case MSG_DETIAL:
					// fillData gets a MessageData here, so it takes its second branch; the date
					// shown from the intent item is kept because fillData only writes an empty
					// date view.
					msgData = (MessageData)msg.obj;
					int msgType = msg.arg1;
					fillData(msgData);
					// The HTML body arrives Base64-encoded; the decoded bytes become a String
					// using the platform default charset.
					byte[] base64Bytes = Base64.decode(msgData.getHtmlContent().getBytes(),Base64.DEFAULT);
					String str = new String(base64Bytes);
					// arg1 picks the rendering in loadDetail: 1 is HTML, 2 is plain text, and any
					// other value shows nothing.
					loadDetail(str,msgType);
					break;
				case TIMEOUT:
					// The timeout text is taken from LanguageInfo at the current language index.
					PublicUtil.squareToast(MessageDetailActivity.this,
							LanguageInfo.l_time_out[LanguageInfo.CURRENT_LANGUAGE_INDEX],
							null,Toast.LENGTH_SHORT).show();
					break;
			}
		};
	};
	private CoursesBiz biz;
	private MessageData msgData;
	private int msgRelatingType;
	/**
	 * Width in density-independent pixels, so 1080 px at density 3 gives 360, and images are later
	 * sized to 360 - 10 = 350.
	 */
	private float screenWidth;
	/**
	 * Copy of the message's expired flag, set only when fillData enables the button; for
	 * questionnaires "1" means expired and "2" means not started.
	 */
	private String expired;
	private TextView msg_detail_txt;
	
	//跳转后的Activity
	private static final Class<?> CLAZZ_COURSE_DETAIL = MoocCourseDetailActivity.class;
	private static final Class<?> CLAZZ_CLASS_DETAIL = MoocClassDetailActivity.class;
	
	//跳转的策略
	//评价 
	private static final String TYPE_RATTING = "ratting";
	//进入班级
	private static final String TYPE_OPEN_CLAZZ = "openClazz";
	//关注
	private static final String TYPE_FAVARITE = "favorite";
	//公告
	private static final String TYPE_NOTICE = "notice";
	//选课
	private static final String TYPE_ENROLL = "enroll";
	//结课
	private static final String TYPE_CLOSE_CLAZZ = "closeClazz";
	
	//公告Fragment
	private static final int TAB_INDEX_NOTICE = 0;
	//MTC
	private static final int TAB_INDEX_TOC = 1;
	//评测留评Fragment
	private static final int TAB_INDEX_RATTING = 2;
	
	private void iniLayout() {
		msgTitle = (TextView)findViewById(R.id.msgTitle);
		txtDate = (TextView)findViewById(R.id.txtDate);
		View top_action = findViewById(R.id.messagedetail_rl_title);
		ViewGroup.LayoutParams top_params = top_action.getLayoutParams();
		// The title bar height is set through BitmapUtil from the value 90, so it follows the
		// screen size instead of the layout file.
		top_params.height = BitmapUtil.getPercentHForDix(this, 90);
        top_action.setLayoutParams(top_params);
        mdetail = (Button) findViewById(R.id.message_detail_btn_detail);
		tvtitle = (TextView)findViewById(R.id.messagedetail_tv_title);
		llbtnBack = (LinearLayout)findViewById(R.id.messagedetail_back_linearlayout);
		msgDetailWeb = (WebView)findViewById(R.id.msg_detail);
		String appCachePath = getApplicationContext().getCacheDir()
				.getAbsolutePath();
		// Turns on JavaScript, DOM storage, file access and an app cache in the app cache
		// directory capped at 8 * 1024 * 1024 = 8388608 bytes.
		WebSettings webs = msgDetailWeb.getSettings();
		webs.setAppCacheEnabled(true);
		webs.setAppCachePath(appCachePath);
		webs.setPluginState(WebSettings.PluginState.ON);
		webs.setCacheMode(WebSettings.LOAD_DEFAULT);
		webs.setJavaScriptEnabled(true);
		webs.setDomStorageEnabled(true);
		webs.setAppCacheMaxSize(8 * 1024 * 1024);
		webs.setAllowFileAccess(true);
		webs.setDefaultTextEncodingName("UTF-8");
		webs.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		msg_detail_txt = (TextView)findViewById(R.id.msg_detail_txt);
		// The button stays hidden until fillData finds a "##" URL or the "-1000" marker.
		mdetail.setVisibility(View.GONE);
		msgDetailWeb.setWebViewClient(new WebViewClient(){
        	@Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		    	//解析Url
		    	LogUtil.d("url="+url);
		    	if((isMooc||isShare)){
		    		try {
						url = URLDecoder.decode(url, "utf-8");
						url = url.replace(CSApplication.HEAD_URL, "");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
		    	}
		    	if(isMooc){
		    		//加载MOOC详情，需要对Url进行解析
		    		checkMoocUrl(url);
		    	}else if(isShare){
		    		//加载课程详情，将课程ID和班级ID取出,并跳转到Mooc课程面板界面
		    		checkShare(url);
		    	}else{
		    		// For ordinary messages, the tapped link opens inside this same WebView.
		    		view.loadUrl(url);
		    	}
		        // Returning true for every URL means the WebView never navigates on its own; only
		        // the loadUrl call above loads pages.
		        return true;
		    }

			private void checkShare(String url) {
				if(url!=null){
    				if(url.contains("share://")){
    					Intent intent = null;
    					try{
    						intent = new Intent(MessageDetailActivity.this,MoocCourseDetailActivity.class);
    						long courseId = (long) PublicUtil.parseDouble(url.split(":")[2]);
    						int classId = PublicUtil.parseInt(url.split(":")[3]);
    						intent.putExtra("intent_extra_mooc_course_id", courseId);//课程ID
    						intent.putExtra("intent_extra_mooc_task_id", classId);
    						MessageDetailActivity.this.startActivity(intent);
    					} catch (Exception e) {
    						e.printStackTrace();
    					}
    					return;
    				}
    			}
			}
		    
			/**
			 * 检查Mooc的Url
			 * @param url
			 */
			private boolean checkMoocUrl(String url) {
				// Tries the types in order and stops at the first one that starts an activity.
				// Rating opens the class detail screen; every other type opens the course detail
				// screen. The caller ignores the result.
				return check(url,TYPE_RATTING,TAB_INDEX_RATTING,CLAZZ_CLASS_DETAIL)||
					   check(url,TYPE_OPEN_CLAZZ,TAB_INDEX_TOC)||
					   check(url,TYPE_CLOSE_CLAZZ,TAB_INDEX_TOC)||
					   check(url,TYPE_ENROLL,TAB_INDEX_TOC)||
					   check(url,TYPE_NOTICE,TAB_INDEX_NOTICE)||
					   check(url,TYPE_FAVARITE,TAB_INDEX_TOC);
			}
			/**
			 * 验证URL
			 * @param urlText 验证的URL
			 * @param type 验证类型
			 * @param index 跳转的页面
			 */
			private boolean check(String urlText,String type,int index){
				// Overload that defaults the target to the MOOC course detail screen.
				return check(urlText, type, index,CLAZZ_COURSE_DETAIL);
			}
			
			/**
			 * 检查URL是否正确
			 * @param urlText 检查的URL
			 * @param type 验证类型
			 * @param index 跳转的页面
			 * @param clazz 跳转的页面的Class
			 * @return 是否能跳转
			 */
			
			private boolean check(String urlText,String type,int index,Class<?> clazz){
				String preStr = "imooc://"+type+":";
				List<String> text = new ArrayList<String>();
				Intent intent = null; 
				try{
					if(urlText.contains(preStr)){
						String url = urlText.substring(preStr.length());
						String[] strs = url.split(",");
						for(int i = 0 ;i < strs.length ; i++ ){
							text.add(strs[i].split(":")[1]);
						}
						intent = new Intent(MessageDetailActivity.this,clazz);
						// The course and class targets are told apart by simple class name; the
						// course screen also gets the from-home flag and the course name.
						if(MoocCourseDetailActivity.class.getSimpleName().equals(clazz.getSimpleName())){
							intent.putExtra("intent_extra_is_from_home", true);
							// A non-numeric course id becomes -1. A URL with too few pieces
							// throws, is caught, and returns false, so checkMoocUrl moves on to
							// the next type.
							intent.putExtra("intent_extra_mooc_course_id",PublicUtil.parseLong(text.get(2),-1)); 
							intent.putExtra("intent_extra_mooc_task_id", PublicUtil.parseInt(text.get(0))); 
							intent.putExtra("intent_extra_course_name", text.get(3));
						}else{
							intent.putExtra("intent_extra_mooc_task_id",PublicUtil.parseInt(text.get(0)));//班级ID  
							intent.putExtra("intent_extra_mooc_title",text.get(1));//课程的title 
							intent.putExtra("intent_extra_mooc_course_id",PublicUtil.parseLong(text.get(2),-1));
						}
						intent.putExtra("intent_extra_init_position",index); 
						MessageDetailActivity.this.startActivity(intent);
						return true;
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}
	    });
	    
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		// Measured before setContentView because loadDetail needs it for image sizing.
		screenWidth = displayMetrics.widthPixels / displayMetrics.density;
		setContentView(R.layout.message_detail);
		iniLayout();
		initListener();
		requestData();
	}

	private boolean isMooc = false;
	
	private boolean isShare = false;
	
	private void requestData(){
		// The message arrives as a serializable extra under "msgDetail".
		MessageItem msg = (MessageItem) getIntent().getSerializableExtra("msgDetail");
		
		//若是MOOC或分享消息，则直接加载，不需要去请求
		fillData(msg);
		if(msg!=null&&msg.getMsgDatas()!=null&&msg.getMsgDatas().size()!=0){
			MessageData data = (MessageData) msg.getMsgDatas().get(0);
			int targetType = data.getTargetType();
			// Only the first MessageData is examined. Its target type 20 marks a MOOC message and
			// 21 a share message.
			if(20 == targetType){
				isMooc = true;
				//加载详情
				loadMoocDetail(data.getDesc(),data.getMoocUrl());
			}else if(21 == targetType){
				isShare = true;
				//直接加载网页
				loadShareDetail(data.getDesc(),msg.getUrl());
				return;
			}
		}
		// The MOOC branch falls through to here, and this return stops it before the network
		// request.
		if(isMooc||isShare){
			return;
		}
		int msgType = msg.getMsgType();
		biz = CourseBizFactory.getInstance(getApplicationContext());
		// The message type is sent as a string. The reply is expected on mHandler as MSG_DETIAL or
		// TIMEOUT.
		biz.requestMsgDetail(msg,""+msgType,mHandler);
	}
	
	/**
	 * 加载课程详情(分享消息)
	 * @param text
	 * @param urlText
	 */
	private void loadShareDetail(String text, String urlText) {
		// Appends an anchor to the description whose href is the URL-encoded share link, then
		// renders the result as HTML (type 1).
		if(!TextUtils.isEmpty(urlText)){
			String url = "查看课程";
			String href = null;
			try {
				// Encoding keeps quotes and colons in the link from breaking the href attribute;
				// shouldOverrideUrlLoading decodes it again.
				urlText = URLEncoder.encode(urlText, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			href = " <a href=\""+urlText+"\">"+url+"</a>";
			text += href;
		}
		loadDetail(text, 1);
	}

	/**
	 *加载详情
	 * @param text
	 * @param urlText
	 */
	private void loadMoocDetail(String text, String urlText){
		if(!TextUtils.isEmpty(urlText)){
			String url = null;
			String href = null;
			// The link label is chosen by substring, with rating tested first. closeClazz and
			// favorite links fall through to the generic label.
			if(urlText.contains(TYPE_RATTING)){
				url = "查看评论";
			}else if(urlText.contains(TYPE_OPEN_CLAZZ)||urlText.contains(TYPE_ENROLL)){
				url = "进入班级";
			}else if(urlText.contains(TYPE_NOTICE)){
				url = "查看公告";
			}else{
				url = "查看详情";
			}
			try {
				urlText = URLEncoder.encode(urlText, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			href = " <a href=\""+urlText+"\">"+url+"</a>";
			text += href;
		}
		loadDetail(text, 1);
	}
	/**
	 * Accepts either a MessageItem or a MessageData; any other non-null type fails the cast. Both
	 * branches read the same six fields.
	 */
	private void fillData(Object obj){
		if(obj == null){
			return;
		}
		String title = "";
		String expired = "";
		String url = "";
		String pubDate = "";
		MessageItem msg;
		MessageData msgData;
		int imType;
		int isKnockOff;
		if(obj instanceof MessageItem){
			msg = (MessageItem)obj;
			title = msg.getMsgTitle();
			url = msg.getUrl();
			isKnockOff = msg.getIsKnockOff();
			imType = msg.getImType();
			expired = msg.getExpired();
			pubDate = msg.getPubDate();
		}else{
			msgData = (MessageData)obj;
			title = msgData.getMsgTitle();
			url = msgData.getUrl();
			imType = msgData.getImType();
			expired = msgData.getExpired();
			isKnockOff = msgData.getIsKnockOff();
			pubDate = msgData.getPubDate();
		}
		if(title!=null){
			msgTitle.setText(title);
			}
		if(pubDate!=null){
			// Keeps only the text before the first space and turns dashes into slashes, so
			// "yyyy-MM-dd HH:mm" shows as "yyyy/MM/dd".
			if(pubDate.indexOf(" ")>0){
				//截取出日期
				pubDate = pubDate.substring(0,pubDate.indexOf(" "));
			}
			pubDate = pubDate.replace("-", "/");
			// Writes the date only while the view is empty, so the second call from mHandler
			// cannot replace the date taken from the intent.
			if(TextUtils.isEmpty(txtDate.getText().toString())){
				txtDate.setText(pubDate);
			}
			
			}
					// A URL of the form "<id>##..." links to a related item; the part before the
					// first "##" becomes activityId. The button is shown unless imType is 15 with
					// isKnockOff 0.
					if(StringUtils.isEmptyOrNull(url) || "null".equals(url)){
					}else{
						if(url.contains("##")){
							if(imType!=15||(imType==15&&isKnockOff!=0)){
								mdetail.setVisibility(View.VISIBLE);
								String[] sp = url.split("##");
								activityId = sp[0];
								msgRelatingType = imType;
								MessageDetailActivity.this.expired = expired;
								}
						}
					}
				// "-1000" shows the button with a listener that only shows a toast. It replaces
				// the listener from initListener, which ran earlier.
				if("-1000".equals(url)){
					mdetail.setVisibility(View.VISIBLE);
					mdetail.setOnClickListener(new android.view.View.OnClickListener() {
						@Override
						public void onClick(View v) {
							App.showToast("请更新应用后查看");
						}
					});
				}
	}
	private void loadDetail(String regexTxt,int msgType){
		//消息类型
		if(msgType == 1){
			// regexHtmlImage is given the screen width minus 10 dp as the image width.
			String regexHtmlImage = PublicUtil.regexHtmlImage(regexTxt,screenWidth - 10);
			String htmlStr;
			// 小应用处理服务器
			while (regexHtmlImage != null && regexHtmlImage.contains("/ilearningmobile/")) {
				regexHtmlImage = regexHtmlImage.replace("/ilearningmobile/", "");
			}
			// 主站处理服务器
			while (regexHtmlImage != null && regexHtmlImage.contains("/ilearningportal/")) {
				regexHtmlImage = regexHtmlImage.replace("/ilearningportal/", "");
			}
			htmlStr = regexHtmlImage;
			msgDetailWeb.loadDataWithBaseURL(CSApplication.HEAD_URL, htmlStr,
					"text/html", "utf-8", null);
		}else if(msgType == 2){//文本类型
			// Plain-text messages hide the WebView and use the TextView instead.
			msgDetailWeb.setVisibility(View.GONE);
			msg_detail_txt.setVisibility(View.VISIBLE);
			msg_detail_txt.setText(regexTxt);
		}
		
	}
	
	private void initListener(){
		// Acts only when fillData stored a non-empty activityId and a non-zero type. The type
		// selects course (1), video (2), topic (3), a not-available toast (15 and 16),
		// questionnaire (-6) or task (-5). A non-numeric id makes Long.parseLong throw, and that
		// exception is not caught.
		mdetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//根据消息关联的id值，跳到相关的页面
				if(!StringUtils.isEmptyOrNull(activityId) && msgRelatingType != 0){
					Intent intent = new Intent();
					switch(msgRelatingType){
						case 1://课程
							intent.setClass(MessageDetailActivity.this, CourseDetail.class);
							// The Course constructor argument differs by target: 1 for course, 2
							// for topic, 3 for video.
							Course course = new Course(1);
							course.setId(Long.parseLong(activityId));
							intent.putExtra("course", course);
							startActivity(intent);
							break;
						case 3://话题  类型
							intent.setClass(MessageDetailActivity.this, TopicDetailActivity.class);
							Course topic = new Course(2);
							topic.setId(Long.parseLong(activityId));
							intent.putExtra("course", topic);
							startActivity(intent);
							break;
						case 2://视频类型
							intent.setClass(MessageDetailActivity.this, VideoDetail.class);
							Course video = new Course(3);
							video.setId(Long.parseLong(activityId));
							intent.putExtra("course", video);
							startActivity(intent);
							break;
						case 15:
							Toast.makeText(getApplicationContext(), getString(R.string.function_not), Toast.LENGTH_SHORT).show();
							break;
						case 16:
							Toast.makeText(getApplicationContext(), getString(R.string.function_not), Toast.LENGTH_SHORT).show();
							break;
						case -6://问卷
							// Expired ("1") and not-started ("2") questionnaires only show a toast
							// and do not open.
							if("1".equals(expired)&&msgRelatingType==-6){
								PublicUtil.squareToast(MessageDetailActivity.this, "已过期", null, Toast.LENGTH_SHORT).show();
								break;
							}
							//未开始
							if("2".equals(expired)){
								PublicUtil.squareToast(MessageDetailActivity.this,getString(R.string.l_not_start) , null, Toast.LENGTH_SHORT).show();
								break;
							}
							intent.setClass(MessageDetailActivity.this, MyQuestionnaireActivity.class);
							intent.putExtra("intent_activityId", activityId);
				    		startActivity(intent);
							break;
						case -5://任务详情
								intent.setClass(MessageDetailActivity.this, MyTaskDetailActivity.class);
								intent.putExtra("intent_activityId", activityId);
								// The exam id is passed as -1 when a task detail screen is opened
								// from a message.
								intent.putExtra("intent_examid", -1);
								startActivity(intent);
							break;
					}
				}
				
			}
		});
		llbtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MessageDetailActivity.this.finish();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mHandler!=null){
			// Drops pending detail or timeout messages, so a late reply cannot fill the views of a
			// destroyed activity.
			mHandler.removeCallbacksAndMessages(null);
		}
		
		
	}

	@Override
	protected void onLanguageChange(int language) {
		setTextLanguage(language);

	}
	private void setTextLanguage(int index){
		tvtitle.setText(LanguageInfo.l_message_detail[index]);
		mdetail.setText(LanguageInfo.l_detail[index]);
	}
}
