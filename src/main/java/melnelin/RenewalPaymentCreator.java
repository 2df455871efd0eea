/*
 * Parcelable.Creator for RenewalPayment. createFromParcel delegates to RenewalPayment's Parcel
 * constructor, and newArray returns an array of nulls of the requested size.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.input.RenewalPayment;

public final class RenewalPaymentCreator implements Parcelable.Creator<RenewalPayment> {
    @Override
    public RenewalPayment createFromParcel(Parcel parcel) {
        return createRenewalPayment(parcel);
    }

    @Override
    public RenewalPayment[] newArray(int size) {
        return newRenewalPaymentArray(size);
    }

    public RenewalPayment createRenewalPayment(Parcel parcel) {
        return new RenewalPayment(parcel);
    }

    public RenewalPayment[] newRenewalPaymentArray(int size) {
        return new RenewalPayment[size];
    }
}
