/*
 * Parcelable.Creator for CreateBankCheckResult: createFromParcel and newArray forward to typed
 * helpers that build one from its Parcel constructor or allocate an array of the requested size.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.model.CreateBankCheckResult;

public final class CreateBankCheckResultCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return fromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newArrayOf(size);
    }

    public CreateBankCheckResult fromParcel(Parcel parcel) {
        return new CreateBankCheckResult(parcel);
    }

    public CreateBankCheckResult[] newArrayOf(int size) {
        return new CreateBankCheckResult[size];
    }
}
