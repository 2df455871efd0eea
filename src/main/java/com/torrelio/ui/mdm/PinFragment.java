/*
 * Collects a new four-digit card PIN twice and hands it to the parent activity's sendPinAndLink
 * once both entries pass their checks and match. onCreate builds the two fields and groups them in
 * an InputBundle. onCreateView binds that same bundle into the layout's item list, so it depends
 * on onCreate having run. onNextClick validates the bundle first and only then compares the two
 * values.
 */
package com.torrelio.ui.mdm;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.torrelio.R;
import com.torrelio.data.input.InputBundle;
import com.torrelio.data.input.InputFieldType;

import java.util.Arrays;

import melnelin.BaseValidator;
import melnelin.InputField;
import melnelin.InputFieldBinder;
import melnelin.InputFieldBuilder;
import melnelin.MdmPinValidator;
import melnelin.ToastUtils;

public class PinFragment extends MdmActivationBaseFragment {
    /**
     * One shared static validator instance, attached only to the first field, while the confirm
     * field's agreement is enforced by checkPinsEqual.
     */
    public static final BaseValidator PIN_VALIDATOR = new MdmPinValidator();
    private InputField pinField;
    private InputField pinConfirmField;
    private InputBundle inputBundle;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pinField = InputFieldBuilder.forTypeWithKey(InputFieldType.Pin, "pinField")
                .setLabelRes(R.string.mdm_card_pin_description)
                .setDescriptionRes(R.string.mdm_card_pin_hint)
                .setLength(4)
                .setRequired(true)
                .build();
        pinField.setValidator(PIN_VALIDATOR);
        pinConfirmField = InputFieldBuilder.forTypeWithKey(InputFieldType.Pin, "pinConfirmField")
                .setLabelRes(R.string.mdm_card_pin_confirm_description)
                .setDescriptionRes(R.string.mdm_card_pin_hint)
                .setLength(4)
                .setRequired(true)
                .build();
        inputBundle = new InputBundle(Arrays.asList(pinField, pinConfirmField));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mdm_activation_card_pin, container, false);
        ViewGroup itemList = (ViewGroup) view.findViewById(R.id.item_list);
        InputFieldBinder.addFields(getActivity(), itemList, inputBundle);
        return view;
    }

    /**
     * Returns false on mismatch after showing a toast, clearing the confirm field and refocusing
     * it with the keyboard, so for 1234 against 1243 only the second entry has to be retyped.
     * TextUtils.equals counts two nulls as equal.
     */
    private boolean checkPinsEqual() {
        boolean passed = true;
        if (!TextUtils.equals(pinField.getStringValue(), pinConfirmField.getStringValue())) {
            ToastUtils.showStringToast(R.string.mdm_card_pins_not_equal, Toast.LENGTH_LONG);
            pinConfirmField.setStringValue("");
            pinConfirmField.getController().focusAndShowKeyboard();
            passed = false;
        }
        return passed;
    }

    @Override
    public void onNextClick(View v) {
        // Because && short-circuits, the mismatch check and its toast run only after the bundle
        // reports both fields valid.
        if (inputBundle.isValid() && checkPinsEqual()) {
            getParentActivity().hideKeyboard();
            // The PIN is read from the first field; after checkPinsEqual passes, both fields hold
            // the same text.
            String pin = pinField.getStringValue();
            getParentActivity().sendPinAndLink(pin);
        }
    }

    @Override
    protected String getDescriptionKey() {
        return "pinactivate";
    }
}
