/*
 * Parcelable creator for InsurancePaymentData: createFromParcel builds an instance through the
 * data class's Parcel constructor, and newArray returns a new array of the requested size. The
 * interface is implemented raw, so both methods return Object types.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.ui.service.InsurancePaymentActivity.InsurancePaymentData;

public final class InsurancePaymentDataCreator implements Parcelable.Creator
{
    public InsurancePaymentData parseData(Parcel parcel)
    {
        return new InsurancePaymentData(parcel);
    }

    public InsurancePaymentData[] newDataArray(int size)
    {
        return new InsurancePaymentData[size];
    }

    @Override
    public Object createFromParcel(Parcel elvisAsParcel)
    {
        return parseData(elvisAsParcel);
    }

    @Override
    public Object[] newArray(int size)
    {
        return newDataArray(size);
    }
}
