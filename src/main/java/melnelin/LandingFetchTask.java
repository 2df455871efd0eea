/*
 * Task wrapper whose loadLanding calls LandingRequestCallback.applyLanding for one landing id. The
 * callback calls loadLanding directly, so that work runs on the caller's thread and not through
 * doInBackground.
 */
package melnelin;

class LandingFetchTask extends ExecutableTask {

	final LandingRequestCallback owner;
	final long landingId;

	LandingFetchTask(LandingRequestCallback owner, long landingId) {
		this.owner = owner;
		this.landingId = landingId;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadLanding((Void[]) params);
	}

	protected Void loadLanding(Void... params) {
		owner.applyLanding(landingId);
		return null;
	}
}
