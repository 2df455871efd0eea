/*
 * Adds a string value to an operation result and carries it through a Parcel after the base
 * fields.
 */
package com.torrelio.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.MoreObjects;

import melnelin.UnicomNextContainsOperationResultCreator;

public class UnicomNextContainsOperationResult extends OperationResult {

    private String value;

    public static final Parcelable.Creator<UnicomNextContainsOperationResult> CREATOR = new UnicomNextContainsOperationResultCreator();

    public UnicomNextContainsOperationResult(OperationResult result) {
        // Copies the base result. The value stays null until setValue is called.
        super(result);
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        // Null becomes an empty string, so a value stored through this setter is never null. A
        // value read from a Parcel can still be null.
        this.value = MoreObjects.firstNonNull(value, "");
    }

    public UnicomNextContainsOperationResult(Parcel in) {
        super(in);
        value = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(value);
    }
}
