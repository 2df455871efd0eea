/*
 * Parcelable.Creator for InvoiceInfo: the typed helpers read one from the parcel, passing null as
 * the constructor's second argument, or allocate an array of given size.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.model.InvoiceInfo;

public final class InvoiceInfoCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return fromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newArrayOf(size);
    }

    public InvoiceInfo fromParcel(Parcel parcel) {
        return new InvoiceInfo(parcel, null);
    }

    public InvoiceInfo[] newArrayOf(int size) {
        return new InvoiceInfo[size];
    }
}
