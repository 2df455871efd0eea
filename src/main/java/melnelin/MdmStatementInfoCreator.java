/*
 * Parcelable.Creator for MdmStatementInfo: createFromParcel and newArray forward to typed helpers
 * that rebuild one through its Parcel constructor or allocate an array of given size.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.model.MdmStatementInfo;

public final class MdmStatementInfoCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return fromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newArrayOf(size);
    }

    public MdmStatementInfo fromParcel(Parcel parcel) {
        return new MdmStatementInfo(parcel);
    }

    public MdmStatementInfo[] newArrayOf(int size) {
        return new MdmStatementInfo[size];
    }
}
