/*
 * Recreates UserThresholdPaymentConfigurationInfo objects from a Parcel for Android's Parcelable
 * machinery; createFromParcel and newArray forward to typed methods returning the concrete class
 * directly.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.model.UserThresholdPaymentConfigurationInfo;

public final class UserThresholdPaymentConfigurationInfoCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return parseFromParcel(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public UserThresholdPaymentConfigurationInfo parseFromParcel(Parcel in) {
        return new UserThresholdPaymentConfigurationInfo(in);
    }

    public UserThresholdPaymentConfigurationInfo[] createArray(int size) {
        // Returns an array of the requested size whose elements all start as null.
        return new UserThresholdPaymentConfigurationInfo[size];
    }
}
