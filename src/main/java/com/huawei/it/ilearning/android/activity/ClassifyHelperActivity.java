/*
 * A search overlay that opens with the soft keyboard up and the previous query filled in. It runs
 * a search by starting SearchResultActivity and closes itself after a search, a tap on the
 * classify button, a touch outside the input, Back, or the keyboard being hidden. Each way of
 * closing goes through finishActivity. That method hides the keyboard and returns the current text
 * in the launching intent with result code ACTIVITY_RESULT_SEARCH, plus a classify-clicked flag
 * when that button was the cause.
 */
package com.huawei.it.ilearning.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.customwidget.EditTextWithDel;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.PublicUtil;

public class ClassifyHelperActivity extends BaseActivity
{

    /**
     * 分类展示
     */
    public static final String INTENT_SHOW_CLASSIFY = "intent_show_classify";

    /**
     * 点击了分类
     */
    public static final String INTENT_ONCLICK_CLASSIFY = "intent_onclick_classify";

    /**
     * 传递查询内容参数
     */
    public static final String INTENT_SEARCH_CONTENT = "intent_search_content";
    
    /**
     * 传递是否当前页面为课程搜索或案例搜索
     */
    public static final String INTENT_COURSEORAREA = "intent_courseOrArea";
    
    /**
     * 返回值
     */
    public static final int ACTIVITY_RESULT_SEARCH = 100;

    /**
     * 搜索框
     */
    private EditTextWithDel ett_search;

    /**
     * 触屏事件接收mainLayout
     */
    private RelativeLayout rly_classify;
    
    
    /**
     * 是否为课程搜索
     */
    private int courseOrArea;
    
    /**
     * 获取传递值
     */
    private Intent intent;
    
    /**
     * InputMethodManager
     */
    InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottom_course_classify);
        
        intent = getIntent();
        // A missing extra defaults to 0; the value is forwarded unchanged to SearchResultActivity
        // in search().
        courseOrArea = intent.getIntExtra(INTENT_COURSEORAREA, 0);
        
        initLayout();
        initListener();
        
        // Assigned after initListener; the keyboard runnable posted there uses imm only 50 ms
        // later, and finishActivity checks it for null.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }
    
    
    /**
     * 点击事件
    */
    private void initListener()
    {
        ett_search.setOnEditWithDelListener(new EditTextWithDel.EditTextWithDelListener()
        {
            
            
            @Override
            public void topicClick()
            {
                // intent is the launching intent reused as the result; this flag tells the caller
                // the classify button closed the overlay.
                intent.putExtra(INTENT_ONCLICK_CLASSIFY, true);
                finishActivity();
            }
            
            @Override
            public void edtClick()
            {
            }
            
            @Override
            public void edtAction()
            {

                search();
            }
            
            @Override
            public void btnClick()
            {

                search();
            }
        });
        // 软键盘收起时关闭当前页面
        rly_classify.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            private int preHeight = 0;

            @Override
            public void onGlobalLayout()
            {
                // change is how much shorter the layout is than the root view, and it grows while
                // the keyboard is shown. Example: root 1920 and layout 1000 give 920 with the
                // keyboard up; after it hides, layout 1800 gives 120, at most 350 with a nonzero
                // previous value, so the page closes. The first measurement only records
                // preHeight.
                int change = rly_classify.getRootView().getHeight() - rly_classify.getHeight();
                if (preHeight != change)
                {
                    if (change <= 350 && preHeight != 0)
                    {

                        finishActivity();
                    }
                    preHeight = change;
                }
            }
        });
        
        // 延迟弹出软件盘
        ett_search.postDelayed(new Runnable()
        {
            public void run()
            {
                // Runs 50 ms after setup, when onCreate has finished and imm is set; the keyboard
                // is requested for whichever view then has focus.
                imm.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
            }
        }, 50);
    }
    
    
    
    /**
     * 初始化页面View
    */
    private void initLayout()
    {
        ett_search = (EditTextWithDel) findViewById(R.id.ett_search);
        rly_classify = (RelativeLayout) findViewById(R.id.rly_classify);

        // 搜索框设置分类按钮
        if (intent.getBooleanExtra(INTENT_SHOW_CLASSIFY, false))
        {
            ett_search.setLeftButtonBg(R.drawable.classfy_chosen);
        }
        else
        {
            ett_search.setLeftButtonBg(R.drawable.classfy_default);
        }
        // The caller must pass INTENT_SEARCH_CONTENT, because its length is read next to place the
        // cursor after the last character, e.g. position 4 for "java".
        ett_search.setText(intent.getStringExtra(INTENT_SEARCH_CONTENT));
        ett_search.getEditText().setSelection(intent.getStringExtra(INTENT_SEARCH_CONTENT).length());
    }
    

    @Override
    protected void onLanguageChange(int cindex)
    {
        // Called from BaseActivity.onStart after onCreate has set ett_search, so the hint is
        // reapplied on every start.
        ett_search.setHint(getString(R.string.tips_search));
        super.onLanguageChange(cindex);
    }

    /**
     * 搜索
     */
    private void search()
    {
        // This local intent targets the result screen; the field intent, which carries the result
        // back to the caller, is separate.
        Intent intent = new Intent(ClassifyHelperActivity.this, SearchResultActivity.class);
        String searchText = ett_search.getText().toString();
        // The field is cleared before the empty check. An empty query leaves the overlay open with
        // a toast. A non-empty query is sent, and finishActivity then returns an empty search text
        // to the caller.
        ett_search.setText("");
        if (PublicUtil.isEmpty(searchText))
        {
            Toast view = PublicUtil.squareToast(
                    ClassifyHelperActivity.this,
                    LanguageInfo.l_not_empty[LanguageInfo.CURRENT_LANGUAGE_INDEX], null, Toast.LENGTH_SHORT);
            view.show();
            return;
        }
        intent.putExtra("key", searchText);
        intent.putExtra(INTENT_COURSEORAREA, courseOrArea);
        startActivity(intent);
        finishActivity();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Touches that no child view consumes reach here and close the overlay, so tapping outside
        // the search field dismisses it.
        finishActivity();
        return true;
    }

    /**
     * 关闭当前Activity
     */
    private void finishActivity()
    {
        if (null != imm)
        {
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
        if (null != intent)
        {
            // Stores the live text under INTENT_SEARCH_CONTENT so the caller can restore the
            // query.
            intent.putExtra(INTENT_SEARCH_CONTENT, ett_search.getText().toString());
            this.setResult(ACTIVITY_RESULT_SEARCH, intent);
        }
        finish();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back goes through finishActivity so the result is set before the activity closes.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            finishActivity();
        }
        return false;
    }
}
