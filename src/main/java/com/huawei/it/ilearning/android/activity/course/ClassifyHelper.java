/*
 * Wires a search box, a delete icon and a classify button in a host fragment's view. Taps lead to
 * the classify screen, a search-edit screen or search results, and each reports a usage event
 * chosen by the static content flag. The current root and second category ids and the classify
 * label live here and change through setCurrentIndex or a local broadcast carrying the classify
 * action. When that broadcast asks for a request, the OnConditionChange listener receives the sort
 * index, both ids and the flag. The receiver is registered on construction, so onDestroy must be
 * called to unregister it.
 */
package com.huawei.it.ilearning.android.activity.course;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.ClassifyHelperActivity;
import com.huawei.it.ilearning.android.activity.SearchResultActivity;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.hwa.OperatingReportUtil;

public class ClassifyHelper implements View.OnClickListener {
    public Button btn_classfy;
    public Button btn_search; 
    /**
     * Static, so every helper shares it: onInit on one instance changes the flag that all of them
     * use for events and intent extras.
     */
    public static int flag;//区分专题，课程，视频的标志
    public static final int FLAG_TOPIC = 0;
    public static final int FLAG_COURSE = 1;
    public static final int FLAG_VIDEO = 2;
    private TextView classify_professional_txt;// 领域
    private TextView classify_sort_txt;// 排序
    /**
     * -12 is the starting id for both levels; tapping the search box sends intent_show_classify
     * true only once currentRootId differs from it.
     */
    public long currentRootId = -12;
    public long currentSecondId = -12;
    public String sortTxt;
    private String classifyTxt;
    private Context mContext;
    private SortTextReceiver mReceiver;
    private int currentSortIndex = -1;
    private OnConditionChange listener = null;
    private EditText et_search;
    private ImageView ivw_del;
    private Fragment frg;
    /**
    * @param frg 父类fragment
    */       
    public ClassifyHelper(Fragment frg,Context context, View activityRootView) {
        this.frg=frg;
        init(context, activityRootView);
    }

    private void init(Context context, View view) {
        this.mContext = context;
        btn_classfy = (Button) view.findViewById(R.id.btn_classfy);
        btn_search = (Button) view.findViewById(R.id.btn_search);
        et_search = (EditText) view.findViewById(R.id.et_search);
        ivw_del = (ImageView) view.findViewById(R.id.ivw_del);
        mReceiver = new SortTextReceiver();
        setReceiver();
        // The box is not focusable, so a tap reaches onClick and opens the search-edit screen
        // instead of raising the keyboard here.
        et_search.setFocusable(false);
        ivw_del.setOnClickListener(this);
        et_search.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        btn_classfy.setOnClickListener(this);

        // Each text change, including the clears done by ivw_del and by search, decides again
        // whether the delete icon shows.
        et_search.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                setDrawable();
            }
        });
    }

    /**
     * Registration goes through the local broadcast manager, so only in-process broadcasts reach
     * SortTextReceiver; onDestroy must undo it.
     */
    public void setReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.huawei.action.classify");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, filter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_classfy:
                Intent intent = new Intent();
                intent.setClass(mContext, ClassifyActivity.class);
                intent.putExtra("showway",1);
                mContext.startActivity(intent);
            	String eventId = "";
                // The event name is picked by flag; any other flag value leaves the id empty, and
                // it is still reported.
                switch(flag){
            	case FLAG_TOPIC:
            		eventId = "iLearning_studyCenter_feature_sort_click";
            		break;
            	case FLAG_COURSE:
            		eventId = "iLearning_studyCenter_course_sort_click";
            		break;
            	case FLAG_VIDEO:
            		eventId = "iLearning_studyCenter_video_sort_click";
            		break;
            	default:
            		break;
            	}
                OperatingReportUtil.onEvent(mContext, eventId);
                break;
            case R.id.btn_search:
            	search();
                break;
            case R.id.et_search:
                Intent intent_classify = new Intent();
                intent_classify.setClass(mContext, ClassifyHelperActivity.class);
                intent_classify.putExtra("intent_search_content", et_search.getText().toString());
                intent_classify.putExtra("intent_show_classify", currentRootId != -12);
                intent_classify.putExtra("intent_courseOrArea", flag);
                // Started through the fragment with request code 1, so the result comes back to
                // the fragment's onActivityResult.
                frg.startActivityForResult(intent_classify, 1);
                break;
            case R.id.ivw_del:
                et_search.setText("");
                break;
        }
    }

    private void setDrawable() {
        // INVISIBLE rather than GONE keeps the icon's space, so the box does not shift when text
        // appears.
        if(et_search.length()<1){
            ivw_del.setVisibility(View.INVISIBLE);
        }else{
            ivw_del.setVisibility(View.VISIBLE);
        }
    }
    
    private void search() {
        Intent intent = new Intent(frg.getActivity(), SearchResultActivity.class);
        String searchText = et_search.getText().toString();
        // The box is cleared before the check, so even an empty attempt leaves it empty and hides
        // the delete icon.
        et_search.setText("");
        if (PublicUtil.isEmpty(searchText)) {
            // Empty input only shows a short toast in the current language; no screen is started
            // and no event is reported.
            PublicUtil.squareToast(frg.getActivity(), LanguageInfo.l_not_empty[LanguageInfo.CURRENT_LANGUAGE_INDEX], null, Toast.LENGTH_SHORT)
                    .show();
        } else {
        	String eventId = "";
        	switch (flag) {
        	case FLAG_TOPIC:
        		eventId = "iLearning_studyCenter_feature_search_click";
        		break;
        	case FLAG_COURSE:
        		eventId = "iLearning_studyCenter_course_search_click";
        		break;
        	case FLAG_VIDEO:
        		eventId = "iLearning_studyCenter_video_search_click";
        		break;
        	default:
        		break;
        	}
            OperatingReportUtil.onEvent(mContext, eventId);
            intent.putExtra("key", searchText);
            intent.putExtra("intent_courseOrArea", flag);
            frg.startActivity(intent);
        }
    }

    public void SetEditViewText(String text){

        if(et_search!=null){
            et_search.setText(text);
            // Places the cursor after the new text, with the length measured through
            // getStringNotNull.
            et_search.setSelection(PublicUtil.getStringNotNull(text).length());
        }
    }
    /**
     * 设置搜索框提示文字
     */
    public void SetEditViewHint(){
        if(et_search!=null){
            et_search.setHint(mContext.getString(R.string.tips_search));
        }
    }
    
    /**
     * The ids are stored even when the domain label view is absent, but then the name is neither
     * shown nor kept in classifyTxt. An empty name is replaced by the localized 'all' text.
     */
    public void setCurrentIndex(long rootId, long secondId, String classifyName) {
        this.currentRootId = rootId;
        this.currentSecondId = secondId;
        if (classify_professional_txt != null) {
            if (TextUtils.isEmpty(classifyName)) {
                classifyName = LanguageInfo.l_all[LanguageInfo.CURRENT_LANGUAGE_INDEX];
            }
            this.classifyTxt = classifyName;
            classify_professional_txt.setText(classifyName);
        }
    }

    public TextView getTxtDomainView() {
        return classify_professional_txt;
    }

    public TextView getTxtSortView() {
        return classify_sort_txt;
    }

    /**
     * Sets the listener and also the shared static flag, so the last caller's flag applies to
     * every helper.
     */
    public void onInit(OnConditionChange lsnr, int flag) {
        this.listener = lsnr;
        ClassifyHelper.flag = flag;
    }

    public void onDestroy() {
        // Failures while unregistering are printed and swallowed so teardown carries on.
        try {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnConditionChange {
        public void onChange(int sortIndex, long currentRootId, long currentSecondId, int courseOrArea);
    }

    private class SortTextReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.huawei.action.classify".equals(action)) {
                String isRequest = intent.getStringExtra("request");
                classifyTxt = intent.getStringExtra("classify_txt");
                // The label is written only when sortTxt is non-empty, though classifyTxt is
                // always replaced by the extra.
                if (!TextUtils.isEmpty(sortTxt)) {
                    classify_professional_txt.setText(classifyTxt);
                }
                // Missing id extras fall back to -100 and -111, which leave the stored ids as they
                // were. For example, an intent with rootId 7 and no secondId sets currentRootId to
                // 7 and keeps currentSecondId.
                long root = intent.getLongExtra("rootId", -100);
                long second = intent.getLongExtra("secondId", -111);
                if (root != -100) {
                    currentRootId = root;
                }
                if (second != -111) {
                    currentSecondId = second;
                }

                // The listener is notified only when the request extra equals yes, and it receives
                // the updated ids with the current sort index and flag.
                if (isRequest.equals("yes")) {
                    if (listener != null) {
                        listener.onChange(currentSortIndex, currentRootId, currentSecondId, flag);
                    }
                }

            }
        }

    }

    public int getSortIndex() {
        return currentSortIndex;
    }

    public String getSortTxt() {
        return sortTxt;
    }

    public void setClassifyTxt(String classifyTxt) {
        this.classifyTxt = classifyTxt;
    }

    public String getClassifyTxt() {
        return classifyTxt;
    }

    public void setOnChangeConditionListener(OnConditionChange lsnr) {
        this.listener = lsnr;
    }
}
