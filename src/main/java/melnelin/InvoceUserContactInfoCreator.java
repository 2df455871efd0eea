/*
 * Parcelable.Creator for InvoceUserContactInfo: the typed helpers read one from the parcel,
 * passing null as the constructor's second argument, or allocate an array of given size.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.model.InvoceUserContactInfo;

public final class InvoceUserContactInfoCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return fromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newArrayOf(size);
    }

    public InvoceUserContactInfo fromParcel(Parcel parcel) {
        return new InvoceUserContactInfo(parcel, null);
    }

    public InvoceUserContactInfo[] newArrayOf(int size) {
        return new InvoceUserContactInfo[size];
    }
}
