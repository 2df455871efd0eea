/*
 * Completion listener that only finishes the web card activity.
 */
package melnelin;

import com.torrelio.ui.common.WebCardActivity;

public class WebCardFinishCallback implements OnCompleteListener {
	final WebCardActivity activity;

	public WebCardFinishCallback(final WebCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete() {
		activity.finish();
	}
}
