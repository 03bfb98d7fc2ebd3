// Stand-in for the MJet framework class com.huawei.mjet.widget.dialog.MPDialogFactory: makes the
// framework's dialogs, laid out in code.
package com.huawei.mjet.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class MPDialogFactory {

    public IDialog createMJetDialog(Context context) {
        return new MJetDialog(context);
    }

    private static class MJetDialog extends Dialog implements IDialog {
        private final TextView title;
        private final TextView body;
        private final LinearLayout bottom;
        private final Button left;
        private final Button right;

        MJetDialog(Context context) {
            super(context);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            int pad = dp(context, 16);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad / 2);

            title = new TextView(context);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setVisibility(View.GONE);
            root.addView(title);

            ScrollView scroll = new ScrollView(context);
            body = new TextView(context);
            body.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            body.setPadding(0, pad / 2, 0, pad / 2);
            scroll.addView(body);
            root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

            bottom = new LinearLayout(context);
            bottom.setOrientation(LinearLayout.HORIZONTAL);
            left = new Button(context);
            right = new Button(context);
            left.setVisibility(View.GONE);
            right.setVisibility(View.GONE);
            bottom.addView(left, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            bottom.addView(right, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            root.addView(bottom);
            setContentView(root);
        }

        private static int dp(Context context, int dp) {
            return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
        }

        @Override
        public void setTitleText(String text) {
            title.setText(text);
            title.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
        }

        @Override
        public void setBodyText(String text) {
            body.setText(text);
        }

        @Override
        public void setBottomVisibility(int visibility) {
            bottom.setVisibility(visibility);
        }

        @Override
        public void setLeftButton(String text, DialogInterface.OnClickListener listener) {
            setButton(left, text, listener, DialogInterface.BUTTON_NEGATIVE);
        }

        @Override
        public void setRightButton(String text, DialogInterface.OnClickListener listener) {
            setButton(right, text, listener, DialogInterface.BUTTON_POSITIVE);
        }

        private void setButton(Button button, String text, final DialogInterface.OnClickListener listener,
                final int which) {
            button.setText(text);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(MJetDialog.this, which);
                    } else {
                        dismiss();
                    }
                }
            });
        }
    }
}
