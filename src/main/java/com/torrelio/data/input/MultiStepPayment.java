/*
 * Extends a payment form with step parameters, which are name/value pairs carried alongside the
 * fields, and with a flag saying whether fields may be edited. When a favorite payment is wrapped,
 * its user parameters become the step parameters and the fields become read-only. saveCommissions
 * pushes those parameters into matching fields, mergeFrom copies state from another payment while
 * leaving the card and amount parameters alone, and the parcel methods append the flag and the
 * list after the superclass data.
 */
package com.torrelio.data.input;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Maps;
import com.torrelio.data.dto.ServiceParameterMultiStepSrv;
import com.torrelio.data.model.NameValue;
import com.torrelio.data.model.ServiceInfo;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import melnelin.InputChangeListener;
import melnelin.InputField;
import melnelin.MultiStepPaymentCreator;
import melnelin.ParcelUtils;

public class MultiStepPayment extends Payment {

    public static final Set<String> MULTI_STEP_AMOUNT_PARAMS = ImmutableSet.of("ms_amount");

    /**
     * Passed as exclusions to InputBundle.mergeFrom, where each field's key and alternate key are
     * checked against them.
     */
    private static final Set<String> PAYMENT_PARAM_NAMES = ImmutableSet.of("payment:amount", "payment:card:cvv", "payment:card:cvv:new",
            "payment:card", "payment:expiration:date");

    public static final Parcelable.Creator<MultiStepPayment> CREATOR = new MultiStepPaymentCreator();

    private List<NameValue> stepParams;
    private boolean fieldsEditable = true;       // false when created from a favorite payment

    /**
     * Reads after the superclass data, in the same order writeToParcel writes: the editable flag,
     * then the step list.
     */
    public MultiStepPayment(final Parcel parcel) {
        super(parcel);
        fieldsEditable = ParcelUtils.readFlag(parcel);
        stepParams = ParcelUtils.readParcelableList(parcel, NameValue.class.getClassLoader());
    }

    public MultiStepPayment(final ServiceInfo service, final List<ServiceParameterMultiStepSrv> parameters, final List<NameValue> stepParams) {
        super(service.withParameters(parameters));
        this.stepParams = stepParams;
    }

    public MultiStepPayment(final ServiceInfo service, final List<ServiceParameterMultiStepSrv> parameters) {
        this(service, parameters, Collections.<NameValue>emptyList());
    }

    /**
     * A favorite supplies its user parameters and makes fields read-only; any other payment starts
     * with no step parameters and editable fields.
     */
    public MultiStepPayment (final Payment original) {
        this(original.getService(), Collections.<ServiceParameterMultiStepSrv>emptyList(),
                original instanceof FavoritePayment ? ((FavoritePayment)original).getUserParameters() : Collections.<NameValue>emptyList());
        this.fieldsEditable = !(original instanceof FavoritePayment);
    }

    /**
     * Only ListScreen fields stay active and get the listener; every other field's controller is
     * disabled and hidden.
     */
    public void setChangeListener2(final InputChangeListener listener) {
        for (final InputField field : getFields()) {
            if (field.getType() != InputFieldType.ListScreen) {
                field.getController().disableAndHide(true);
            } else {
                field.getController().setChangeListener(listener);
            }
        }
    }

    public void saveCommissions() {
        // uniqueIndex throws IllegalArgumentException if two step parameters share a name.
        final Map<String, NameValue> params = Maps.uniqueIndex(stepParams, NameValue.NAME_FUNCTION);
        boolean frozen = false;
        for (final InputField field : getFields()) {
            if (MULTI_STEP_AMOUNT_PARAMS.contains(field.getKey())) {
                field.getController().disableAndHide(true);
                frozen = true;
            }
            if (params.keySet().contains(field.getKey())) {
                field.setFromText(params.get(field.getKey()).getValue());
                field.getController().setDisabled(!fieldsEditable);
            }
        }
        // Passing frozen as the enabled flag means the inherited amount and total fields and the
        // card option are shown only when the form has an ms_amount field.
        setCardFieldsEnabled(frozen);
        if (frozen && params.containsKey("ms_amount")) {
            getAmountField().setFromText(params.get("ms_amount").getValue());
            getAmountField().getController().setDataViewEnabled(false);
        }
        refreshAll();
    }

    public void setCardFieldsEnabled(final boolean enabled) {
        amountField.getController().disableAndHide(!enabled);
        totalField.getController().disableAndHide(!enabled);
        setCardOptionDisabled(!enabled);
    }

    // skip some parameters on merge - special parameters like payment:amount etc
    @Override
    public void mergeFrom(final InputBundle another) {
        // Calls the two-argument overload, which this class does not override, so there is no
        // recursion.
        super.mergeFrom(another, PAYMENT_PARAM_NAMES);
        // Only values for names already in this payment's step list are overwritten; names found
        // only in the other payment are not added.
        if (another instanceof MultiStepPayment && this.stepParams != null) {
            final Map<String, NameValue> params = Maps.uniqueIndex(((MultiStepPayment)another).stepParams, NameValue.NAME_FUNCTION);
            for (NameValue parameter : stepParams) {
                if (params.keySet().contains(parameter.getName())) {
                    parameter.setValue(params.get(parameter.getName()).getValue());
                }
            }
        }
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        super.writeToParcel(out, flags);
        ParcelUtils.writeFlag(fieldsEditable, out);
        ParcelUtils.writeParcelableList(this.stepParams, out, flags);
    }
}
