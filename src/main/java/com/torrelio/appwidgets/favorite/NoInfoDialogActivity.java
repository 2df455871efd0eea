/*
 * Dialog opened from a favorite widget that has no favorite info to show.
 */
package com.torrelio.appwidgets.favorite;

import com.torrelio.R;
import com.torrelio.ui.common.DialogActivity;

public class NoInfoDialogActivity extends DialogActivity {
  @Override
  protected String getMessage() {
    return getString(R.string.appwidget_favorite_no_info_dialog_message);
  }
}
