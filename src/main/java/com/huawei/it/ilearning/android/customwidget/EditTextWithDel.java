/*
 * A search bar built from an inflated layout that holds an edit box, a clear icon, a search button
 * and a topic button. A text watcher shows the clear icon only while the box holds text; tapping
 * the icon empties the box, which hides the icon again. Outside code reaches the parts through
 * setters and getEditText. Clicks and the keyboard's send or search action go to an
 * EditTextWithDelListener once setOnEditWithDelListener binds them.
 */
package com.huawei.it.ilearning.android.customwidget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;

public class EditTextWithDel extends LinearLayout {
	private Context mContext;  
	
	//定义布局加载器
	private LayoutInflater inflater;
	
	//搜索框布局
	private View view;
	//清除文字按钮
	private ImageView iv_del;
	//搜索框
	private EditText et_del;
	
	//搜索按钮
	private Button btn_search;
	
	//发起话题按钮
	private Button btn_topic;
	
	/** 内部接口,处理EditText事件 */
	private EditTextWithDelListener etwdListener;
	/** 内部接口,设置外部可以设置的事件处理  */
	public interface EditTextWithDelListener {
		/**按钮点击事件 */
		public void btnClick();
		/**editText 点击事件*/
		public void edtClick();
		/**键盘确认点击事件*/
		public void edtAction();
		/**话题点击事件*/
		public void topicClick();
	}

    @SuppressLint("NewApi")
    public EditTextWithDel(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
    	mContext = context; 
    	//调用成员函数
    	init();
    }
    
    public EditTextWithDel(Context context, AttributeSet attrs) {  
      this(context, attrs, 0);  
      
    }  

    public EditTextWithDel(Context context) { 
    	super(context);
    }  
    
    /**
     * The layout is inflated with a null parent, so its root's layout params are dropped, and
     * addView later gives it this LinearLayout's default params.
     */
    private void init(){
    	inflater = LayoutInflater.from(mContext);
    	view = inflater.inflate(R.layout.faction_search, null);
    	iv_del = (ImageView) view.findViewById(R.id.iv_del);
    	et_del = (EditText) view.findViewById(R.id.et_del);
    	btn_search = (Button) view.findViewById(R.id.btn_search);
    	btn_topic = (Button) view.findViewById(R.id.btn_topic);
    	
    	et_del.addTextChangedListener(new TextWatcher() {
					
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					
				}
					
				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					
				}
					
				@Override
				public void afterTextChanged(Editable s) {
					// Runs after every change, including setText calls, so the icon follows
					// programmatic edits as well as typing.
					setDrawable();
				}
			});
    	
    	iv_del.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing fires afterTextChanged, which hides the icon.
				et_del.setText("");
			}
		});

    	addView(view);
    }
    
    private void setDrawable(){
    	// INVISIBLE rather than GONE keeps the icon's space, so the box does not shift when the
    	// icon appears.
    	if(et_del.length()<1){
    		iv_del.setVisibility(View.INVISIBLE);
    	}else{
    		iv_del.setVisibility(View.VISIBLE);
    	}
    	
    }
    
    
    /**
     * 搜索按钮是否显示
     */
    public void  setBtnVisiblity(int isShow){
    	// Expects a View visibility constant: VISIBLE, INVISIBLE or GONE.
    	btn_search.setVisibility(isShow);
    }
    
    /**
     * 获取查询框的text
     */
    public Editable getText(){
    	return et_del.getText();
    }
    
    /**
     * 设置查询框的hint
     */
    public void setHint(String hint){
    	et_del.setHint(hint);
    }
    
    /**
     * 设置查询框的text
     */
    public void setText(String text){
    	et_del.setText(text);
    }
    
    /**
     * 设置点击事件
     */
    public void setOnEditWithDelListener(EditTextWithDelListener etwdListener) {
		// Handlers are bound here rather than in init, so calling this again rebinds each one to
		// the new listener.
		this.etwdListener = etwdListener;
		//绑定各控件对应事件
		addEtwdListener();
	}
    
    
    /**
     * 发布话题按钮是否显示
     */
    public void  setTopicVisiblity(int state){
    	btn_topic.setVisibility(state);
    }
    
    /**
     * 设置发布话题背景
     */
    public void  setLeftButtonBg(int bg){
    	// Also makes the topic button visible. That matters because it only gets a click handler
    	// if it is visible when setOnEditWithDelListener runs, so call this first.
    	btn_topic.setVisibility(View.VISIBLE);
    	btn_topic.setBackgroundResource(bg);
    }
    
    /**
     * 搜索框无提示
     */
    public void setNoneHint(){
    	et_del.setHint(null);
    }
    
    /**
     * 获取编辑框
     */
    public EditText getEditText(){
    	return et_del;
    }
    
    /**
     *  绑定各控件对应事件
     */
    private void addEtwdListener() {
    	
		if (btn_search != null) {
			btn_search.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					etwdListener.btnClick();
				}
			});
		}
		
		//话题点击事件
		if (btn_topic != null&&btn_topic.getVisibility()==View.VISIBLE) {
			btn_topic.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					etwdListener.topicClick();
				}
			});
		}
		
		
		if (et_del != null) {
			et_del.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					etwdListener.edtClick();
					
				}
				
			});
			
			
			et_del.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				
				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {
					boolean isDone = false;
					// Returning true for send or search consumes the action. Any other action,
					// such as done, returns false and gets the default handling.
					if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_SEARCH) {
						etwdListener.edtAction();
						isDone = true;
					}
					return isDone;
				}
			});
		}
	}
    
}
