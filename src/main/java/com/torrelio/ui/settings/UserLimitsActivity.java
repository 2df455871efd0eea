/*
 * Shows the signed-in user's monthly outgoing operation limit and identification status, and keeps
 * both current as profile data changes. Views are bound in onCreateBeforeCheckInit, and then
 * onCreateAfterInit fills them through updateLimits before registering updateListener.
 * updateLimits reads the current UserInfo from the application's user info manager, sets the
 * amount texts and the progress bar, and then calls updateIdentificationStatus for the button and
 * description texts. Taps on the identification button and the help link go through onClick to
 * their screens.
 */
package com.torrelio.ui.settings;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.IdentificationStatus;
import com.torrelio.ui.common.MelneLinSlidingActivity;
import com.torrelio.ui.profile.IdentificationActivity;
import com.torrelio.ui.profile.IdentificationHelpActivity;
import com.torrelio.util.UpdateKind;

import java.math.BigDecimal;

import melnelin.Analytics;
import melnelin.Colors;
import melnelin.LocalizationManager;
import melnelin.TextFormatUtils;
import melnelin.R;
import melnelin.ThemeColors;
import melnelin.UpdateSubscriber;
import com.torrelio.data.model.UserInfo;
import melnelin.UiUtils;

public class UserLimitsActivity extends MelneLinSlidingActivity implements View.OnClickListener {

    private TextView totalLimitView;
    private TextView limitMaxView;
    private TextView limitValueView;
    private ProgressBar limitProgress;
    private TextView showUserInfoView;
    private TextView limitDescriptionView;
    private View identificationContainer;

    /**
     * Profile updates redo the whole limits panel, while a BaseDictionaries update only refreshes
     * the identification texts.
     */
    private final UpdateSubscriber updateListener = new UpdateSubscriber(UpdateKind.Profile) {

        @Override
        protected void onUpdate2(UpdateKind updateKind, Bundle data) {
            if (getKinds().contains(updateKind)) {
                updateLimits();
            } else if (updateKind == UpdateKind.BaseDictionaries) {
                updateIdentificationStatus();
            }
        }
    };

    @Override
    protected boolean onCreateBeforeCheckInit(Bundle savedInstanceState) {
        // The base result is returned unchanged after the views are bound, so the base class still
        // decides whether creation continues.
        boolean result = super.onCreateBeforeCheckInit(savedInstanceState);
        Analytics.INSTANCE.trackScreen("Лимиты");
        Analytics.INSTANCE.trackAction("[Экраны] Профиль пользователя");
        getResources();
        setupActionBarWithIconBack(LocalizationManager.getInstance().getTextForResource(R.string.Screenname_preferences_my_limits), ThemeColors.actionBarColor, ThemeColors.actionBarTitleColor);

        setContentView(R.layout.activity_user_limits);

        identificationContainer = findViewById(R.id.identification_container);
        showUserInfoView = (TextView) findViewById(R.id.show_user_info);
        showUserInfoView.setOnClickListener(this);
        limitDescriptionView = (TextView) findViewById(R.id.limit_description);

        totalLimitView = (TextView) findViewById(R.id.total_limit_value);
        limitMaxView = (TextView) findViewById(R.id.limit_max);
        limitValueView = (TextView) findViewById(R.id.limit_value);
        limitProgress = (ProgressBar) findViewById(R.id.limit_progress);

        ViewGroup userInfoContainer = (ViewGroup) findViewById(R.id.user_information_container);

        // This help link and the show_user_info view share this activity as their click listener,
        // and onClick tells them apart by view id.
        findViewById(R.id.limit_help).setOnClickListener(this);

        return result;
    }

    @Override
    protected void onCreateAfterInit(Bundle savedInstanceState) {
        super.onCreateAfterInit(savedInstanceState);
        // The screen is filled once here, and later changes arrive through updateListener.
        updateLimits();
        addUpdateListener(updateListener);
    }

    @Override
    public boolean isReadyForPull() {
        return false;
    }

    @Override
    protected void onLoggedIn() {
        super.onLoggedIn();
        // A login refreshes only the identification texts, and the amounts are refreshed by
        // Profile updates.
        updateIdentificationStatus();
    }

    private void updateLimits() {
        UserInfo userInfo = MelneLinApplication.getUserInfoManager().getUserInfo();
        int visibility = View.VISIBLE;
        identificationContainer.setVisibility(visibility);
        // The same formatted total is shown both as the headline value and as the bar's maximum
        // label.
        CharSequence maxLimit = TextFormatUtils.formatAmountSpans(userInfo.getTotalMonthOperationLimitOut(), false);
        totalLimitView.setText(maxLimit);
        limitMaxView.setText(maxLimit);
        // The remaining limit is the monthly total minus the amount already used, for example
        // 100000 − 30000 = 70000.
        BigDecimal currentLimit = userInfo.getTotalMonthOperationLimitOut().subtract(userInfo.getMonthOperationLimitOut());
        limitValueView.setText(TextFormatUtils.formatAmountSpans(currentLimit, false));
        // A remaining amount of zero or less means the limit is used up or exceeded, so it is
        // shown in the alert color.
        if (currentLimit.compareTo(BigDecimal.ZERO) <= 0) {
            limitValueView.setTextColor(Colors.INSTANCE.getAlert());
        } else {
            limitValueView.setTextColor(Colors.INSTANCE.getTextPrimary());
        }
        // Dividing by the larger of total and remaining keeps the ratio at 100 or below: a total
        // of 100000 with 70000 remaining gives 70. A zero divisor sets the bar full at 100, and a
        // negative remaining gives a negative value that ProgressBar clamps to 0.
        float limit = Math.max(userInfo.getTotalMonthOperationLimitOut().floatValue(), currentLimit.floatValue());
        float progressValue = limit == 0 ? 100f : currentLimit.floatValue() * 100f / limit;
        limitProgress.setProgress((int) progressValue);
        updateIdentificationStatus();
    }

    private void updateIdentificationStatus() {
        UserInfo userInfo = MelneLinApplication.getUserInfoManager().getUserInfo();
        // A null UserInfo leaves the previously shown texts in place.
        if (userInfo != null) {
            IdentificationStatus status = userInfo.getIdentificationStatus();
            showUserInfoView.setText(status.getButtonText());
            limitDescriptionView.setText(status.getDescriptionText());
        }
    }

    @Override
    public void onYesClicked(int requestCode, String tag, Bundle bundle) {
        // logout confirmation dialog
        if (requestCode == 1019) {
            // The logout is recorded in analytics before performLogout runs.
            trackEvent(R.string.analytics_group_home, R.string.analytics_event_global_logout);
            performLogout();
        } else {
            // Any other request code is handled by the base class.
            super.onYesClicked(requestCode, tag, bundle);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.show_user_info) {
            IdentificationActivity.startActivity(this, false);
        } else if (id == R.id.limit_help) {
            UiUtils.startActivity(this, IdentificationHelpActivity.class);
        }
    }

}
