/*
 * Parcelable creator that rebuilds MultiStepPayment objects from a Parcel through their Parcel
 * constructor and makes typed arrays for the framework.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.input.MultiStepPayment;

public final class MultiStepPaymentCreator implements Parcelable.Creator<MultiStepPayment>
{
    @Override
    public MultiStepPayment createFromParcel(Parcel in)
    {
        return parseParcel(in);
    }

    @Override
    public MultiStepPayment[] newArray(int size)
    {
        return newArrayOf(size);
    }

    public MultiStepPayment parseParcel(Parcel in) {
        return new MultiStepPayment(in);
    }

    public MultiStepPayment[] newArrayOf(int size) {
        // Elements start as null.
        return new MultiStepPayment[size];
    }
}
