/*
 * A payment outcome that adds a timestamp and a redirect URL to RedirectResult; both are appended
 * in that order after the inherited parcel data.
 */
package com.torrelio.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import melnelin.PaymentResultCreator;

public class PaymentResult extends RedirectResult {
    public static final Parcelable.Creator<PaymentResult> CREATOR
            = new PaymentResultCreator();

    public long timestamp;
    public String redirectUrl;

    /**
     * A copied result starts with a timestamp of 0 and a null redirect URL until the public fields
     * are assigned.
     */
    public PaymentResult(OperationResult copy) {
        super(copy);
    }

    public PaymentResult(Parcel in) {
        super(in);
        timestamp = in.readLong();
        redirectUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(timestamp);
        dest.writeString(redirectUrl);
    }
}
