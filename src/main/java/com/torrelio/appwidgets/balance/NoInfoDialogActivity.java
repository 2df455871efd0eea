/*
 * Dialog opened by tapping an empty balance widget, showing a fixed no-info message.
 */
package com.torrelio.appwidgets.balance;

import com.torrelio.R;
import com.torrelio.ui.common.DialogActivity;

public class NoInfoDialogActivity extends DialogActivity {
    @Override
    protected String getMessage() {
        return getString(R.string.appwidget_balance_no_info_dialog_message);
    }
}
