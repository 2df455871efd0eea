/*
 * Mobile top-up payment screen where the operator follows the typed phone number. Once the app is
 * running, either directly in onCreate or through MobilePaymentInitTask, showIdentificationDialog
 * guesses an operator when none is selected. showProgressOverlay sets up the phone field for
 * Russian numbers from the phonebook and attaches listeners to both fields. validatePayment
 * refuses an invalid operator.
 */
package com.torrelio.ui.service;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.torrelio.R;
import com.torrelio.MelnelinService;
import com.torrelio.MelnelinService.AppState;
import com.torrelio.data.input.Country;
import com.torrelio.data.input.InputBundle;
import com.torrelio.data.input.PhoneInputController;
import com.torrelio.data.input.PhoneInputController.PhoneNumbersSource;
import com.torrelio.data.model.MobileServiceInfo;
import com.torrelio.data.model.NameValue;
import com.torrelio.data.model.ServiceInfo;
import com.torrelio.data.model.ServiceTarget;
import com.torrelio.data.validation.ValidationCode;

import java.util.Collections;
import java.util.List;

import melnelin.BankServiceProvider;
import melnelin.DialogHelper;
import melnelin.InputField;
import melnelin.MobilePaymentInitTask;
import melnelin.MobilePaymentNextListener;
import melnelin.MobileServiceSelectListener;
import melnelin.OperatorCodes;
import melnelin.PaymentNavigator;
import melnelin.RussiaPhoneValidator;
import melnelin.UiUtils;

public class MobilePaymentActivity extends CommonPaymentActivity {

    private static final String TAG = MobilePaymentActivity.class.getSimpleName();

    private InputField phoneField;
    private InputField operatorField;

    /**
     * Static bridges that let other classes reach the private methods and the phone field.
     */
    public static void prefillOperator(MobilePaymentActivity target) {
        target.showIdentificationDialog();
    }

    public static void onPhoneNumberChanged(MobilePaymentActivity target) {
        target.sendFavoriteRequest();
    }

    public static InputField getPhoneField(MobilePaymentActivity target) {
        return target.phoneField;
    }

    public static void startActivity(Activity transitStartRef, boolean renewal) {
        long serviceId = BankServiceProvider.GENERATED_ID_1;
        long providerId = BankServiceProvider.CELL_PAYMENT;
        ServiceTarget target = new ServiceTarget(serviceId, 0, providerId);
        // For a renewal, the input bundle holds only the default phone field; otherwise no inputs
        // are passed.
        InputBundle inputs = renewal ?
                new InputBundle(Collections.singletonList(PaymentNavigator.buildDefaultPhoneField())) :
                null;
        PaymentNavigator.startServicePayment(transitStartRef, target, Operation.Payment, -1L, null, inputs);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MelnelinService.getAppState() == AppState.Running) {
            showIdentificationDialog();
        } else {
            UiUtils.setVisible(this, android.R.id.content, false);
            addPostInitTask(new MobilePaymentInitTask(this));
        }
    }

    private void showIdentificationDialog() {
        // The operator is guessed only when initPullToRefresh is false and the service's selected
        // id is negative.
        if (!initPullToRefresh() && payment.getService().getSelectedIdBoxed() < 0) {
            sendFavoriteRequest();
        }
    }

    @Override
    protected void showProgressOverlay(String message) {
        super.showProgressOverlay(message);
        // Fields are wired only when initPullToRefresh returns false, and both fields must then be
        // present in the payment.
        if (!initPullToRefresh()) {
            MobileServiceInfo mobileService = (MobileServiceInfo) serviceInfo;
            phoneField = payment.getField("phone");
            operatorField = payment.getField("serviceField:operator");
            PhoneInputController phoneController = (PhoneInputController) phoneField.getController();
            phoneController.setCountry(Country.Russia);
            phoneController.setNumbersSource(PhoneNumbersSource.DEVICE_PHONEBOOK);
            phoneController.setNumberFilter(new RussiaPhoneValidator(this));
            // The phone starts as valid, and each later change goes to a
            // MobilePaymentNextListener.
            phoneField.getController().setValidationCode(ValidationCode.OK, 0L);
            phoneController.setChangeListener(new MobilePaymentNextListener(this));
            operatorField.getController().setChangeListener(
                    new MobileServiceSelectListener(this, mobileService));
            // The operators are services, whose getName() is the service's name: the chosen one
            // (a repeated or favourite payment's) is found by its id, which NameValue compares.
            operatorField.setSelectedPosition(Math.max(0, operatorField.getItems().indexOf(new NameValue(mobileService.getSelectedIdBoxed(), ""))));
        }
    }

    // Picks the operator that matches the code of the entered phone number
    private void sendFavoriteRequest() {
        String phone = phoneField.getStringValue();
        int phoneLength = phoneField.getMinLength();
        // Numbers shorter than the field's minimum length are ignored, so no operator is guessed
        // from a partial number.
        if (TextUtils.isEmpty(phone) || phone.length() < phoneLength) {
            return;
        }

        List<? extends NameValue> items = operatorField.getItems();

        // The first character is dropped before the code is parsed. The id is then set on the
        // field, and its list position is found by comparing each item's selected id. For example,
        // items with ids [5, 7] and id 7 give position 1, and no match selects position 0.
        long operatorId = OperatorCodes.parseOperatorCode(phoneField.getStringValue().substring(1));
        operatorField.setValue(operatorId);
        int position = 0;
        for (int i = 0; i < items.size(); i++) {
            ServiceInfo item = (ServiceInfo) items.get(i);
            if (item.getSelectedId() == operatorId) {
                position = i;
                break;
            }
        }
        operatorField.setSelectedPosition(position);
    }

    @Override
    protected boolean validatePayment() {
        // super runs first so its own checks still apply. An invalid operator then adds an error
        // dialog and makes the result false.
        boolean v = super.validatePayment();
        InputField operatorInput = operatorField;
        if (!operatorInput.getSelectedItem().isValid()) {
            DialogHelper.showErrorDialogRes(this, R.string.payment_error_no_cell_operator);
            v = false;
        }
        return v;
    }

    @Override
    public void onPay() {
        super.onPay();
    }
}
