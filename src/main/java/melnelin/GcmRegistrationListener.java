/*
 * Handles results of GCM registration and terminal system-info requests sent through the built-in
 * GCM sender service's batcher. It stores each outcome in preferences and calls back into that
 * service. Each request's "BUNDLE_EXTRA_LAUNCHED" flag is passed on as isFinal. Both system-info
 * branches notify the service whether or not the operation result was OK.
 */
package melnelin;

import android.os.Bundle;
import android.text.TextUtils;

import com.torrelio.PreferencesManager;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.GcmRegistrationResult;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;
import com.torrelio.data.service.BuiltinGcmSenderService;
import com.torrelio.protocol.ResponseCode;

public class GcmRegistrationListener extends RequestHandler {

    final BuiltinGcmSenderService service;

    public GcmRegistrationListener(BuiltinGcmSenderService service) {
        super(
                BuiltinGcmSenderService.getRequestBatcher(service),
                null,
                RequestType.GcmRegistration,
                RequestType.TerminalSystemInfo,
                RequestType.TerminalSystemInfoWithoutGcm
        );
        this.service = service;
    }

    @Override
    public void onRequestSucceeded(Request request, Bundle data) {
        super.onRequestSucceeded(request, data);
        // Read before the switch so every branch forwards the same flag; for system info it also
        // decides whether the entry time is recorded.
        final boolean isFinal = request.getBoolean("BUNDLE_EXTRA_LAUNCHED");
        switch (request.getRequestType()) {
            case GcmRegistration:
                final GcmRegistrationResult result =
                        (GcmRegistrationResult)data.getParcelable("com.torrelio.data.extras.operationResult");
                // A result that is not OK and an OK result with an empty token both end in
                // onRegistrationFailed, so each registration reports exactly one outcome to the
                // service.
                if (isResultOk(result, new ResponseCode[0])) {
                    final String token = result.getRegistrationToken();
                    if (!TextUtils.isEmpty(token)) {
                        // The token is saved before the service is told, so it is already in
                        // preferences when onRegistrationSucceeded runs.
                        MelneLinApplication.getPreferencesManager().setGcmRegistrationId(token);
                        BuiltinGcmSenderService.onRegistrationSucceeded(service, token, isFinal);
                    } else { // не вышло... шиш
                        BuiltinGcmSenderService.onRegistrationFailed(service, isFinal);
                    }
                } else { // что-то случилось
                    BuiltinGcmSenderService.onRegistrationFailed(service, isFinal);
                }
                break;
            case TerminalSystemInfo:
                final OperationResult tsiResult = (OperationResult)data.getParcelable("com.torrelio.data.extras.operationResult");
                if (isResultOk(tsiResult, new ResponseCode[0])) {
                    final PreferencesManager preferences = MelneLinApplication.getPreferencesManager();
                    preferences.setBuiltinGcmSuccess();
                    if (isFinal) {
                        preferences.setLastEntryTime(System.currentTimeMillis());
                    }
                }
                // Called outside the result check, so the service moves on even when the server
                // rejected the info.
                BuiltinGcmSenderService.onSystemInfoSent(service);
                break;
            case TerminalSystemInfoWithoutGcm:
                final OperationResult tsiwgResult = (OperationResult)data.getParcelable("com.torrelio.data.extras.operationResult");
                if (isResultOk(tsiwgResult, new ResponseCode[0])) {
                    MelneLinApplication.getPreferencesManager().setSystemInfoWithoutGcmReported(true);
                }
                BuiltinGcmSenderService.onSystemInfoSent(service);
                break;
        }
    }
}
