/*
 * Registers the device with Google Cloud Messaging and returns the registration id. The sender id
 * comes from the "senderId" extra. Unlike the JSON operations, this class implements
 * `RequestOperation` directly, and the profiler records the sender id as the request body and the
 * registration id as the response.
 */
package melnelin;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.exception.ConnectionException;
import com.torrelio.data.model.GcmRegistrationResult;
import com.torrelio.data.request.Request;

import java.io.IOException;

public class GcmRegisterOperation implements RequestOperation {
	public static final String TAG = GcmRegisterOperation.class.getSimpleName();

	@Override
	public Bundle execute(Context context, Request request) throws ConnectionException {
		String gcmSenderId = request.getString("senderId");
		RequestProfiler.dumpRequestBody(request, gcmSenderId);


		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(MelneLinApplication.getContext());
		try {
			Bundle bundle = new Bundle();

			String gcmRegId = gcm.register(gcmSenderId);

			GcmRegistrationResult result = new GcmRegistrationResult(gcmRegId);
			bundle.putParcelable("com.torrelio.data.extras.operationResult", result);
			RequestProfiler.dumpResponseBody(request, gcmRegId);

			return bundle;
		} catch (IOException ex) {
			new GcmIdRetryHandler().handleGcmError(ex);
			String message = "Can not register in GCM";
			Log.d(TAG, "Can not register in GCM in GcmRegisterOperation", ex);
			throw new ConnectionException(message, ex);
		}
	}
}
