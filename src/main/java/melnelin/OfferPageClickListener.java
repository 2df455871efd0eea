/*
 * Click handler that opens the offer page in the in-app web screen, titled with the offer page
 * string.
 */
package melnelin;

import android.os.Bundle;
import android.view.View;

import com.torrelio.GlobalSettings;
import com.torrelio.R;
import com.torrelio.ui.common.WebLinkActivity;
import com.torrelio.ui.login.LoginActivity;

public class OfferPageClickListener implements View.OnClickListener {
    final LoginActivity activity;

    public OfferPageClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_URL", GlobalSettings.buildOfferUrl());
        bundle.putString("EXTRA_TITLE", activity.getString(R.string.offer_page_title));
        // These two flags tell the web screen to disable sliding and to skip its redirect to
        // login, which matters because the user is still on the login flow.
        bundle.putBoolean("EXTRA_DISABLE_SLIDING", true);
        bundle.putBoolean("EXTRA_NO_LOGIN_REDIRECT", true);
        UiUtils.startActivity(activity, WebLinkActivity.class, bundle);
    }
}
