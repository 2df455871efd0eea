/*
 * Parcelable.Creator for MdmLinkResult: createFromParcel and newArray forward to typed helpers
 * that rebuild one through its Parcel constructor or allocate an array of given size.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.model.MdmLinkResult;

public final class MdmLinkResultCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return fromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newArrayOf(size);
    }

    public MdmLinkResult fromParcel(Parcel parcel) {
        return new MdmLinkResult(parcel);
    }

    public MdmLinkResult[] newArrayOf(int size) {
        return new MdmLinkResult[size];
    }
}
