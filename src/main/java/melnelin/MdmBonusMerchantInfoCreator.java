/*
 * Parcelable.Creator for MdmBonusMerchantInfo: createFromParcel and newArray forward to typed
 * helpers that rebuild one through its Parcel constructor or allocate an array of given size.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.model.MdmBonusMerchantInfo;

public final class MdmBonusMerchantInfoCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return fromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newArrayOf(size);
    }

    public MdmBonusMerchantInfo fromParcel(Parcel parcel) {
        return new MdmBonusMerchantInfo(parcel);
    }

    public MdmBonusMerchantInfo[] newArrayOf(int size) {
        return new MdmBonusMerchantInfo[size];
    }
}
