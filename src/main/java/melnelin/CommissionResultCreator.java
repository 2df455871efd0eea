/*
 * Raw Parcelable.Creator that rebuilds CommissionResult objects from a Parcel and makes typed
 * arrays for unparcelling.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.input.CommissionResult;

public final class CommissionResultCreator implements Parcelable.Creator {
    public CommissionResult createCommissionResult(Parcel source) {
        return new CommissionResult(source);
    }

    public CommissionResult[] newCommissionResultArray(int size) {
        return new CommissionResult[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        // Reading is left entirely to CommissionResult's Parcel constructor, so the field order is
        // defined there.
        return createCommissionResult(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return newCommissionResultArray(i);
    }
}
