/*
 * Opens a web page in this activity's web view by posting the stored phone number and a signed key
 * as a form to the configured URL. If no phone number is stored, it first runs a SupportFakeBundle
 * request. When that request reports success, it asks for user info and redirects. An unsuccessful
 * result goes to the base error handling, and any error closes the screen. A redirect error with
 * an empty code is handled as a failure here, and other codes are left to the base class.
 */
package com.torrelio.ui.unicom;

import android.os.Bundle;
import android.text.TextUtils;

import com.torrelio.GlobalSettings;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.request.RequestType;
import com.torrelio.ui.common.MelneLinActivity;
import com.torrelio.ui.common.WebCardActivity;

import java.util.HashMap;

import okhttp3.FormBody;

import melnelin.ConversationErrorHandler;
import melnelin.ErrorHandler;
import melnelin.Localizer;
import melnelin.OperationResult;
import melnelin.R;
import melnelin.Request;
import melnelin.RequestFactory;
import melnelin.RequestBuilders;
import melnelin.Signer;
import melnelin.UserInfo;
import melnelin.LogUtils;
import melnelin.DebugLog;
import melnelin.WebCardOpener;

public final class UnicomWebActivity extends WebCardActivity {
    /**
     * Declared before fakePhoneListener because that listener's constructor reads this field; in
     * the other order it would see null.
     */
    private final ErrorListener errorListener = new ErrorListener();
    private final FakePhoneListener fakePhoneListener = new FakePhoneListener();

    @Override
    protected void onCreateAfterInit(Bundle savedInstanceState) {
        super.onCreateAfterInit(savedInstanceState);

        setupActionBarWithIconBack(Localizer.get().localize(R.string.Unicom_Web_Title));
        DebugLog.INSTANCE.log("[\u042d\u043a\u0440\u0430\u043d\u044b] \u041f\u043e\u0434\u0431\u043e\u0440 \u043f\u043e\u0434\u0442\u0435\u0440\u0431\u043a\u0440\u0435\u0434\u0438\u0442\u0430 \u0438 \u0438\u043f\u043e\u0442\u0435\u043a\u0438");

        // The form needs a phone number, so without one the redirect waits for the request to
        // succeed.
        if (TextUtils.isEmpty(MelneLinApplication.getPreferencesManager().getPhoneNumber())) {
            executeRequest(RequestFactory.createRequest((Request) null), fakePhoneListener);
        } else {
            redirect();
        }
    }

    private void redirect() {
        String url = GlobalSettings.unicomUrl;
        String phone = MelneLinApplication.getPreferencesManager().getPhoneNumber();
        UserInfo userInfo = MelneLinApplication.getUserInfoManager().getUserInfo();
        String userPhone = userInfo != null ? userInfo.getPhone() : null;
        if (null == userPhone) {
            userPhone = "";
        }
        // The signed input is the stored phone followed by the profile phone, which is empty when
        // there is no user info or phone; stored "100" and profile "200" sign "100200".
        String keyPhone = phone+userPhone;
        String key = Signer.sign(keyPhone);

        HashMap<String, String> overrideUrls = new HashMap<>(2);
        overrideUrls.put("SuccessURL", "/success");
        overrideUrls.put("FailURL", "/fail");

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("phone", phone);
        builder.add("key", key);
        // Only a placeholder is logged, never the key value.
        LogUtils.log(tag, "Unicom; key=***\n");
        WebCardOpener.open(RequestBuilders.build(url, builder), this, webView, overrideUrls, this, true, null, true, true, false, tag);
    }

    @Override
    public boolean handleWebRedirectError(String errorCode) {
        // A null or empty code is handled here and reported as consumed by returning true.
        if (TextUtils.isEmpty(errorCode)){
            onFailure();
            return true;
        }
        return super.handleWebRedirectError(errorCode);
    }


    static public final Companion Companion = new Companion();

    static public final class Companion {
        private Companion() {
        }
    }

    /**
     * Any error routed through this handler closes the activity; it is the error handler given to
     * FakePhoneListener.
     */
    final class ErrorListener extends ConversationErrorHandler {
        @Override
        public void handleAnyError() {
            UnicomWebActivity.this.finish();
        }
    }

    final class FakePhoneListener extends ActivityRequestListener {
        @Override
        protected void onSuccess(Request request, Bundle resultData) {
            // The outcome arrives as a parcelable under this extra key in the result bundle.
            OperationResult operationResult = (OperationResult) resultData.getParcelable("com.torrelio.data.extras.operationResult");
            if (isSuccess(operationResult)) {
                MelneLinApplication.getUserInfoManager().fetch(RequestType.UserInfoFast);
                redirect();
            } else {
                // A result that isSuccess rejects goes to the shared handling for its request type
                // instead of redirecting.
                onOperationResultError(request.getRequestType(), (OperationResult) operationResult);
            }
        }

        @Override
        public void onAnyError() {
            // The base handling runs first, then the screen closes so it is not left without a
            // page.
            super.onAnyError();
            UnicomWebActivity.this.finish();
        }

        public FakePhoneListener() {
            // Binds the listener to this activity, the shared error handler and the
            // SupportFakeBundle request type.
            super((MelneLinActivity)UnicomWebActivity.this, (ErrorHandler)errorListener, RequestType.SupportFakeBundle);
        }
    }
}
