/*
 * Handles UpdateTerminalParams responses. On a successful result, if the sent parameters include a
 * language and the request asked for it to be applied, the language is saved and the application
 * restarts. Unsuccessful results go to onTypeResult.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.MelneLinApplication;
import com.torrelio.data.dicts.LanguageManager;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;
import com.torrelio.ui.common.MelneLinActivity;

public final class UpdateTerminalParamsHandler extends BaseRequestHandler {
	final MelneLinActivity activity;

	/**
	 * The finish action argument is ignored.
	 */
	public UpdateTerminalParamsHandler(final MelneLinActivity activity, final ActivityFinishAction finishAction) {
		this(activity);
	}

	private UpdateTerminalParamsHandler(final MelneLinActivity activity) {
		// The same activity serves as both owner and UI context.
		super(activity, activity, RequestType.UpdateTerminalParams);
		this.activity = activity;
	}

	@Override
	protected void handleResponse(final Request request, final Bundle requestData) {
		final OperationResult result = requestData.getParcelable("com.torrelio.data.extras.operationResult");
		if (isResultOk(result)) {
			switch (request.getRequestType()) {
				case UpdateTerminalParams:
					Bundle params = request.getBundle("BUNDLE_EXTRA_PARAMS_MAP");
					if (params.containsKey("language")) {
						// A language sent without this flag is not saved locally and causes no
						// restart.
						boolean shouldChange = request.getBoolean("BUNDLE_EXTRA_LANG_SEND_AND_RESTART");
						if (shouldChange) {
							String lang = params.getString("language");
							LanguageManager.PrefsLanguage updated = LanguageManager.PrefsLanguage.fromLangCode(lang);
							// The language is saved before the restart, so the restarted
							// application can read it.
							LanguageManager.getInstance().saveLanguage(updated);
							MelneLinApplication.restart(activity, false);
						}
					}
					break;
			}
		} else {
			onTypeResult(request.getRequestType(), result);
		}
	}
}
