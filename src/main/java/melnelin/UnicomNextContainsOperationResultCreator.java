/*
 * Recreates UnicomNextContainsOperationResult objects from a Parcel for Android's Parcelable
 * machinery; the untyped Creator methods forward to typed counterparts that return the concrete
 * class without a cast.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.model.UnicomNextContainsOperationResult;

public final class UnicomNextContainsOperationResultCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return parseFromParcel(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public UnicomNextContainsOperationResult parseFromParcel(Parcel in) {
        return new UnicomNextContainsOperationResult(in);
    }

    public UnicomNextContainsOperationResult[] createArray(int size) {
        // Returns an array of the requested size whose elements all start as null.
        return new UnicomNextContainsOperationResult[size];
    }
}
