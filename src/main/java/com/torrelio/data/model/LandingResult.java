/*
 * Adds a request id to an OperationResult so that it can be parceled along with the base fields.
 * The id is written after everything the superclass writes and is read back in the same order.
 */
package com.torrelio.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import melnelin.LandingResultCreator;

public class LandingResult extends OperationResult {

    public static final Parcelable.Creator<LandingResult> CREATOR = new LandingResultCreator();

    /**
     * -1 means no request has been set; a result wrapped from an OperationResult keeps -1 until
     * setRequestId is called.
     */
    private long requestId = -1;

    public  LandingResult(Parcel source, LandingResultCreator creator){
        this(source);
    }

    private LandingResult(Parcel source) {
        super(source);
        // Read only after super has consumed its fields, matching the order in writeToParcel.
        this.requestId = source.readLong();
    }

    public LandingResult(OperationResult result) {
        super(result);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(requestId);
    }

    public long getRequestId() {
        return requestId;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

}
