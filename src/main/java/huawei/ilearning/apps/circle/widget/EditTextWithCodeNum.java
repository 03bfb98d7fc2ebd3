/*
 * Wraps an ATSpanEditText with a counter that shows remaining/maximum characters; both are
 * inflated from one layout and added to this layout. The counter is redrawn after every text
 * change and whenever setMaxLength installs a new limit. The limit itself is read back from the
 * field's LengthFilter by reflection. The remaining methods pass text, hint, listener and mention
 * calls straight to the inner field, with mention handling switched off at start.
 */
package huawei.ilearning.apps.circle.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.util.LogUtil;

import huawei.ilearning.apps.circle.view.ATSpanEditText;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * <输入框中显示剩余输入个数>
 */
public class EditTextWithCodeNum extends LinearLayout
{
    
    private ATSpanEditText ett_value;
    
    private LayoutInflater inflater;
    
    private View view;
    
    private Context mContext;
    
    private TextView tvw_code_num;
    
    @SuppressLint("NewApi")
    public EditTextWithCodeNum(Context context, AttributeSet attrs,
            int defStyle)
    {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }
    
    public EditTextWithCodeNum(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }
    
    public EditTextWithCodeNum(Context context)
    {
        this(context, null);
    }
    
    private void init()
    {
        inflater = LayoutInflater.from(mContext);
        view = inflater.inflate(R.layout.edittext_codenum, null);
        ett_value = (ATSpanEditText)view.findViewById(R.id.ett_value);
        // Mentions start disabled: typing '@' notifies no listener, and setSpanWithAT calls do
        // nothing until setIsNeedAT(true) is called.
        setIsNeedAT(false);
        tvw_code_num = (TextView)view.findViewById(R.id.tvw_code_num);
        // The layout's maxLength, 150, is the maximum until setMaxLength replaces it.
        setDrawable();
        
        ett_value.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count)
            {
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after)
            {
                
            }
            
            @Override
            public void afterTextChanged(Editable s)
            {
                // Runs after each edit, including setText and mention inserts, so the counter
                // keeps pace with the field.
                setDrawable();
            }
        });
        addView(view);
    }
    
    /**
     * <刷新剩余可输入字数的显示>
     */
    public void setDrawable()
    {
        // Example: a limit of 150 with 20 characters typed shows "130/150". With no LengthFilter
        // both numbers fall back to 0, which gives "-20/0".
        tvw_code_num.setText((getMaxLength() - ett_value.length()) + "/"
                + getMaxLength());
    }
    
    /**
     * 设置最大长度
     */
    public void setMaxLength(int codeNum)
    {
        // Replaces the whole filter array, so any other filters the field had are dropped along
        // with the old limit.
        ett_value.setFilters(new InputFilter[] {new InputFilter.LengthFilter(codeNum)});
        setDrawable();
    }
    
    public void setIsNeedAT(boolean isNeedAT)
    {
        ett_value.setIsNeedAT(isNeedAT);
    }
    
    /**
     * 获得最大长度
     */
    public int getMaxLength()
    {
        // Stays 0 when no LengthFilter is present or reflection fails. If there are several, the
        // last one found wins.
        int length = 0;
        try
        {
            InputFilter[] inputFilters = ett_value.getFilters();
            for (InputFilter filter : inputFilters)
            {
                Class<?> c = filter.getClass();
                // Compares exact class names, so subclasses of LengthFilter are not matched.
                if (InputFilter.LengthFilter.class.getName().equals(c.getName()))
                {
                    Field[] f = c.getDeclaredFields();
                    for (Field field : f)
                    {
                        // The limit is read from the private field mMax; if no field has that
                        // name, the result stays 0.
                        if ("mMax".equals(field.getName()))
                        {
                            field.setAccessible(true);
                            length = (int)field.get(filter);
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            LogUtil.e(e.toString());
        }
        return length;
    }
    
    public Editable getText()
    {
        return ett_value.getText();
    }
    
    /**
     * Same as getText: both return the inner field's editable.
     */
    public Editable getEditableText()
    {
        return ett_value.getText();
    }
    
    public void setText(String s)
    {
        ett_value.setText(s);
    }
    
    public void setHint(String s)
    {
        ett_value.setHint(s);
    }
    
    @Override
    public void setSelected(boolean isSelected)
    {
        // Leaves this layout's selected state unchanged and only toggles whether the inner field
        // reacts to long-clicks.
        ett_value.setLongClickable(isSelected);
    }
    
    public void setATEventListener(ATSpanEditText.ATInputEventListener mATEvent)
    {
        ett_value.setATEventListener(mATEvent);
    }
    
    public void setSpanWithAT(String text)
    {
        ett_value.setSpanWithAT(text);
    }
    
    public void setSpanWithAT(String[] text)
    {
        ett_value.setSpanWithAT(text);
    }
    
    public void setSpanWithAT(ArrayList<String> text)
    {
        ett_value.setSpanWithAT(text);
    }
    
    public void setSpanWithAT(String text, int method)
    {
        ett_value.setSpanWithAT(text, method);
    }
    
}
