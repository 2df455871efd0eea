/*
 * An OperationResult that also carries a card id and an activation code, both filled by setters
 * after it is wrapped from another result. Both values are written after the base fields and read
 * back in the same order.
 */
package com.torrelio.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import melnelin.MdmCardActivationResultCreator;

public class MdmCardActivationResult extends OperationResult {

    public static final Parcelable.Creator<MdmCardActivationResult> CREATOR = new MdmCardActivationResultCreator();

    private long cardId;
    private String activationCode;

    /**
     * cardId starts at 0 and activationCode at null until the setters run.
     */
    public MdmCardActivationResult(OperationResult result) {
        super(result);
    }

    public MdmCardActivationResult(Parcel parcel){
        super(parcel);
        // Read after super's fields, in the same order writeToParcel writes them.
        cardId = parcel.readLong();
        activationCode = parcel.readString();
    }

    public void setCardId(long cardId) {
        this.cardId = cardId;
    }

    public long getCardId() {
        return cardId;
    }

    public void setActivationCode(String code) {
        activationCode = code;
    }

    public String getActivationCode() {
        return activationCode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(cardId);
        // Uses the plain writeString, which Parcel accepts for null.
        dest.writeString(activationCode);
    }

}
