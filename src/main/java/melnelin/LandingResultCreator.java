/*
 * Parcelable.Creator for LandingResult: the typed helpers read one from the parcel, passing null
 * as the constructor's second argument, or allocate an array of given size.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.model.LandingResult;

public final class LandingResultCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return fromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newArrayOf(size);
    }

    public LandingResult fromParcel(Parcel parcel) {
        return new LandingResult(parcel, null);
    }

    public LandingResult[] newArrayOf(int size) {
        return new LandingResult[size];
    }
}
