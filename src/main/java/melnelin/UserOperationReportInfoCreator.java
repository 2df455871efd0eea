/*
 * Recreates UserOperationReportInfo objects from a Parcel for Android's Parcelable machinery; the
 * raw Creator methods forward to typed methods, so direct callers need no cast.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.model.UserOperationReportInfo;

public final class UserOperationReportInfoCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return parseFromParcel(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public UserOperationReportInfo parseFromParcel(Parcel in) {
        return new UserOperationReportInfo(in);
    }

    public UserOperationReportInfo[] createArray(int size) {
        // Returns an array whose elements all start as null.
        return new UserOperationReportInfo[size];
    }
}
