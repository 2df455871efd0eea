/*
 * Holds the latest landing for the user and starts its refresh. requestLanding enqueues a
 * landing-get request; its LandingRequestCallback reloads the landing from the database and writes
 * info while holding lock.
 */
package melnelin;

import com.torrelio.data.model.LandingInfo;
import com.torrelio.data.request.Request;

public class LandingInfoHolder extends BaseManager implements UpdateListener2 {

	/**
	 * Taken by LandingRequestCallback while it replaces info.
	 */
	final Object lock = new Object();
	LandingInfo info = null;
	private final LandingRequestCallback callback = new LandingRequestCallback(this);

	public LandingInfo getInfo() {
		return this.info;
	}

	public void clearInfo() {
		this.info = null;
	}

	public void requestLanding() {
		Request request = RequestFactory.landingGetRequest();
		dispatcher.enqueue(request, callback);
	}

	@Override
	public RequestListener getUpdate() {
		// Only the network call is started here; the method returns null, and the result is
		// applied later by the callback.
		requestLanding();
		return null;
	}
}
