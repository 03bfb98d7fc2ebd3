/*
 * Compound input widget that inflates a layout holding a text field, a clear icon and a button,
 * and adds it as its child. A text watcher rejects any insertion of two or more characters that
 * contains a character outside the accepted ranges. It shows a toast and restores the text saved
 * just before the change, and the resetText flag lets that restoring change pass unchecked.
 * Clicks, editor actions and every text change go to the listener set through
 * setOnEditWithDelListener, which must be set before the text first changes because onTextChanged
 * calls it without a null check.
 */
package widget;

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

import com.huawei.it.ilearning.libray.R;
import com.huawei.it.ilearning.libray.utils.ToastUtils;

/**
 * 回帖组件
 */
public class ReplyEditText extends LinearLayout
{
    public final static int CONTENT_NUM_LIMIT = 150;
    private Context mContext;
    private LayoutInflater inflater;
    private View view;
    private EditText et_del;
    private Button btn_search;
    private ImageView iv_del;

    // 限制输入emoji

    private boolean resetText;
    private int cursorPos;
    private String inputAfterText;


    /**
     * 带参数的构造器
     */
    @SuppressLint("NewApi")
    public ReplyEditText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }

    /**
     * 带两个参数的构造器
     */
    public ReplyEditText(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * 默认构造器
     */
    public ReplyEditText(Context context)
    {
        super(context);
        this.mContext = context;
        init();
    }

    /**
     * 初始化控件
     */
    private void init()
    {
        inflater = LayoutInflater.from(mContext);

        // The layout is inflated without a parent, so layout params declared on its root are not
        // applied when it is added below.
        view = inflater.inflate(R.layout.v2_zone_reply_edittext, null);
        iv_del = (ImageView) view.findViewById(R.id.iv_del);
        et_del = (EditText) view.findViewById(R.id.et_del);
        btn_search = (Button) view.findViewById(R.id.btn_search);

        et_del.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Runs for every change, including the restoring setText below, so the listener
                // sees the rejected text and then the restored one.
                etwdListener.editChange(s.toString());
                if (!resetText)
                {
                    // 一次新增两个及以上字符时才检查
                    if (count >= 2 && (start + count) <= s.length())
                    {
                        // 这里是新增的字符串，count是新增的字符串长度
                        CharSequence temp = s.subSequence(start, start + count);
                        // Single typed characters are not checked, but an emoji stored as a
                        // surrogate pair arrives with count 2, which is enough to reach this
                        // check.
                        if (containsEmoji(temp.toString()))
                        {
                            // The flag must be set before setText, because setText fires this
                            // watcher again. beforeTextChanged then keeps the saved text, and the
                            // nested onTextChanged only clears the flag instead of checking again.
                            resetText = true;
                            ToastUtils.toastShort(mContext, mContext.getString(R.string.discuss_no_emoji));
                            // inputAfterText holds the whole text from before this change, so the
                            // entire insertion is dropped, not only the offending characters.
                            setText(inputAfterText);
                            // 光标移到末尾
                            Editable text = getText();

                            if (text instanceof Spannable)
                            {
                                Spannable spanText = (Spannable) text;
                                Selection.setSelection(spanText, text.length());
                            }
                        }
                    }

                } else
                {
                    resetText = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                if (!resetText)
                {
                    // Skipped during a restore so that the text saved before the rejected
                    // insertion is not overwritten.
                    cursorPos = et_del.getSelectionEnd();
                    // s为输入没变化前的字符串
                    inputAfterText = s.toString();
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Runs after every change, including clears and restores, so the clear icon
                // follows whether the field is empty.
                setDrawable();
            }
        });

        iv_del.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Clearing goes through the watcher, which hides the icon and reports an empty
                // string to editChange.
                et_del.setText("");

            }
        });

        addView(view);
    }

    /**
     * 控制叉号的消失和显示
     */
    private void setDrawable()
    {
        // INVISIBLE keeps the icon's space in the row, so the field does not shift when the icon
        // appears.
        if (et_del.length() < 1) iv_del.setVisibility(View.INVISIBLE);
        else
            iv_del.setVisibility(View.VISIBLE);
    }

    /**
     * 设置按钮的可见性
     */
    public void setBtnVisiblity(int isShow)
    {
        // Expects a View visibility constant such as View.VISIBLE or View.GONE.
        btn_search.setVisibility(isShow);
    }

    /**
     * 获取输入内容
     */
    public Editable getText()
    {
        return et_del.getText();
    }

    /**
     * 设置提示文字
     * @param str String型的提示文字
     */
    public void setHint(String str)
    {
        et_del.setHint(str);
    }

    /**
     * 设置输入框文本
     * @param str String型的文本
     */
    public void setText(String str)
    {
        et_del.setText(str);
    }

    private EditTextWithDelListener etwdListener;

    public void setOnEditWithDelListener(EditTextWithDelListener listener)
    {
        // Each call replaces the click and editor-action handlers; they read etwdListener when
        // fired, so the latest listener receives events.
        this.etwdListener = listener;
        this.addEtwdListener();
    }

    /**
     * 清除提示文字
     */
    public void setNoneHint()
    {
        et_del.setHint(null);
    }

    public interface EditTextWithDelListener
    {
        public void btnClick();

        public void edtClick();

        public void edtAction();

        public void editChange(String msg);
    }

    /**
     * 获取输入框
     * @return EditText
     */
    public EditText getEditText()
    {
        return et_del;
    }

    /**
     * 添加所有的Listener监听器
     */
    private void addEtwdListener()
    {
        if (btn_search != null)
        {
            btn_search.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    etwdListener.btnClick();
                }
            });
        }

        if (et_del != null)
        {
            et_del.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    etwdListener.edtClick();
                }
            });

            et_del.setOnEditorActionListener(new TextView.OnEditorActionListener()
            {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
                {
                    // Only send and search IME actions are consumed; returning false for others
                    // leaves the keyboard's default handling in place.
                    if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_SEARCH)
                    {
                        etwdListener.edtAction();
                        return true;
                    } else
                    {
                        return false;
                    }
                }
            });

        }
    }

    /**
     * 检测是否有emoji表情
     */
    public static boolean containsEmoji(String source)
    {
        // Returns true as soon as one char fails isEmojiCharacter, and false for empty input.
        // Example: "ab" gives false, while any character stored as a surrogate pair gives true
        // because its halves (0xD800 to 0xDFFF) fall in no accepted range.
        int len = source.length();
        for (int i = 0; i < len; i++)
        {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint))
            {
                return true;
            }
        }
        return false;
    }

    // 返回true表示是普通字符，false表示可能是表情
    private static boolean isEmojiCharacter(char codePoint)
    {
        // A Java char is at most 0xFFFF, so the last range cannot match a single char; control
        // characters other than tab, LF and CR are also rejected, as are 0xFFFE and 0xFFFF.
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD)
                || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
                || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }
}
