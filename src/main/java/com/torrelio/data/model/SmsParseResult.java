/*
 * An operation result that also carries the id of the SMS it concerns. Its parcel data is
 * OperationResult's own data followed by one long.
 */
package com.torrelio.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.request.RequestType;

public class SmsParseResult extends OperationResult {

    public static final Parcelable.Creator<SmsParseResult> CREATOR = new Parcelable.Creator<SmsParseResult>() {
        @Override
        public SmsParseResult createFromParcel(Parcel in) {
            return new SmsParseResult(in);
        }

        @Override
        public SmsParseResult[] newArray(int size) {
            return new SmsParseResult[size];
        }
    };

    /**
     * Stays 0 until setSmsId is called.
     */
    private long smsId;

    public SmsParseResult( RequestType type ) {
        super( type );
    }

    public SmsParseResult( Parcel in ) {
        super( in );
        // Read after the superclass has consumed its fields, mirroring writeToParcel, where the
        // long is written last.
        smsId = in.readLong();
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        super.writeToParcel( dest, flags );
        dest.writeLong( this.smsId );
    }

    public long getSmsId() {
        return smsId;
    }

    public void setSmsId(long smsId) {
        this.smsId = smsId;
    }
}
