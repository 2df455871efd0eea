/*
 * Parcelable.Creator for LocalizedMessage: createFromParcel and newArray forward to typed helpers
 * that rebuild one through its Parcel constructor or allocate an array of given size.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.model.LocalizedMessage;

public final class LocalizedMessageCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return fromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newArrayOf(size);
    }

    public LocalizedMessage fromParcel(Parcel parcel) {
        return new LocalizedMessage(parcel);
    }

    public LocalizedMessage[] newArrayOf(int size) {
        return new LocalizedMessage[size];
    }
}
