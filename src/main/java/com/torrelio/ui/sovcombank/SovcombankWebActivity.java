package com.torrelio.ui.sovcombank;

import android.os.Bundle;

import com.torrelio.GlobalSettings;
import com.torrelio.PreferencesManager;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.request.RequestType;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;

import melnelin.ClassMetadata;
import melnelin.ConversationErrorHandler;
import melnelin.HashUtils;
import melnelin.HttpRequests;
import melnelin.Localizer;
import melnelin.OperationResult;
import melnelin.R;
import melnelin.Request;
import melnelin.RequestFactory;
import melnelin.UserInfo;
import melnelin.UserInfoManager;
import melnelin.WebPageLoader;
import melnelin.WebViewUtils;

@ClassMetadata(data = "\u00002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\u00002\u00020\u0001:\u0002\u0010\u0011B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0012\u0010\u0007\u001a\u00020\b2\b\u0010\t\u001a\u0004\u0018\u00010\nH\u0016J\u0012\u0010\u000b\u001a\u00020\f2\b\u0010\r\u001a\u0004\u0018\u00010\u000eH\u0014J\b\u0010\u000f\u001a\u00020\fH\u0002R\u0012\u0010\u0003\u001a\u00060\u0004R\u00020\0X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0012\u0010\u0005\u001a\u00060\u0006R\u00020\0X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0012", strings = {"Lcom/torrelio/ui/sovcombank/SovcombankWebActivity;",
        "Lcom/torrelio/ui/common/WebCardActivity;", "()V", "errorListener",
        "Lcom/torrelio/ui/sovcombank/SovcombankWebActivity$ErrorListener;", "fakePhoneListener",
        "Lcom/torrelio/ui/sovcombank/SovcombankWebActivity$FakePhoneListener;", "handleWebRedirectError", "",
        "errorCode", "", "onCreateAfterInit", "", "savedInstanceState", "Landroid/os/Bundle;", "redirect",
        "ErrorListener", "FakePhoneListener", "common_release"})
public final class SovcombankWebActivity extends com.torrelio.ui.common.WebCardActivity {
    private final com.torrelio.ui.sovcombank.SovcombankWebActivity.ErrorListener errorListener = new ErrorListener();
    private final com.torrelio.ui.sovcombank.SovcombankWebActivity.FakePhoneListener fakePhoneListener = new FakePhoneListener();
    
    @java.lang.Override()
    protected void onCreateAfterInit(@org.jetbrains.annotations.Nullable()
    android.os.Bundle savedInstanceState) {
        super.onCreateAfterInit(savedInstanceState);
        setupActionBarWithIconBack(Localizer.getInstance().getString(R.string.Unicom_Web_Title));
        PreferencesManager preferencesManager = MelneLinApplication.getPreferencesManager();
        String phone = preferencesManager.getPhone();
        if (phone == null || phone.length() == 0) {
            executeRequest(RequestFactory.createSupportFakeBundleRequest((Request) null), fakePhoneListener);
        } else {
            redirect();
        }
    }
    
    private final void redirect() {
        String url = GlobalSettings.sovcombankUrl;
        PreferencesManager preferencesManager = MelneLinApplication.getPreferencesManager();
        String phone = preferencesManager.getPhone();
        UserInfoManager userInfoManager = MelneLinApplication.getUserInfoManager();
        UserInfo userInfo = userInfoManager.getUserInfo();
        String userKey;
        if (userInfo == null || (userKey = userInfo.getUserKey()) == null) {
            userKey = "";
        }
        String key = HashUtils.hash(phone + userKey);
        Map<String, String> redirectUrls = new HashMap<>(2);
        redirectUrls.put("SuccessURL", "/success");
        redirectUrls.put("FailURL", "/fail");
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("phone", phone);
        formBuilder.add("key", key);
        WebViewUtils.apply(webView, new String[]{"Sovcombank; key=" + key + "\n"});
        WebPageLoader.load(HttpRequests.post(url, formBuilder), this, progressView, redirectUrls, this, true, null, true, true, false, webView);
    }
    
    @java.lang.Override()
    public boolean handleWebRedirectError(@org.jetbrains.annotations.Nullable()
    java.lang.String errorCode) {
        if (errorCode == null || errorCode.length() == 0) {
            onFailure();
            return true;
        }
        return super.handleWebRedirectError(errorCode);
    }
    
    public SovcombankWebActivity() {
        super();
    }
    
    @ClassMetadata(data = "\0$\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u0082\u0004\u0018\u00002\u00060\u0001R\u00020\u0002B\u0005\u00a2\u0006\u0002\u0010\u0003J\b\u0010\u0004\u001a\u00020\u0005H\u0016J\u0018\u0010\u0006\u001a\u00020\u00052\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\nH\u0014\u00a8\u0006\u000b", strings = {"Lcom/torrelio/ui/sovcombank/SovcombankWebActivity$FakePhoneListener;",
            "Lcom/torrelio/ui/common/MelneLinActivity$ActivityRequestListener;", "Lcom/torrelio/ui/common/MelneLinActivity;",
            "(Lcom/torrelio/ui/sovcombank/SovcombankWebActivity;)V", "onAnyError", "", "onSuccess", "request",
            "Lcom/torrelio/data/request/Request;", "resultData", "Landroid/os/Bundle;", "common_release"})
    final class FakePhoneListener extends com.torrelio.ui.common.MelneLinActivity.ActivityRequestListener {
        
        @java.lang.Override()
        protected void onSuccess(@org.jetbrains.annotations.NotNull()
        Request request, @org.jetbrains.annotations.NotNull()
        android.os.Bundle resultData) {
            OperationResult result = resultData.getParcelable("com.torrelio.data.extras.operationResult");
            if (isSuccess(result)) {
                MelneLinApplication.getUserInfoManager().update(RequestType.UserInfoFast);
                redirect();
            } else {
                onOperationResultError(request.getType(), result);
            }
        }
        
        @java.lang.Override()
        public void onAnyError() {
            super.onAnyError();
            finish();
        }
        
        public FakePhoneListener() {
            super(SovcombankWebActivity.this.errorListener, RequestType.SupportFakeBundle);
        }
    }
    
    @ClassMetadata(data = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\b\u0082\u0004\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0003\u001a\u00020\u0004H\u0016\u00a8\u0006\u0005", strings = {"Lcom/torrelio/ui/sovcombank/SovcombankWebActivity$ErrorListener;",
            "Lcom/torrelio/ui/support/ConversationErrorHandler;", "(Lcom/torrelio/ui/sovcombank/SovcombankWebActivity;)V",
            "handleAnyError", "", "common_release"})
    final class ErrorListener extends ConversationErrorHandler {
        
        @java.lang.Override()
        public void handleAnyError() {
            finish();
        }
        
        public ErrorListener() {
            super();
        }
    }
}
