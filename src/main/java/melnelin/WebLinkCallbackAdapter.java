/*
 * Implements every WebLinkCallback event as an empty method and keeps a reference to the link
 * activity.
 */
package melnelin;

import com.torrelio.ui.common.WebLinkActivity;

public class WebLinkCallbackAdapter implements WebLinkCallback {
	final WebLinkActivity activity;

	public WebLinkCallbackAdapter(final WebLinkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(final String successMarker) {

	}

	@Override
	public void onFailure() {

	}

	@Override
	public void onLoadStarted() {

	}

	@Override
	public void onLoadFinished() {

	}
}
