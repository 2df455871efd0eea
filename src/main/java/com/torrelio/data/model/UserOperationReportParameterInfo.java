/*
 * Holds one named parameter of an operation report, built from a UserOperationReportParameter2 or
 * from a Parcel. Lists of these are sorted with BY_ORDER and passed to findMain, which picks the
 * flagged main parameter or falls back to the first item. getDisplayValue turns the raw value into
 * display text according to the field type. The Parcel constructor reads fields in the same order
 * that writeToParcel writes them.
 */
package com.torrelio.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.torrelio.data.input.InputFieldType;

import java.util.Comparator;
import java.util.List;

import melnelin.UnicomCityRegistry;
import melnelin.CollectionUtils;
import melnelin.LocalizationManager;
import melnelin.ParcelUtils;
import melnelin.TextFormatUtils;
import melnelin.UserOperationReportParameter2;
import melnelin.UserOperationReportParameterInfoCreator;
import melnelin.UserOperationReportParameterInfoKeyComparator;

public class UserOperationReportParameterInfo implements Parcelable
{
	public static final Parcelable.Creator<UserOperationReportParameterInfo> CREATOR = new UserOperationReportParameterInfoCreator();
	public static final Comparator<UserOperationReportParameterInfo> BY_ORDER = new UserOperationReportParameterInfoKeyComparator();

	private final ServiceField.Type type;
	private final String name;
	private final String note;
	private final String value;
	private final String subValue;
	private final Long order;
	private final boolean main;
	private final String listValue;
	private final boolean hidden;

	// Lets the external creator reach the private parcel constructor.
	public UserOperationReportParameterInfo(Parcel source, UserOperationReportParameterInfoCreator creator)
	{
		this(source);
	}

	public UserOperationReportParameterInfo(UserOperationReportParameter2 parameter)
	{
		this.note = parameter.note;
		this.name = parameter.name;
		this.value = parameter.value;
		this.subValue = parameter.subValue;
		this.order = parameter.order;
		this.main = parameter.isMain;
		// Type text that names no constant falls back to TEXT.
		this.type = ParcelUtils.parseEnum(ServiceField.Type.class, parameter.type, ServiceField.Type.TEXT);
		this.listValue = parameter.listValue;
		this.hidden = parameter.hidden;
	}

	private UserOperationReportParameterInfo(Parcel source)
	{
		this.note = ParcelUtils.readNullableString(source);
		this.name = ParcelUtils.readNullableString(source);
		this.value = ParcelUtils.readNullableString(source);
		this.subValue = ParcelUtils.readNullableString(source);
		this.order = source.readLong();
		this.main = ParcelUtils.readFlag(source);
		this.type = ParcelUtils.readEnum(ServiceField.Type.class, source);
		this.listValue = ParcelUtils.readNullableString(source);
		this.hidden = ParcelUtils.readFlag(source);
	}

	public String getNote()
	{
		return note;
	}

	public String getName()
	{
		return name;
	}

	public String getValue()
	{
		return value;
	}

	public String getDisplayValue()
	{
		// Branches are tried in order: a LIST with a non-empty listValue shows listValue, and a
		// UNICOM_CITY_LIST shows a city name. Other types whose input type is modifying go through
		// that type's function in InputFieldType.MODIFYING_FUNCTIONS, and the rest show value
		// unchanged. A LIST with an empty listValue therefore falls through to the later branches.
		String result;

		if (type == ServiceField.Type.LIST && !TextUtils.isEmpty(listValue))
		{
			result = listValue;
		}
		else if (type == ServiceField.Type.UNICOM_CITY_LIST)
		{
			// value holds a numeric city id; text that does not parse is passed on as 0.
			result = UnicomCityRegistry.getInstance().getCity(ParcelUtils.parseLongOr(value, 0L)).toString();
		}
		else if (type.getType().isModifying())
			result = InputFieldType.MODIFYING_FUNCTIONS.get(type.getType()).apply(value);
		else
			result = value;

		// Card numbers get the localized subValue placed before the formatted number, joined by a
		// space.
		if (type == ServiceField.Type.SECURE_CARD_NUMBER)
		{
			return TextFormatUtils.joinNonEmpty(' ', new String[]{LocalizationManager.getInstance().getLocalizedText(subValue), result});
		}

		return result;
	}

	public boolean isHidden()
	{
		return hidden;
	}

	/**
	 * Returns true only when serviceInfo has a field with this parameter's name and that field is
	 * hidden; a null serviceInfo or an unknown name gives false.
	 */
	public boolean isRequiredIn(ServiceInfo serviceInfo)
	{
		if(serviceInfo != null)
		{
			ServiceField field = serviceInfo.getField(getName());
			if(field != null && field.isHidden())
				return true;
		}

		return false;
	}

	public static Long getOrder(UserOperationReportParameterInfo parameter)
	{
		return parameter.order;
	}

	public static UserOperationReportParameterInfo findMain(List<UserOperationReportParameterInfo> parameters)
	{
		UserOperationReportParameterInfo result = null;

		for (UserOperationReportParameterInfo parameter : parameters)
		{
			// The first flagged parameter in list order wins, so both callers pass a
			// BY_ORDER-sorted list; when none is flagged, CollectionUtils.firstItem supplies the
			// result.
			if (parameter.main)
			{
				result = parameter;
				break;
			}
		}

		return result == null ? CollectionUtils.firstItem(parameters) : result;
	}

	/**
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The field order here must match the private Parcel constructor exactly.
		ParcelUtils.writeNullableString(this.note, dest);
		ParcelUtils.writeNullableString(this.name, dest);
		ParcelUtils.writeNullableString(this.value, dest);
		ParcelUtils.writeNullableString(this.subValue, dest);
		dest.writeLong(this.order);
		ParcelUtils.writeFlag(this.main, dest);
		ParcelUtils.writeEnum(this.type, dest);
		ParcelUtils.writeNullableString(this.listValue, dest);
		ParcelUtils.writeFlag(this.hidden, dest);
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		// Only note, name and value are included.
		sb.append("UserOperationReportParameterInfo [note=").append(this.note).append(", name=").append(this.name)
				.append(", value=").append(this.value).append("]");
		return sb.toString();
	}
}
