/*
 * A name and value pair: equals and hashCode rest on the name alone, while toString shows the
 * value passed through LocalizationManager. As a Parcelable it writes the name and then the value,
 * and the Parcel constructor reads them back in that order.
 */
package com.torrelio.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Function;

import melnelin.LocalizationManager;
import melnelin.NameValueCreator;
import melnelin.NameValueNameFunction;

/**
 * Описание поля.
 * <p/>
 */
public class NameValue implements Parcelable{
    public final static Function<NameValue, String> NAME_FUNCTION = new NameValueNameFunction();
	public static final Parcelable.Creator<NameValue> CREATOR = new NameValueCreator();

	private String name;
    private String value;

    public NameValue() {
    }

    public NameValue(Object name, Object value) {
        // Each argument is turned into text with String.valueOf, so a null argument becomes the
        // text "null" rather than a null field.
        this(String.valueOf(name), String.valueOf(value));
    }

    public NameValue(String name, String value) {
        setNameAndValue(name,value);
    }

    public void setNameAndValue(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isValid() {
        // A name of "-1" marks an entry as invalid; any other name, null included, counts as
        // valid.
        return !"-1".equals(name);
    }

    @Override
    public String toString() {
        return LocalizationManager.getInstance().
                getLocalizedText(value);
    }

    @Override
    public boolean equals(Object o) {
        boolean result = this == o;

        if (!result && o instanceof NameValue) {
            NameValue nameValue = (NameValue) o;
            // Two entries with the same name but different values are equal. The name must not be
            // null here or in hashCode.
            result = name.equals(nameValue.name);
        }

        return
                result;
    }

    @Override
    public int hashCode() {
        return
                name.hashCode();
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
	}
	
	public NameValue(Parcel in) {
		name = in.readString();
        value = in.readString();
	}
}
