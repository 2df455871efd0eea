/*
 * Identification form for first, middle and last name, birth date, an optional email and extra
 * identity fields supplied by the user info manager. onCreate only builds the fixed field objects,
 * registers an update listener and requests fresh user data through userInfoListener. When that
 * data arrives, onUserInfoLoaded calls initPullToRefresh, which fills and lays out the fields,
 * builds the two input bundles and starts a parameter load task. Send validates the fields,
 * requires the agreement box and saves a modified copy of the user info. onPause cancels the load
 * task and saves every field's key and value.
 */
package com.torrelio.ui.profile;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.common.base.MoreObjects;
import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.input.IdentityInputBundle;
import com.torrelio.data.input.InputBundle;
import com.torrelio.data.input.InputFieldType;
import com.torrelio.data.model.IdentificationStatus;
import com.torrelio.data.model.NameValue;
import com.torrelio.data.model.UserInfo;
import com.torrelio.ui.common.InputFieldsBaseActivity;
import com.torrelio.ui.common.MelneLinActivity;
import com.torrelio.util.UpdateKind;

import java.util.ArrayList;
import java.util.List;

import melnelin.DateInputField;
import melnelin.ErrorReporter;
import melnelin.FieldState;
import melnelin.IdentificationParamsLoadTask;
import melnelin.IdentificationParamsSaveTask;
import melnelin.IdentificationRequestCallback;
import melnelin.IdentificationUpdateListener;
import melnelin.IdentityFieldWrapper;
import melnelin.IdentityGroupWrapper;
import melnelin.InputField;
import melnelin.InputFieldBinder;
import melnelin.InputFieldBuilder;
import melnelin.RequestListener;
import melnelin.ToastUtils;
import melnelin.UiUtils;
import melnelin.UpdateSubscriber;

public class IdentificationActivity extends InputFieldsBaseActivity implements View.OnClickListener {

    private InputField firstNameField;
    private InputField middleNameField;
    private InputField lastNameField;
    private InputField emailField;
    private InputField birthDateField;
    private InputBundle inputBundle;
    private IdentityInputBundle identityInputBundle;
    private ViewGroup fieldsContainer;
    private CheckBox agreeCheck;
    private View agreeContainer;
    private TextView statusDescriptionView;
    private View progressView;
    private View paymentDescriptionView;
    private View sendButton;
    private ScrollView mainScroll;
    /**
     * Only one load task is kept; initPullToRefresh cancels any earlier one before starting
     * another, and onPause cancels it.
     */
    private IdentificationParamsLoadTask setupTask;

    /**
     * The same listener receives both the refresh started by onRefreshPressed and the save started
     * from onClick.
     */
    private IdentificationRequestCallback userInfoListener = new IdentificationRequestCallback(this);

    private final UpdateSubscriber identityUpdateListener = new IdentificationUpdateListener(this, UpdateKind.Identity);

    /**
     * Records the analytics event before launching; the flag is read back by isLoginGateActive to
     * show the payment description.
     */
    public static void startActivity(MelneLinActivity from, boolean loginGateActive) {
        from.trackEvent(R.string.analytics_group_identification_category, R.string.analytics_group_identification_form_enter_label);
        Intent intent = new Intent(from, IdentificationActivity.class);
        intent.putExtra("BUNDLE_FROM_PAYMENT", loginGateActive);
        from.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitleResId(R.string.identification_title);
        setContentView(R.layout.activity_identification);

        progressView = findViewById(R.id.progress);
        paymentDescriptionView = findViewById(R.id.payment_description);
        fieldsContainer = (ViewGroup) findViewById(R.id.fields_container);
        agreeContainer = findViewById(R.id.agree_container);
        agreeCheck = (CheckBox) findViewById(R.id.agree_check);
        sendButton = findViewById(R.id.send);
        sendButton.setOnClickListener(this);
        statusDescriptionView = (TextView) findViewById(R.id.status_description);
        mainScroll = (ScrollView) findViewById(R.id.main_scroll);

        // Only creates the field objects; their views are added to the layout later, when
        // initPullToRefresh runs.
        setupFields();

        addUpdateListener(identityUpdateListener);
        // Fields stay empty and unbound until userInfoListener reports the loaded data.
        onRefreshPressed();
    }

    private void setupFields() {
        Resources resources = getResources();
        // The three name fields share the same type, a length range of 0 to max_username_length,
        // and are required.
        InputFieldBuilder builder = InputFieldBuilder
                .forTypeWithKey(InputFieldType.UpperText, "firstName")
                .setLabelRes(R.string.user_firstName_description)
                .setLengthRange(0, resources.getInteger(R.integer.max_username_length))
                .setRequired(true);
        firstNameField = builder.build();

        builder = InputFieldBuilder
                .forTypeWithKey(InputFieldType.UpperText, "middleName")
                .setLabelRes(R.string.user_middleName_description)
                .setLengthRange(0, resources.getInteger(R.integer.max_username_length))
                .setRequired(true);
        middleNameField = builder.build();

        builder = InputFieldBuilder
                .forTypeWithKey(InputFieldType.UpperText, "lastName")
                .setLabelRes(R.string.user_lastName_description)
                .setLengthRange(0, resources.getInteger(R.integer.max_username_length))
                .setRequired(true);
        lastNameField = builder.build();

        // Unlike the text fields, the birth date has no length range; it is required and gets the
        // given default value.
        builder = InputFieldBuilder
                .forTypeWithKey(InputFieldType.Birthday_dd_mm_yyyy, "birthDate")
                .setLabelRes(R.string.user_birthday_description)
                .setRequired(true).setDefaultValue("+dd.dd.dddd");
        birthDateField = builder.build();

        // Email is the only optional fixed field.
        builder = InputFieldBuilder
                .forTypeWithKey(InputFieldType.Email, "email")
                .setLabelRes(R.string.user_email_description)
                .setLengthRange(0, resources.getInteger(R.integer.max_email_length))
                .setRequired(false);
        emailField = builder.build();
    }

    @Override
    protected void onLoggedIn() {
        super.onLoggedIn();
        // After login only the status description is refreshed; the field values are not reloaded
        // here.
        needsRelogin();
    }

    /**
     * With no user info it only hides the progress view and, outside dev builds, logs an
     * exception; the fields, bundles and layout are left as they were.
     */
    private void initPullToRefresh() {
        progressView.setVisibility(View.GONE);
        final UserInfo userInfo = MelneLinApplication.getUserInfoManager().getUserInfo();
        if (userInfo == null) {
            if (!MelneLinApplication.isDevBuild()) {
                ErrorReporter.logException(new Exception("userInfo == null in setupFields"));
            }
        } else {
            // firstNonNull turns a missing name or email into an empty string.
            firstNameField.setStringValue(MoreObjects.firstNonNull(userInfo.getFirstName(), ""));
            middleNameField.setStringValue(MoreObjects.firstNonNull(userInfo.getMiddleName(), ""));
            lastNameField.setStringValue(MoreObjects.firstNonNull(userInfo.getLastName(), ""));
            emailField.setStringValue(MoreObjects.firstNonNull(userInfo.getEmail(), ""));

            // A null birth date resets the field to its default instead of writing a value.
            if (userInfo.getBirthDate() == null)
                birthDateField.reset();
            else
                birthDateField.setStringValue(userInfo.getBirthDay());

            IdentificationStatus status = userInfo.getIdentificationStatus();
            // The status locks or unlocks the name and birth date fields; the email field's
            // editability is not changed here.
            boolean isEditable = IdentificationStatus.isEditableData(status);
            firstNameField.getController().setEditable(isEditable);
            middleNameField.getController().setEditable(isEditable);
            lastNameField.getController().setEditable(isEditable);
            birthDateField.getController().setEditable(isEditable);

            // When the data is not editable the agreement box and send button are hidden, so
            // onClick cannot submit.
            UiUtils.setVisible(agreeContainer, isEditable);
            UiUtils.setVisible(sendButton, isEditable);

            final List<InputField> allFields = new ArrayList<InputField>();
            allFields.add(firstNameField);
            allFields.add(middleNameField);
            allFields.add(lastNameField);
            // The email field is shown only while the user has no email, so when one exists it is
            // outside inputBundle: it is neither validated nor saved in onPause, though onClick
            // still copies its value, preset from the user info.
            if (TextUtils.isEmpty(userInfo.getEmail()))
                allFields.add(emailField);
            allFields.add(birthDateField);
            // Clearing first keeps repeated calls, one per data refresh, from stacking duplicate
            // field views.
            fieldsContainer.removeAllViews();

            final List<InputField> identityFields = new ArrayList<InputField>();
            // Every field of every identity group is built as a new FieldState and given its
            // group's name as the value.
            for (final IdentityGroupWrapper group : MelneLinApplication.getUserInfoManager().getIdentityGroups()) {
                for (final IdentityFieldWrapper fieldWrapper : group.getFields()) {
                    final FieldState field = fieldWrapper.build();
                    field.setValue(group.getName());
                    identityFields.add(field);
                }
            }

            // Identity fields follow the fixed ones, and this list order is the order
            // addFieldViews lays them out.
            allFields.addAll(identityFields);

            InputFieldBinder.addFieldViews(this, fieldsContainer, allFields);
            // inputBundle covers every shown field for validation and saving, while
            // identityInputBundle holds only the identity fields passed to saveUserInfo.
            inputBundle = new InputBundle(allFields);
            identityInputBundle = new IdentityInputBundle(identityFields);

            if (setupTask != null)
                setupTask.cancel(true);
            setupTask = new IdentificationParamsLoadTask(this);
            setupTask.executeTask(new Void[0]);

            // The payment description shows only when the screen was opened with the flag set to
            // true.
            UiUtils.setVisible(paymentDescriptionView, isLoginGateActive());
        }
    }

    /**
     * Shows the status description when the status asks for it and hides it otherwise; without
     * user info the view keeps its current state.
     */
    private void needsRelogin() {
        final UserInfo info = MelneLinApplication.getUserInfoManager().getUserInfo();
        if (info != null) {
            final IdentificationStatus status = info.getIdentificationStatus();
            if (IdentificationStatus.showDescriptionOnForm(status)) {
                UiUtils.setVisible(statusDescriptionView, true);
                final String desc = status.getDescriptionText();
                statusDescriptionView.setText(desc);
            } else UiUtils.setVisible(statusDescriptionView, false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (setupTask != null)
            setupTask.cancel(true);
        // inputBundle stays null until user info has loaded once, so pausing earlier saves
        // nothing.
        if (inputBundle != null) {
            final List<NameValue> nameValues = new ArrayList<NameValue>();
            for (final InputField field : inputBundle.getFields())
                nameValues.add(new NameValue(field.getKey(), field.getValue()));
            new IdentificationParamsSaveTask(nameValues).executeTask(new Void[0]);
        }
    }

    private boolean isLoginGateActive() {
        Intent intent = getIntent();
        // A missing intent or a missing extra both count as false.
        return intent != null && intent.getBooleanExtra("BUNDLE_FROM_PAYMENT", false);
    }

    @Override
    public boolean isReadyForPull() {
        // Pull-to-refresh starts only while the scroll view is at its top.
        return UiUtils.isAtTop(mainScroll);
    }

    @Override
    protected void onRefreshPressed() {
        MelneLinApplication.getUserInfoManager().refreshUserPayments(userInfoListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send:
                // Invalid input does nothing here; valid input without the agreement box ticked
                // shows a warning toast and stops before any save.
                if (inputBundle.isValid()) {
                    if (!agreeCheck.isChecked()) {
                        ToastUtils.showStringToast(R.string.identification_agree_check_warning, 0);
                        break;
                    }
                    // Works on a copy built from the current user info and overwrites only the
                    // form's values before saving.
                    final UserInfo info = new UserInfo(MelneLinApplication.getUserInfoManager().getUserInfo());
                    info.setFirstName(firstNameField.getStringValue());
                    info.setMiddleName(middleNameField.getStringValue());
                    info.setLastName(lastNameField.getStringValue());
                    // The birth date text is turned back into a date by the field's controller,
                    // which is cast to DateInputField.
                    info.setBirthDate(((DateInputField) birthDateField.getController())
                            .parseDateValue(birthDateField.getStringValue()));
                    info.setEmail(emailField.getStringValue());
                    MelneLinApplication.getUserInfoManager().saveUserInfo(info, identityInputBundle, userInfoListener);
                    // The progress dialog opens right after the save is requested; the save's
                    // outcome goes to userInfoListener.
                    showProgressDialog();
                }
                break;
            default:
                break;
        }
    }

    // Accessors for the tasks, callbacks and listeners in melnelin.

    public static InputBundle getInputBundle(IdentificationActivity activity) {
        return activity.inputBundle;
    }

    public static View getProgressView(IdentificationActivity activity) {
        return activity.progressView;
    }

    /**
     * Entry point for callers outside the class once user data has loaded; it rebuilds the whole
     * form.
     */
    public static void onUserInfoLoaded(IdentificationActivity activity) {
        activity.initPullToRefresh();
    }

    /**
     * Entry point for callers outside the class once the status has loaded; it only updates the
     * description.
     */
    public static void onStatusLoaded(IdentificationActivity activity) {
        activity.needsRelogin();
    }
}
