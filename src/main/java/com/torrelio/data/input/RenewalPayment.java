/*
 * A renewal form with only amount and total fields. Its service is supplied later through
 * setServiceInfo or resolved from the parceled target. onInit installs a TransferAmountValidator
 * with commission checks turned off. The validator serves as the amount's validator and as the
 * commission source that drives the total field. The form is valid only once a service target is
 * set, and only that target is parceled beyond the base state.
 */
package com.torrelio.data.input;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.R;
import com.torrelio.data.model.ServiceInfo;
import com.torrelio.data.model.ServiceTarget;

import java.util.LinkedList;
import java.util.List;

import melnelin.CommissionField;
import melnelin.InputField;
import melnelin.InputFieldBuilder;
import melnelin.RenewalPaymentCreator;
import melnelin.ServiceGroupRegistry;
import melnelin.TransferAmountValidator;

public class RenewalPayment extends InputBundle {

	private static final String LOG_TAG = RenewalPayment.class.getSimpleName();
	public static final Parcelable.Creator<RenewalPayment> CREATOR = new RenewalPaymentCreator();

	//service ID should serialize manually
	private ServiceTarget serviceTarget;
	private ServiceInfo serviceInfo;
	private InputField amountField;


	public RenewalPayment() {
		super(createFields());
	}

	protected static List<InputField> createFields() {
		final List<InputField> forms = new LinkedList<>();
		// indexByName appends the fields to this empty list and returns it.
		return indexByName(forms);
	}

	/**
	 * These fields reuse Payment's keys and definitions for amount and total, so
	 * getField(Payment.ID_*) finds them.
	 */
	protected static List<InputField> indexByName(List<InputField> forms) {
		forms.add(InputFieldBuilder.forType(InputFieldType.Payment).setLabelRes(R.string.payment_field_amount_description)
				.setDescriptionRes(R.string.payment_field_amount_hint)
				.setLengthRange(1, 10)
				.setAlternateKey(Payment.ID_AMOUNT).setRequired(true).build());
		forms.add(InputFieldBuilder.forType(InputFieldType.Text)
				.setRequired(false)
				.setAlternateKey(Payment.ID_TOTAL)
				.build()
		);
		return forms;
	}

	public ServiceTarget getServiceTarget() {
		return serviceTarget;
	}

	public void setServiceTarget(ServiceTarget serviceTarget) {
		this.serviceTarget = serviceTarget;
	}

	public void setServiceInfo(ServiceInfo serviceInfo) {
		// A null argument is ignored and the previous service is kept. The validator receives the
		// service only if onInit has already set amountField.
		if (serviceInfo != null) {
			this.serviceInfo = serviceInfo;
			this.serviceTarget = serviceInfo.getTarget();
			if (this.amountField != null) {
				TransferAmountValidator validator = (TransferAmountValidator) this.amountField.getValidator();
				validator.setService(serviceInfo);
			}
		}
	}

	@Override
	protected void onInit() {
		super.onInit();

		this.amountField = getField(Payment.ID_AMOUNT);
		final InputField totalField = getField(Payment.ID_TOTAL);

		final TransferAmountValidator validator = new TransferAmountValidator();
		this.amountField.setValidator(validator);
		// Commission checking is off here; the validator still acts as the commission info source
		// below.
		validator.setCheckCommission(false);

		final CommissionField commissionField = (CommissionField) amountField.getController();
		commissionField.setCommissionInfo(validator);
		commissionField.setNumberField(totalField);
	}

	public ServiceInfo getServiceInfo() {
		return serviceInfo;
	}

	public InputField getAmountField() {
		return amountField;
	}

	@Override
	public boolean isValid() {
		// With no target the form is invalid, whatever the fields contain.
		return getServiceTarget() != null && super.isValid();
	}

	@Override
	public String toString() {
		return "RenewalPayment{" +
				"service=" + this.serviceTarget +
				", fields=" + this.getFields() +
				'}';
	}

	public RenewalPayment(Parcel source) {
		super(source);
		// Read order must mirror writeToParcel. The serviceInfo field is assigned here, and
		// the validator gets the service here only if amountField is already set.
		this.serviceTarget = source.readParcelable(getClass().getClassLoader());
		// If the target cannot be resolved, serviceInfo stays null while serviceTarget is still
		// kept.
		final ServiceInfo serviceInfo = ServiceGroupRegistry.resolveServiceInfo(this.serviceTarget);
		if (serviceInfo != null) {
			this.serviceInfo = serviceInfo;
			if (amountField != null) {
				TransferAmountValidator validator = (TransferAmountValidator) this.amountField.getValidator();
				validator.setService(serviceInfo);
			}
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// The target is written after the base state, matching the read order in the Parcel
		// constructor.
		dest.writeParcelable(this.serviceTarget, flags);
	}
}
