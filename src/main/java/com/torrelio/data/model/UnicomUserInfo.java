package com.torrelio.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.dto.UnicomCheck;

import melnelin.TextFormatUtils;
import melnelin.UnicomUserInfoCreator;

/**
 * The person a Unicom check was made for, copied from the check.
 */
public class UnicomUserInfo implements Parcelable {

    public static final Parcelable.Creator<UnicomUserInfo> CREATOR = new UnicomUserInfoCreator();

    private final String lastName;
    private final String firstName;
    private final String middleName;

    public UnicomUserInfo(UnicomCheck check) {
        this.lastName = check.lastName;
        this.firstName = check.firstName;
        this.middleName = check.middleName;
    }

    /**
     * Read order must match writeToParcel: last, first, then middle name.
     */
    public UnicomUserInfo(Parcel in) {
        this.lastName = in.readString();
        this.firstName = in.readString();
        this.middleName = in.readString();
    }

    public String getLastName() {
        return lastName;
    }

    public String getFirstName() {
        return firstName;
    }

    /**
     * Last, first and middle name joined by spaces; empty parts are left out.
     */
    public String getFullName() {
        return TextFormatUtils.joinNonEmpty(' ', lastName, firstName, middleName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(lastName);
        dest.writeString(firstName);
        dest.writeString(middleName);
    }
}
