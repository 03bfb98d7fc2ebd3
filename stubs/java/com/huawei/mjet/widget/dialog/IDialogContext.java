// Stand-in for the MJet framework interface com.huawei.mjet.widget.dialog.IDialogContext: a screen
// that hands out the framework's dialogs.
package com.huawei.mjet.widget.dialog;

public interface IDialogContext {
    MPDialogFactory getDialogFactory();
}
