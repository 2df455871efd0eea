/*
 * Parcelable.Creator for AutoConfigurationInfo. createFromParcel and newArray delegate to the
 * public fromParcel and arrayOf. fromParcel builds the object from the parcel with a null second
 * argument, and arrayOf allocates a typed array of the given size.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.model.AutoConfigurationInfo;

public final class AutoConfigurationInfoCreator implements Parcelable.Creator<AutoConfigurationInfo> {

    @Override
    public AutoConfigurationInfo createFromParcel(Parcel p) {
        return fromParcel(p);
    }

    public AutoConfigurationInfo fromParcel(final Parcel p) {
        return new AutoConfigurationInfo(p, null);
    }

    @Override
    public AutoConfigurationInfo[] newArray(int size) {
        return arrayOf(size);
    }

    public AutoConfigurationInfo[] arrayOf(int size) {
        return new AutoConfigurationInfo[size];
    }

}
