/*
 * A composite reply field that inflates a layout holding an edit box, a clear icon and a button,
 * and adds it to this LinearLayout. Clicks, IME send or search actions and every text change go to
 * one registered EditTextWithDelListener. A TextWatcher snapshots the text before each edit; when
 * a multi-char insert holds a rejected char, it shows a toast and puts the snapshot back. The
 * resetText flag keeps that restore from being checked again. The clear icon shows only while the
 * box has text.
 */
package com.huawei.it.ilearning.zone.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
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

import com.huawei.it.ilearning.libray.utils.ToastUtils;
import com.huawei.it.ilearning.zone.R;

public class ReplyEditText extends LinearLayout {
	
	private LayoutInflater inflater;
	
	private ImageView iv_del;
	private EditText et_del;
	private Button btn_search;
	public static final int CONTENT_NUM_LIMIT = 150;
	private Context mContext;
	private View view;
	private EditTextWithDelListener etwdListener; 
	private int cursorPos;
	/**
	 * Whole text saved just before each user edit; it becomes the text again when an insert is
	 * rejected.
	 */
	private String inputAfterText;
	/**
	 * Set just before the widget restores text itself, so the watcher calls caused by that restore
	 * neither snapshot nor check; the nested onTextChanged clears it.
	 */
	private boolean resetText;

	/**
	 * Every constructor calls init(), so the child views are set up however the widget is created.
	 */
	@SuppressLint({ "NewApi", "NewApi" })
	public ReplyEditText(Context context,AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
		this.mContext = context;  
		init();
	}

	public ReplyEditText(Context context,AttributeSet attrs) {
		this(context,attrs, 0);
	}

	public ReplyEditText(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	private void init() {
		inflater = LayoutInflater.from(mContext);
		// Inflated with no parent, so addView at the end of init attaches the root using this
		// layout's default params.
		view = inflater.inflate(R.layout.v2_zone_reply_edittext, null);
		iv_del = (ImageView)view.findViewById(R.id.iv_del);
		et_del = (EditText)view.findViewById(R.id.et_del);
		btn_search = (Button) view.findViewById(R.id.btn_search);
		
		et_del.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Runs for every change, the restore included, so the listener must be registered
				// before any text change.
				etwdListener.editChange(s.toString());
				if(!resetText) {  
	                // Only inserts of two or more chars are checked, e.g. a paste or a surrogate
	                // pair. The inserted run starts at start, also when it replaced a selection.
	                if(count >= 2 && start + count <= s.length()) {
	                    CharSequence input = s.subSequence(start, start + count);  
	                    // Typing U+1F600 inserts the surrogate pair 0xD83D 0xDE00 (count 2);
	                    // 0xD83D fails isEmojiCharacter, so the insert is rejected.
	                    if(containsEmoji(input.toString())){  
	                        resetText = true;  
	                        ToastUtils.toastShort(mContext,mContext.getString(R.string.discuss_no_emoji));
	                        // setText calls this watcher again synchronously; because resetText is
	                        // already true, those nested calls skip the check and set it back to
	                        // false.
	                        et_del.setText(inputAfterText);  
	                        CharSequence text = et_del.getText();  
	                        if (text instanceof Spannable) {  
	                            Spannable spanText = (Spannable)text;  
	                            // The caret goes to the end of the restored text.
	                            Selection.setSelection(spanText, text.length());  
	                        }  
	                    }                       
	                }  
	            } else{  
	                resetText = false;  
	            } 
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				if(!resetText) {    
	                // Snapshot taken only for user edits, never during the widget's own restore.
	                cursorPos = et_del.getSelectionEnd();  
	                inputAfterText = s.toString();  
	            } 
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every change, so the clear icon always matches the current length.
				setDrawable();
			}
		});
		
		iv_del.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing runs the watcher too, which hides the icon and reports an empty string
				// to the listener.
				et_del.setText("");
			}
		});
		
		addView(view);
	}
	public void requestEditFocus() {
		et_del.requestFocus();
	}
	
	/**
	 * Expects a View visibility constant such as View.GONE.
	 */
	public void setBtnVisiblity(int isShow) {
		btn_search.setVisibility(isShow);
	}

	private void setDrawable() {
		if (et_del.length() < 1)
			iv_del.setVisibility(View.INVISIBLE);
		else
			iv_del.setVisibility(View.VISIBLE);
	}

	public Editable getText() {
		return et_del.getText();
	}
	
	public Button getBotton() {
		return btn_search;
	}
	
	public void setHint(String str) {
		et_del.setHint(str);
	}
	public void setText(String str) {
		et_del.setText(str);
	}
	
	/**
	 * The button, field-click and editor-action handlers are attached only here, so they do
	 * nothing until a listener is set.
	 */
	public void setOnEditWithDelListener(EditTextWithDelListener etwdListener){
		this.etwdListener=etwdListener;
		addEtwdListener();
	}
	
	public void setNoneHint() {
		et_del.setHint(null);
	}

	public EditText getEditText() {
		return et_del;
	}
	

	private void addEtwdListener() {
		if(btn_search != null){
			btn_search.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					etwdListener.btnClick();
				}
			});
		}
		if(et_del != null){
			et_del.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					etwdListener.edtClick();
				}
			});
			et_del.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEND
						|| actionId == EditorInfo.IME_ACTION_SEARCH) {
					// Returning true marks send or search as handled; other actions fall through
					// to default handling.
					etwdListener.edtAction();
					return true;
				} else
					return false;
				}
			});
		}
	}

	public interface EditTextWithDelListener {
		void btnClick();
		void edtClick();
		void edtAction();
		

		void editChange(String str);
	}
	
	    /**
	     * Returns true at the first char that isEmojiCharacter rejects; an empty string returns
	     * false.
	     */
	    public static boolean containsEmoji(String source) {  
	        int len = source.length();  
	        for (int i = 0; i < len; i++) {  
	            char codePoint = source.charAt(i);  
	            if (!isEmojiCharacter(codePoint)) {
	                return true;  
	            }  
	        }  
	        return false;  
	    }  
	      
	    private static boolean isEmojiCharacter(char codePoint) {    
	        // True for NUL, tab, LF, CR, 0x20 to 0xD7FF and 0xE000 to 0xFFFD; surrogate halves,
	        // other control chars, 0xFFFE and 0xFFFF give false.
	        return (codePoint == 0x0) ||    
	                (codePoint == 0x9) ||                             
	                (codePoint == 0xA) ||    
	                (codePoint == 0xD) ||    
	                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||    
	                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||    
	                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));    
	    }    

}
