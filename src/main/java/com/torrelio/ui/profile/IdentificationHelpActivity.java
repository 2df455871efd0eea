/*
 * Help screen for identification whose description text the base class fetches by the single
 * dictionary key "ReferenceIdentification". The action button's label and visibility come from the
 * current identification status and are refreshed both after login and on pull-to-refresh. If the
 * localized text cannot be provided, an error dialog is shown and an empty text is returned.
 */
package com.torrelio.ui.profile;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.IdentificationStatus;
import com.torrelio.data.model.UserInfo;
import com.torrelio.ui.common.LocalizedInfoActivity;

import melnelin.DialogHelper;
import melnelin.IdentificationHelpCallback;
import melnelin.IdentificationHelpClickListener2;
import melnelin.LocalizationManager;
import melnelin.UiUtils;

public class IdentificationHelpActivity extends LocalizedInfoActivity {

    private TextView descriptionView;
    private TextView actionButton;
    private View progressView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitleResId(R.string.identification_help_title);
        setContentView(R.layout.activity_identification_help);
        descriptionView = (TextView) findViewById(R.id.description);
        // Makes links in the localized description clickable.
        descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
        progressView = findViewById(R.id.progress);
        actionButton = (TextView) findViewById(R.id.action);
    }

    @Override
    protected void onLoggedIn() {
        super.onLoggedIn();
        dismissProgressOverlay();
    }

    /**
     * With no user info the data counts as editable and uses the UNIDENTIFIED status's button
     * text; non-editable data hides the button entirely.
     */
    private void dismissProgressOverlay() {
        final String buttonText;
        final boolean editable;

        final UserInfo userInfo = MelneLinApplication.getUserInfoManager().getUserInfo();
        if (userInfo == null) {
            editable = true;
            buttonText = IdentificationStatus.UNIDENTIFIED.getButtonText();
        } else {
            final IdentificationStatus status = userInfo.getIdentificationStatus();
            editable = IdentificationStatus.isEditableData(status);
            buttonText = status.getButtonText();
        }

        if (editable) {
            // The status button text is used as a localization key, not shown as is.
            actionButton.setText(LocalizationManager.getInstance().getLocalizedText(buttonText));
            actionButton.setOnClickListener(new IdentificationHelpClickListener2(this));
        } else {
            actionButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setLocalizedItems(CharSequence... texts) {
        // Only the first text is used, matching the single dictionary key.
        UiUtils.setTextOrHide(descriptionView, texts[0]);
    }

    @Override
    protected String[] getDictionaryKeys() {
        return new String[]{"ReferenceIdentification"};
    }

    @Override
    protected CharSequence[] getDefaultTexts() {
        // Shows the error dialog, then returns one empty text so the array length still matches
        // the one key.
        DialogHelper.showErrorDialogResFull(this, R.string.processing_common_3, new IdentificationHelpCallback(this), false);
        return new String[]{""};
    }

    @Override
    protected void prepareLocalizedViews() {
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void initPullToRefresh() {
        super.initPullToRefresh();
        dismissProgressOverlay();
    }

}
