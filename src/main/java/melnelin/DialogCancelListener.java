/*
 * Cancel listener that finishes the given dialog activity, so cancelling the dialog closes the
 * whole screen.
 */
package melnelin;

import android.content.DialogInterface;

import com.torrelio.ui.common.DialogActivity;

public class DialogCancelListener implements DialogInterface.OnCancelListener {
	final DialogActivity activity;

	public DialogCancelListener(DialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
