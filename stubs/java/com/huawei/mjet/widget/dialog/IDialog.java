// Stand-in for the MJet framework interface com.huawei.mjet.widget.dialog.IDialog: the framework's
// message dialog with a title, a body and a bottom bar of two buttons.
package com.huawei.mjet.widget.dialog;

import android.content.DialogInterface;

public interface IDialog {
    void setTitleText(String title);

    void setBodyText(String body);

    /**
     * View.VISIBLE, INVISIBLE or GONE for the bar of buttons.
     */
    void setBottomVisibility(int visibility);

    void setCancelable(boolean cancelable);

    void setCanceledOnTouchOutside(boolean cancel);

    /**
     * Shows the left button; a click calls listener with DialogInterface.BUTTON_NEGATIVE. The dialog
     * stays open until the listener dismisses it.
     */
    void setLeftButton(String text, DialogInterface.OnClickListener listener);

    /**
     * Shows the right button; a click calls listener with DialogInterface.BUTTON_POSITIVE.
     */
    void setRightButton(String text, DialogInterface.OnClickListener listener);

    void show();
}
