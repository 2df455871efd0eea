/*
 * Click listener that finishes the given dialog activity; the which argument is ignored, so every
 * button closes it.
 */
package melnelin;

import android.content.DialogInterface;

import com.torrelio.ui.common.DialogActivity;

public class DialogOkListener implements DialogInterface.OnClickListener {

	final DialogActivity activity;

	public DialogOkListener(DialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
