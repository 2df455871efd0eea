/*
 * Collects a card form made of an agreement checkbox, a city field and one of two field sets. The
 * primary set comes from a MdmForm request; the alternate set holds city and email. Loading starts
 * in onLoggedIn, not in onCreate. The static accessors at the end expose fields and the show,
 * build and mode methods to the load callback and the scroll runnable. The city picked in
 * MdmFormCitiesActivity selects the active set, and submit sends that set once the checks pass.
 */
package com.torrelio.ui.mdm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.torrelio.GlobalSettings;
import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.input.InputBundle;
import com.torrelio.data.input.InputFieldType;
import com.torrelio.data.model.UserInfo;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;
import com.torrelio.ui.common.DataGetHelper;
import com.torrelio.ui.common.DataGetHelper.DataGetType;
import com.torrelio.ui.common.InputFieldsBaseActivity;
import com.torrelio.ui.common.WebLinkActivity;

import java.util.Arrays;
import java.util.List;

import melnelin.CityField;
import melnelin.CollectionUtils;
import melnelin.DialogHelper;
import melnelin.InputField;
import melnelin.InputFieldBuilder;
import melnelin.MdmFormData;
import melnelin.MdmFormHeader;
import melnelin.MdmFormLoadCallback;
import melnelin.MdmFormRequestHandler;
import melnelin.MdmFormScrollToTop;
import melnelin.RequestFactory;
import melnelin.ToastUtils;
import melnelin.UiUtils;

public class MdmFormActivity extends InputFieldsBaseActivity implements View.OnClickListener {

    private ViewGroup itemList;

    private TextView descriptionView;

    private InputBundle primaryInputs;
    private InputBundle alternateInputs;
    /**
     * Always refers to one of the two bundles above; it is set only by navigateBack and compared
     * by reference in isPrimaryActive.
     */
    private InputBundle activeInputs;

    private MdmFormData formTexts;

    private DataGetHelper<MdmFormData> dataHelper;
    private MdmFormLoadCallback dataListener = new MdmFormLoadCallback(this);
    private MdmFormRequestHandler submitListener = new MdmFormRequestHandler(this);

    private ScrollView formScroll;
    private View progressView;

    /**
     * Null until set through setCityField, which is why onActivityResult checks it.
     */
    private InputField cityField;

    private CheckBox agreeCheck;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdm_form);
        setActionBarTitleResId(R.string.mdm_form_action_bar_title);
        itemList = (ViewGroup) findViewById(R.id.item_list);

        dataHelper = new DataGetHelper<>(dataListener, new MdmFormHeader(this),
            RequestType.MdmForm, DataGetType.ONLY_SEND_REQUEST);

        dataHelper.setEnabled(false);

        formScroll = (ScrollView) findViewById(R.id.form_fields);
        progressView = findViewById(R.id.progress);
        descriptionView = (TextView) findViewById(R.id.description);

        agreeCheck = (CheckBox) findViewById(R.id.mdm_form_agree_check);
        UiUtils.setOnClickListener(this, R.id.mdm_form_agree_label, this);
        UiUtils.setOnClickListener(this, R.id.form_confirm_button, this);
    }

    /**
     * Hides the form and shows progress while the form loads; INVISIBLE keeps the form's layout
     * space.
     */
    private void initPullToRefresh() {
        formScroll.setVisibility(View.INVISIBLE);
        progressView.setVisibility(View.VISIBLE);
    }

    private void needsRelogin() {
        formScroll.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.INVISIBLE);
    }

    /**
     * The error state hides both the form and the progress view, then shows the connection error
     * dialog.
     */
    private void isLoginGateActive() {
        formScroll.setVisibility(View.INVISIBLE);
        progressView.setVisibility(View.INVISIBLE);

        DialogHelper.showErrorDialogRes(this, R.string.processing_common_connection);
    }

    /**
     * True when the primary bundle is missing or has no fields. For example, after a failed load
     * it stays null, so the next onLoggedIn loads again.
     */
    public boolean needRefresh() {
        return primaryInputs == null || CollectionUtils.isEmpty(primaryInputs.getFields());
    }

    @Override
    protected void onLoggedIn() {
        super.onLoggedIn();

        // The helper resumes on every login, but reloads only when no form is loaded; otherwise
        // the form is shown directly.
        dataHelper.resume();
        if (needRefresh()) {
            initPullToRefresh();

            dataHelper.reload();
        } else {
            needsRelogin();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dataHelper.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dataHelper.destroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mdm_form_agree_label:
                Bundle args = new Bundle();
                args.putString("EXTRA_URL", GlobalSettings.buildOfferUrl());
                args.putString("EXTRA_TITLE", getString(R.string.offer_page_title));
                args.putBoolean("EXTRA_DISABLE_SLIDING", true);
                UiUtils.startActivity(this, WebLinkActivity.class, args);
                break;
            case R.id.form_confirm_button:
                // Checks run in order: the agreement (a toast on failure), then the city (scroll
                // to top on failure), then the active set. Nothing is sent while that set is null
                // or invalid.
                if (!agreeCheck.isChecked()) {
                    ToastUtils.showToast(getString(R.string.mdm_form_agree_error), Toast.LENGTH_LONG);
                } else if (cityField.validate(false)) {
                    if (activeInputs != null && activeInputs.isValid()) {
                        // The second argument is true when the alternate city and email set is
                        // active.
                        final Request request = RequestFactory.mdmFormWithFieldsRequest(activeInputs, !isPrimaryActive());
                        executeRequest(request, submitListener, true);
                    }
                } else {
                    formScroll.post(new MdmFormScrollToTop(this));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to an OK result from the city picker while a city field exists.
        if (requestCode == CityField.REQUEST_SELECT_CITY && resultCode == RESULT_OK && cityField != null) {
            if (data != null) {
                final String city = data.getStringExtra("RESULT_CITY");
                cityField.setStringValue(city);
                // Primary mode is used unless the chosen city equals the "another city" string;
                // picking that entry switches to the city and email set.
                navigateBack(!getString(R.string.mdm_form_cities_another).equals(city));
            }
        }
    }

    /**
     * Builds the alternate set: city text up to 30 characters and email up to max_email_length,
     * both required. The email is prefilled from stored user info when there is any.
     */
    private void isActionBarShowing() {
        final InputField city = InputFieldBuilder.forTypeWithKey(InputFieldType.Text, "city")
            .setLabelRes(R.string.mdm_form_your_city)
            .setLengthRange(0, 30)
            .setRequired(true)
            .build();
        final InputField email = InputFieldBuilder.forTypeWithKey(InputFieldType.Email, "email")
            .setLabelRes(R.string.mdm_form_your_email)
            .setLengthRange(0, getResources().getInteger(R.integer.max_email_length))
            .setRequired(true)
            .build();
        final UserInfo userInfo = MelneLinApplication.getUserInfoManager().getUserInfo();
        if (userInfo != null) {
            email.setStringValue(userInfo.getEmail());
        }
        final List<InputField> alternateFields = Arrays.asList(city, email);

        alternateInputs = new InputBundle(alternateFields);
    }

    private boolean isPrimaryActive() {
        return activeInputs == primaryInputs;
    }

    /**
     * true makes the primary set active and visible and hides the alternate; false does the
     * opposite, and the description switches between formTexts' code and label. The city field is
     * shown again either way. primaryInputs, alternateInputs and formTexts must already be set.
     */
    private void navigateBack(boolean mode) {
        if (mode) {
            activeInputs = primaryInputs;
            primaryInputs.disableAndHideAll(false);
            alternateInputs.disableAndHideAll(true);
            descriptionView.setText(formTexts.getCode());
        } else {
            activeInputs = alternateInputs;
            primaryInputs.disableAndHideAll(true);
            alternateInputs.disableAndHideAll(false);
            descriptionView.setText(formTexts.getLabel());
        }
        cityField.getController().disableAndHide(false);
    }

    // Accessors for MdmFormLoadCallback and MdmFormScrollToTop.

    public static MdmFormData getFormTexts(MdmFormActivity activity) {
        return activity.formTexts;
    }

    public static void setFormTexts(MdmFormActivity activity, MdmFormData formTexts) {
        activity.formTexts = formTexts;
    }

    public static InputField getCityField(MdmFormActivity activity) {
        return activity.cityField;
    }

    public static void setCityField(MdmFormActivity activity, InputField cityField) {
        activity.cityField = cityField;
    }

    public static ViewGroup getItemList(MdmFormActivity activity) {
        return activity.itemList;
    }

    public static InputBundle getPrimaryInputs(MdmFormActivity activity) {
        return activity.primaryInputs;
    }

    public static void setPrimaryInputs(MdmFormActivity activity, InputBundle primaryInputs) {
        activity.primaryInputs = primaryInputs;
    }

    public static InputBundle getAlternateInputs(MdmFormActivity activity) {
        return activity.alternateInputs;
    }

    public static ScrollView getFormScroll(MdmFormActivity activity) {
        return activity.formScroll;
    }

    /**
     * Empty form data counts as a failure.
     */
    public static void invokeShowProcessing(MdmFormActivity activity) {
        activity.isLoginGateActive();
    }

    public static void invokeShowForm(MdmFormActivity activity) {
        activity.needsRelogin();
    }

    public static void invokeBuildInputs(MdmFormActivity activity) {
        activity.isActionBarShowing();
    }

    public static void invokeApplyCityMode(MdmFormActivity activity, boolean primary) {
        activity.navigateBack(primary);
    }
}
