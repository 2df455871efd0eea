/*
 * Stores one parameter of a saved payment as a NameValue, adding a note, a field type and, for
 * date-typed fields, the value converted to milliseconds. It is built from a UserPaymentParameter
 * DTO or from a Parcel, which goes through the private all-field constructor. toInputField turns
 * the parameter back into an input field keyed by its name.
 */
package com.torrelio.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.dto.UserPaymentParameter;
import com.torrelio.data.input.InputFieldType;

import java.util.Collections;
import java.util.List;

import melnelin.DateTimeUtils;
import melnelin.InputField;
import melnelin.InputFieldBuilder;
import melnelin.ParcelUtils;
import melnelin.UserPaymentParameterInfoCreator;

public class UserPaymentParameterInfo extends NameValue
{
	public static final Parcelable.Creator<UserPaymentParameterInfo> CREATOR = new UserPaymentParameterInfoCreator();

	private final String note;
	private final String name;
	private final ServiceField.Type type;
	private final String value;
	private final long dateMillis;

	// Lets the external creator reach the private parcel constructor.
	public UserPaymentParameterInfo(Parcel source, UserPaymentParameterInfoCreator creator)
	{
		this(source);
	}

	public UserPaymentParameterInfo(UserPaymentParameter source)
	{
		super(source.name, source.value);

		this.note = source.note;
		this.name = source.name;
		// Type text that names no constant falls back to TEXT, so type is non-null on this path.
		this.type = ParcelUtils.parseEnum(ServiceField.Type.class, source.type, ServiceField.Type.TEXT);
		this.value = source.value;

		// Only date input types parse value into milliseconds; every other type stores 0.
		if (type.getType().isDate())
			this.dateMillis = DateTimeUtils.toMillis(this.value);
		else
			this.dateMillis = 0;
	}

	private UserPaymentParameterInfo(Parcel source)
	{
		// Arguments are evaluated left to right, matching the parcel layout order.
		this(ParcelUtils.readNullableString(source), ParcelUtils.readNullableString(source),
				ParcelUtils.readEnum(ServiceField.Type.class, source), ParcelUtils.readNullableString(source),
				source.readLong());
	}

	private UserPaymentParameterInfo(String note, String name, ServiceField.Type type, String value, long dateMillis)
	{
		super(name, value);

		this.note = note;
		this.name = name;
		this.type = type;
		this.value = value;
		this.dateMillis = dateMillis;
	}

	public long getDateMillis()
	{
		return dateMillis;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The layout must match the argument order of the Parcel constructor: note, name, type,
		// value, then dateMillis.
		ParcelUtils.writeNullableString(this.note, dest);
		ParcelUtils.writeNullableString(this.name, dest);
		ParcelUtils.writeEnum(this.type, dest);
		ParcelUtils.writeNullableString(this.value, dest);
		dest.writeLong(this.dateMillis);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("UserPaymentParameterInfo [note=").append(this.note)
				.append(", type=").append(this.type)
				.append(", name=").append(this.name)
				.append(", value=").append(this.value)
				.append("]");
		return sb.toString();
	}

	public InputField toInputField()
	{
		// A null type is treated as Text.
		InputFieldType inputType = type == null ? InputFieldType.Text : type.getType();

		// List types receive a single option named "value" holding the stored value; other types
		// get no options.
		List<NameValue> items = inputType.isList()
				? Collections.singletonList(new NameValue("value", value))
				: Collections.<NameValue>emptyList();

		// The built field is keyed by name, labelled with note and marked as not required.
		return InputFieldBuilder.forTypeWithKey(inputType, name).setLabel(note).setItems(items).setRequired(false).build();
	}
}
