/*
 * User profile screen showing the avatar, an editable email, the monthly outgoing limit as a bar
 * and figures, and the identification status. onCreate binds the views, builds the single email
 * field and fills everything from the current user info before registering the profile update
 * listener. The email is saved through trySaveProfile when the user leaves by back or finishes
 * editing. The avatar is chosen via ImageChooser's context menu and sent after cropping. Static
 * wrappers let the listener and callback classes call the private refresh and save methods.
 */
package com.torrelio.ui.profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.common.base.Objects;
import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.input.InputFieldType;
import com.torrelio.data.model.IdentificationStatus;
import com.torrelio.data.model.UserInfo;
import com.torrelio.ui.common.MelneLinSlidingActivity;
import com.torrelio.ui.imagechooser.CropType;
import com.torrelio.ui.settings.PreferencesActivity;
import com.torrelio.util.UpdateKind;

import java.math.BigDecimal;
import java.util.Collections;

import melnelin.DialogHelper;
import melnelin.ImageChooser;
import melnelin.ImageUtils;
import melnelin.InputField;
import melnelin.InputFieldBinder;
import melnelin.InputFieldBuilder;
import melnelin.RequestListener;
import melnelin.TextFormatUtils;
import melnelin.UiUtils;
import melnelin.UpdateManager;
import melnelin.UpdateSubscriber;
import melnelin.UserProfileEditorActionListener;
import melnelin.UserProfileRequestCallback;
import melnelin.UserProfileUpdateListener;

public class UserProfileActivity extends MelneLinSlidingActivity implements MenuItem.OnMenuItemClickListener,
        View.OnClickListener {

    private ImageChooser avatarPhotoHelper;
    private InputField emailField;
    private ImageView avatarImageView;
    private LinearLayout limitCurrentContainer;
    private ProgressBar limitProgress;
    private TextView limitValue;
    private TextView totalLimitValue;
    private TextView limitMax;
    private TextView limitDescription;
    private TextView showUserInfoButton;
    private View limitCurrentHelper;
    private View identificationContainer;

    /**
     * Receives the results of avatar updates and of email updates not started by navigation.
     */
    private UserProfileRequestCallback profileCallback = new UserProfileRequestCallback(this, null);

    private final UpdateSubscriber profileUpdateListener = new UserProfileUpdateListener(this, UpdateKind.Profile);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitleResId(R.string.activity_user_profile_actionbar_title);
        setContentView(R.layout.activity_user_profile);
        identificationContainer = findViewById(R.id.identification_container);
        showUserInfoButton = (TextView) findViewById(R.id.show_user_info);
        showUserInfoButton.setOnClickListener(this);
        limitDescription = (TextView) findViewById(R.id.limit_description);
        avatarImageView = (ImageView) findViewById(R.id.avatarImageView);
        totalLimitValue = (TextView) findViewById(R.id.total_limit_value);
        limitMax = (TextView) findViewById(R.id.limit_max);
        limitValue = (TextView) findViewById(R.id.limit_value);
        limitCurrentContainer = (LinearLayout) findViewById(R.id.limit_current_container);
        limitCurrentHelper = findViewById(R.id.limit_current_helper);
        limitProgress = (ProgressBar) findViewById(R.id.limit_progress);
        View avatarPhotoIcon = findViewById(R.id.avatar_photo_icon);
        // Avatar images are cropped to a circle.
        avatarPhotoHelper = new ImageChooser(this, avatarPhotoIcon, CropType.CIRCLE,
                getString(R.string.crop_title_profile));
        TextView limitMin = (TextView) findViewById(R.id.limit_min);
        // The lower end of the limit bar is always zero.
        final BigDecimal amountMin = BigDecimal.ZERO;
        limitMin.setText(TextFormatUtils.formatAmountSpans(amountMin, false));

        ViewGroup userInfoContainer = (ViewGroup)findViewById(R.id.user_information_container);

        emailField = InputFieldBuilder
                .forTypeWithKey(InputFieldType.Email, "email")
                .setLabelRes(R.string.user_email_description)
                .setLengthRange(0, getResources().getInteger(R.integer.max_email_length))
                .setRequired(false).build();
        // The email is the only field in this container.
        InputFieldBinder.addFieldViews(this, userInfoContainer, Collections.singletonList(emailField));

        EditText emailView = (EditText) emailField.getController().getDataView();
        // The Done action on the keyboard goes to UserProfileEditorActionListener.
        emailView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        emailView.setOnEditorActionListener(new UserProfileEditorActionListener(this));

        findViewById(R.id.logout).setOnClickListener(this);

        findViewById(R.id.limit_help).setOnClickListener(this);

        // Fills the screen from the user info already held before subscribing to later profile
        // updates.
        onProfileLoaded();

        addUpdateListener(profileUpdateListener);
    }

    public static void onProfileLoaded(UserProfileActivity activity) {
        activity.onProfileLoaded();
    }

    public static void onIdentificationStatusLoaded(UserProfileActivity activity) {
        activity.onIdentificationStatusLoaded();
    }

    /**
     * Lets classes outside this one trigger the save; the flag picks whether profileCallback is
     * notified.
     */
    public static boolean trySaveProfile(UserProfileActivity activity, boolean fromNavigation) {
        return activity.trySaveProfile(fromNavigation);
    }

    @Override
    protected void onLoggedIn() {
        super.onLoggedIn();
        onIdentificationStatusLoaded();
    }

    @Override
    public boolean isProfileSelectable() {
        return false;
    }

    /**
     * Pull-to-refresh is never allowed on this screen.
     */
    @Override
    public boolean isReadyForPull() {
        return false;
    }

    /**
     * Returns false only when the email fails validation. An unchanged email sends nothing. When
     * leaving by navigation, the update is sent with no callback of the screen; otherwise
     * profileCallback receives it.
     */
    private boolean trySaveProfile(boolean fromNavigation) {
        // The keyboard is hidden even when validation then fails.
        hideKeyboard();
        boolean success;
        if (!emailField.validate(true))
            success = false;
        else {
            final UserInfo info = MelneLinApplication.getUserInfoManager().getUserInfo();
            // Without user info or its email, the entered email is compared against an empty current value.
            final String currentEmail = info != null && info.getEmail() != null ? info.getEmail() : "";
            final String enteredEmail = emailField.getStringValue();
            if (!Objects.equal(currentEmail, enteredEmail))
                MelneLinApplication.getUserInfoManager().updateEmail(enteredEmail,
                        fromNavigation ? new RequestListener[0] : new RequestListener[] {profileCallback});
            success = true;
        }
        return success;
    }

    private void onProfileLoaded() {
        final UserInfo userInfo = MelneLinApplication.getUserInfoManager().getUserInfo();
        // Without user info the identification block is hidden, the email is reset and the default
        // avatar is shown.
        if (userInfo == null) {
            identificationContainer.setVisibility(View.GONE);
            emailField.reset();
            avatarImageView.setBackgroundResource(R.drawable.ic_avatar_default);
        } else {
            identificationContainer.setVisibility(View.VISIBLE);
            emailField.setStringValue(userInfo.getEmail());
            // Drops focus so filling the field does not leave it in edit mode.
            emailField.getController().getDataView().clearFocus();
            // Despite its name, this decodes and displays the stored base64 avatar.
            showProgressOverlay(userInfo.getAvatar());

            // The same formatted total appears both as the total figure and as the bar's upper
            // label.
            final CharSequence sequence = TextFormatUtils.formatAmountSpans(userInfo.getTotalMonthOperationLimitOut(), false);
            totalLimitValue.setText(sequence);
            limitMax.setText(sequence);
            // The current value is the total minus the month value; for example a total of 1000
            // and a month value of 250 give 750.
            final BigDecimal currentLimit = userInfo.getTotalMonthOperationLimitOut().subtract(userInfo.getMonthOperationLimitOut());

            limitValue.setText(TextFormatUtils.formatAmountSpans(currentLimit, false));

            // Taking the larger of total and current keeps the share at or below 100 while current
            // is not negative; 750 of 1000 gives 75.
            final float max = Math.max(userInfo.getTotalMonthOperationLimitOut().floatValue(), currentLimit.floatValue());
            final float percents;
            // A zero maximum would divide by zero, so the bar is drawn full instead.
            if (max == 0) {
                percents = 100;
            } else {
                percents = currentLimit.floatValue() * 100 / max;
            }

            // With a weight sum of 100, the helper's weight is its percentage of the container.
            limitCurrentContainer.setWeightSum(100);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) limitCurrentHelper.getLayoutParams();
            params.weight = percents;
            limitCurrentHelper.setLayoutParams(params);

            // The cast truncates, so 75.9 percent shows as 75.
            limitProgress.setProgress((int) percents);

            onIdentificationStatusLoaded();
        }
    }

    /**
     * Does nothing when no user info is held.
     */
    private void onIdentificationStatusLoaded() {
        final UserInfo info = MelneLinApplication.getUserInfoManager().getUserInfo();
        if (info != null) {
            final IdentificationStatus status = info.getIdentificationStatus();
            showUserInfoButton.setText(status.getButtonText());
            limitDescription.setText(status.getDescriptionText());
        }
    }

    /**
     * If the data does not decode to a bitmap, the default avatar is shown.
     */
    private void showProgressOverlay(String base64) {
        final Bitmap bitmap = ImageUtils.decodeBase64Bitmap(base64);
        if (bitmap != null)
            InputFieldBinder.setBackgroundCompat(avatarImageView, new BitmapDrawable(getResources(), bitmap));
        else
            avatarImageView.setBackgroundResource(R.drawable.ic_avatar_default);
    }

    private void saveAvatar(String data) {
        MelneLinApplication.getUserInfoManager().updateAvatar(data, profileCallback);
        // The new image is shown at once, without waiting for profileCallback's result.
        showProgressOverlay(data);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        trackEvent(R.string.analytics_group_user, R.string.analytics_event_user_profile_avatar_set_start);
        super.onCreateContextMenu(menu, v, menuInfo);
        // The tracking event is recorded each time the context menu is built, before the chooser
        // adds its items.
        avatarPhotoHelper.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuItem item = menu.add(Menu.NONE, R.id.user_profile_settings_menu, Menu.NONE, R.string.left_menu_settings);
        item.setIcon(R.drawable.left_btn_settings_normal);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        item.setOnMenuItemClickListener(this);
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean processed;

        switch (item.getItemId()) {
            case R.id.user_profile_settings_menu:
                UiUtils.startActivity(this, PreferencesActivity.class);
                processed = true;
                break;
            default:
                processed = false;
        }

        return processed;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled;
        // The avatar chooser gets the selection first; only items it does not handle reach the
        // superclass.
        if (avatarPhotoHelper.onContextItemSelected(item))
            handled = true;
        else
            handled = super.onContextItemSelected(item);
        return handled;
    }

    // keeps the user on the screen while the entered e-mail is invalid
    @Override
    protected boolean isBackBlocked() {
        return !trySaveProfile(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Crop results are handled here; every other request code goes to the chooser, which may
        // lead to a crop request.
        if (requestCode == ImageChooser.CROP_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String imageData = data.getStringExtra("image_data");
                if (imageData != null)
                    saveAvatar(imageData);
                // Success is tracked for any OK result with data, even when it carries no
                // image_data.
                trackEvent(R.string.analytics_group_user, R.string.analytics_event_user_profile_avatar_set_success);
            }
        } else {
            avatarPhotoHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onYesClicked(int requestId, String data, Bundle savedInstanceState) {
        // Only the logout dialog's confirmation is handled here; other dialogs go to the
        // superclass.
        if (requestId == DIALOG_ID_LOGOUT) {
            trackEvent(R.string.analytics_group_home, R.string.analytics_event_global_logout);
            performLogout();
        } else {
            super.onYesClicked(requestId, data, savedInstanceState);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.logout:
                // The logout confirmation appears only while UpdateManager.isRunning is true;
                // otherwise the tap does nothing.
                if (UpdateManager.isRunning.get())
                    DialogHelper.showYesNoDialogWithLabels(this, DIALOG_ID_LOGOUT, R.string.login_screen_actionbar_title,
                            R.string.logout_message, R.string.dialog_ok_button, R.string.cancel);
                break;
            case R.id.show_user_info:
                // Passing false keeps the payment description hidden on the identification form.
                IdentificationActivity.startActivity(this, false);
                break;
            case R.id.limit_help:
                UiUtils.startActivity(this, IdentificationHelpActivity.class);
                break;
            default:
                break;
        }
    }
}
