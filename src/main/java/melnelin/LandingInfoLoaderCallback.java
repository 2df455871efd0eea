/*
 * Supplies and receives landing data for LandingActivity through the DataSource contract.
 * loadLocalData reads the stored landing for the activity's id, and createRequest builds the by-id
 * network request. The onData methods hand the first item to the activity and ask it to render. An
 * empty local load is ignored, while an empty update clears the activity's landing and shows the
 * error state.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.data.dto.Landing;
import com.torrelio.data.model.LandingInfo;
import com.torrelio.data.request.Request;
import com.torrelio.ui.landing.LandingActivity;

import java.util.ArrayList;
import java.util.List;

public class LandingInfoLoaderCallback implements DataSource<LandingInfo> {
	final LandingActivity activity;

	public LandingInfoLoaderCallback(LandingActivity activity, RetryClickListener retryClickListener) {
		this(activity);
	}

	public LandingInfoLoaderCallback(LandingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDataLoaded(List<LandingInfo> data) {
		if (!CollectionUtils.isEmpty(data)) {
			LandingActivity.setLandingInfo(activity, CollectionUtils.firstItem(data));
			LandingActivity.invokeRenderLanding(activity);
		}
	}

	@Override
	public void restoreState(Bundle savedInstanceState) {

	}

	@Override
	public void onDataUpdated(List<LandingInfo> data) {
		if (!CollectionUtils.isEmpty(data)) {
			LandingActivity.setLandingInfo(activity, CollectionUtils.firstItem(data));
			LandingActivity.invokeRenderLanding(activity);
		} else {
			LandingActivity.setLandingInfo(activity, (LandingInfo) null);
			LandingActivity.invokeShowError(activity);
		}
	}

	@Override
	public Request createRequest() {
		// Uses the same id from LandingActivity.getLandingId as loadLocalData.
		return RequestFactory.landingByIdRequest(LandingActivity.getLandingId(activity));
	}

	@Override
	public String getResultExtraKey() {
		// Key under which the operation result sits in the response bundle; LandingRequestCallback
		// reads the same key.
		return "com.torrelio.data.extras.operationResult";
	}

	@Override
	public List<LandingInfo> loadLocalData() {
		// Returns an empty list, never null, when no landing is stored, and onDataLoaded then does
		// nothing.
		List<LandingInfo> list = new ArrayList<>();
		Landing landing = DatabaseUtils2.loadLanding(LandingActivity.getLandingId(activity));
		if (landing != null) {
			list.add(new LandingInfo(landing));
		}
		return list;
	}
}
