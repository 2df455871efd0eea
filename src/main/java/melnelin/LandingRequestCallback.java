/*
 * Handles the landing-get response for LandingInfoHolder. On an OK result with a non-negative id,
 * it loads that landing from the database, stores it in the holder under the holder's lock, and
 * broadcasts a Landing update. When nothing is stored for the id, the holder is cleared and no
 * update is sent.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.MelneLinApplication;
import com.torrelio.data.dto.Landing;
import com.torrelio.data.model.LandingInfo;
import com.torrelio.data.model.LandingResult;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;
import com.torrelio.protocol.ResponseCode;
import com.torrelio.util.UpdateKind;

class LandingRequestCallback extends RequestHandler {

	final LandingInfoHolder owner;

	LandingRequestCallback(LandingInfoHolder owner) {
		super(owner.dispatcher, null, RequestType.LandingGet);
		this.owner = owner;
	}

	@Override
	public void onRequestSucceeded(Request r, Bundle data) {
		super.onRequestSucceeded(r, data);
		LandingResult result = data.getParcelable("com.torrelio.data.extras.operationResult");

		if (isResultOk(result, new ResponseCode[0])) {
			long landingId = result.getRequestId();
			// A negative id skips the reload and leaves the holder's info as it was.
			if (landingId >= 0) {
				new LandingFetchTask(this, landingId).loadLanding();
			}
		}
	}

	void applyLanding(long landingId) {
		Landing landing = DatabaseUtils2.loadLanding(landingId);

		boolean isChanged = false;
		synchronized (owner.lock) {
			if (landing != null) {
				owner.info = new LandingInfo(landing);
				isChanged = true;
			} else {
				owner.info = null;
			}
		}

		// The update is sent only after the lock has been released, and only when a landing was
		// found.
		if (isChanged) {
			MelneLinApplication.notifyUpdate(UpdateKind.Landing);
		}
	}

}
