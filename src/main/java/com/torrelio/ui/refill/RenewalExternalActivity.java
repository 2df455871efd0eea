/*
 * Web screen that loads a renewal redirect passed in the intent and takes its action bar title
 * from another extra. When the page reports success, it asks the application to refresh Profile
 * data before the superclass handles the success.
 */
package com.torrelio.ui.refill;

import android.os.Bundle;

import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.RedirectResult;
import com.torrelio.ui.common.WebCardActivity;
import com.torrelio.util.UpdateKind;

public class RenewalExternalActivity extends WebCardActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String title = getIntent().getStringExtra("INTENT_RENEWAL_TITLE");
        setActionBarTitle(title);

        RedirectResult result = getIntent().getParcelableExtra("INTENT_RENEWAL_REDIRECT");
        loadRedirectResult(result);
    }

    @Override
    public void onSuccess(String url) {
        // The Profile update is requested before delegating, so it is issued regardless of what
        // the superclass then does with the URL.
        MelneLinApplication.update(UpdateKind.Profile);
        super.onSuccess(url);
    }
}
