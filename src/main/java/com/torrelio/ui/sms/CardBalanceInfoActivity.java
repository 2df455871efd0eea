/*
 * Shows a card-balance info page whose title and description are looked up by dictionary keys held
 * in preferences, with built-in strings as default texts. Views are found in onCreate, and the
 * overridden hooks supply keys and defaults, fill the two text views and hide the progress
 * indicator.
 */
package com.torrelio.ui.sms;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.ui.common.LocalizedInfoActivity;

import melnelin.UiUtils;

public class CardBalanceInfoActivity extends LocalizedInfoActivity {

    private View progressView;
    private TextView titleView;
    private TextView descriptionView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_localized_info);
        titleView = (TextView) findViewById(R.id.title);
        descriptionView = (TextView) findViewById(R.id.description);
        // Lets links inside the description text respond to taps.
        descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
        progressView = findViewById(R.id.progress);
    }

    @Override
    protected void setLocalizedItems(CharSequence... params) {
        // Index 0 is the title and index 1 the description, the same order used by
        // getDictionaryKeys and getDefaultTexts.
        UiUtils.setTextOrHide(titleView, params[0]);
        UiUtils.setTextOrHide(descriptionView, params[1]);
    }

    @Override
    protected String[] getDictionaryKeys() {
        return new String[]{
                MelneLinApplication.getPreferencesManager().getSmsBalanceInfoTitle(),
                MelneLinApplication.getPreferencesManager().getSmsBalanceInfoDescription(),
        };
    }

    @Override
    protected CharSequence[] getDefaultTexts() {
        return new String[]{
                getString(R.string.card_balance_info_title),
                getString(R.string.card_balance_info_description),
        };
    }

    @Override
    protected void prepareLocalizedViews() {
        // Hides the layout's progress indicator once the localized views are prepared.
        progressView.setVisibility(View.GONE);
    }
}
