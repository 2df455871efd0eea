/*
 * Parcelable.Creator for CardUpdateResult. createFromParcel and newArray delegate to fromParcel,
 * which builds the object from the parcel with a null second argument, and to arrayOf, which
 * allocates the typed array.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.model.CardUpdateResult;

public final class CardUpdateResultCreator implements Parcelable.Creator<CardUpdateResult> {

    @Override
    public CardUpdateResult createFromParcel(Parcel p) {
        return fromParcel(p);
    }

    public CardUpdateResult fromParcel(final Parcel p) {
        return new CardUpdateResult(p, null);
    }

    @Override
    public CardUpdateResult[] newArray(int size) {
        return arrayOf(size);
    }

    public CardUpdateResult[] arrayOf(int size) {
        return new CardUpdateResult[size];
    }

}
