/*
 * Base class for an EditText that hands every text change to a subclass. The constructors run
 * init, which registers a TextWatcher whose onTextChanged forwards to handlerTextChanged. The
 * before and after callbacks are left empty.
 */
package huawei.ilearning.apps.circle.view;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 可插入着色片段的输入框：文字变化交给子类的handlerTextChanged处理，mBuilder存放要追加的片段
 */
public abstract class SpannableEditText extends EditText {

    /**
     * This class never assigns it, so it stays null unless a subclass creates it.
     */
    protected SpannableStringBuilder mBuilder;

    public SpannableEditText(Context context) {
        super(context);
        init();
    }

    public SpannableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpannableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Every constructor calls this after super(...). Text that the EditText constructor applies
     * (for example from XML attributes) is set before the watcher exists, so it does not reach
     * handlerTextChanged.
     */
    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                handlerTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 文字变化，参数同TextWatcher.onTextChanged
     */
    protected abstract void handlerTextChanged(CharSequence s, int start, int before, int count);

    /**
     * 追加一段着色文字
     */
    protected abstract void appendSpanText(String text);
}
