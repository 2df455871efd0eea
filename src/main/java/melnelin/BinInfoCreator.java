/*
 * Parcelable.Creator for BinInfo. createFromParcel and newArray delegate to fromParcel, which
 * builds a BinInfo from the parcel, and to arrayOf, which allocates the typed array.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.model.BinInfo;

public final class BinInfoCreator implements Parcelable.Creator<BinInfo> {

    @Override
    public BinInfo createFromParcel(Parcel p) {
        return fromParcel(p);
    }

    public BinInfo fromParcel(final Parcel p) {
        return new BinInfo(p);
    }

    @Override
    public BinInfo[] newArray(int size) {
        return arrayOf(size);
    }

    public BinInfo[] arrayOf(int size) {
        return new BinInfo[size];
    }


};
