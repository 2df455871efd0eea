/*
 * Dialog opened from a favorite widget whose service is missing or blocked.
 */
package com.torrelio.appwidgets.favorite;

import com.torrelio.R;
import com.torrelio.ui.common.DialogActivity;

public class ServiceBlockedDialogActivity extends DialogActivity {

  @Override
  protected String getMessage() {
    return getString(R.string.appwidget_favorite_service_blocked_dialog_message);
  }
}
