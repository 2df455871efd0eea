/*
 * Parcelable.Creator for CardExtensionInfo. createFromParcel and newArray delegate to the public
 * fromParcel and arrayOf, which build a CardExtensionInfo from the parcel and allocate a typed
 * array of the given size.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.model.CardExtensionInfo;

public final class CardExtensionInfoCreator implements Parcelable.Creator<CardExtensionInfo> {

    @Override
    public CardExtensionInfo createFromParcel(Parcel p) {
        return fromParcel(p);
    }

    public CardExtensionInfo fromParcel(final Parcel p) {
        return new CardExtensionInfo(p);
    }

    @Override
    public CardExtensionInfo[] newArray(int size) {
        return arrayOf(size);
    }

    public CardExtensionInfo[] arrayOf(int size) {
        return new CardExtensionInfo[size];
    }

}
