/*
 * Parcelable.Creator for CreateSocialAccountResult: createFromParcel and newArray forward to typed
 * helpers that rebuild one through its Parcel constructor or allocate an array of the requested
 * size.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.model.CreateSocialAccountResult;

public final class CreateSocialAccountResultCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return fromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newArrayOf(size);
    }

    public CreateSocialAccountResult fromParcel(Parcel parcel) {
        return new CreateSocialAccountResult(parcel);
    }

    public CreateSocialAccountResult[] newArrayOf(int size) {
        return new CreateSocialAccountResult[size];
    }
}
