package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.model.CardInfo;

/**
 * Parcelable creator for CardInfo.
 */
public final class CardInfoCreator implements Parcelable.Creator<CardInfo> {

    @Override
    public CardInfo createFromParcel(Parcel source) {
        return new CardInfo(source);
    }

    @Override
    public CardInfo[] newArray(int size) {
        return new CardInfo[size];
    }
}
