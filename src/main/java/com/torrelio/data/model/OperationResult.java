/*
 * Outcome of a server request: the request type, a numeric code with its text, a ResponseCode
 * looked up from the request type and code, and optional details. Some constructors take a raw
 * code and look up the ResponseCode; others take a ResponseCode and use its code and message.
 * Subclasses add success rules by overriding isOk, and they append their own fields to the parcel
 * after these.
 */
package com.torrelio.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.request.RequestType;
import com.torrelio.protocol.ResponseCode;

import melnelin.OperationResultCreator;

import org.apache.commons.lang3.StringUtils;

public class OperationResult implements Parcelable {
    public static final Parcelable.Creator<OperationResult> CREATOR = new OperationResultCreator();

    private final int code;
    private final String text;
    private ResponseCode responseCode;
    private RequestType requestType;
    private final String details;

    public OperationResult(RequestType requestType) {
        this(requestType, ResponseCode.Ok, null);
    }

    public OperationResult(OperationResult copy) {
        // Copies go through the ResponseCode constructor. The new result therefore takes its code
        // and text from the copied response code rather than from the copied code and text fields,
        // and it keeps the details.
        this(copy.getRequestType2(), copy.getResponseCode2(), copy.getDetails());
    }

    public OperationResult(OperationResult copy, String details) {
        this(copy.getRequestType2(), copy.getResponseCode2(), details);
    }

	public OperationResult(RequestType requestType, int code, String text) {
        this(requestType, code, text, null);
    }

    public OperationResult(RequestType requestType, int code, String text,
                           String details) {
        this.requestType = requestType;
        // The lookup takes the request type as well as the code, so both must be set before a
        // ResponseCode can be found.
        this.responseCode = ResponseCode.byCode(requestType, code);
        this.code = code;
        this.text = text;
        this.details = details;
    }

	public OperationResult(RequestType requestType, ResponseCode responseCode) {
        this(requestType, responseCode, null);
    }

    public OperationResult(RequestType requestType, ResponseCode responseCode,
                           String details) {
        this.requestType = requestType;
        this.responseCode = responseCode;
        this.code = responseCode.getCode();
        this.text = responseCode.getMessage();
        this.details = details;
    }

    public OperationResult(Parcel in) {
        code = in.readInt();
        text = in.readString();

        // The request type travels as its ordinal, so reading relies on RequestType keeping the
        // same constant order it had when the parcel was written.
        requestType = RequestType.values()[in.readInt()];
        // The response code is not written to the parcel; it is looked up again from the request
        // type and code just read.
        responseCode = ResponseCode.byCode(requestType, code);
        details = in.readString();
    }

    public boolean isOk() {
        return responseCode == ResponseCode.Ok;
    }

    /**
     * Also true when the result is ok.
     */
    public boolean isOneOf(ResponseCode... codes) {
        // An Ok result returns true at once. Otherwise the response code is matched by identity
        // against each given code, and passing no codes gives false.
        boolean result = true;

        if (!isOk()) {
            result = false;
            for (ResponseCode code : codes) {
                if (this.responseCode == code) {
                    result = true;
                    break;
                }
            }
        }

        return
                result;
    }

    public int getCode2() {
        return code;
    }

    public String getText2() {
        return text;
    }

    public String getDetails() {
        return details;
    }

    public boolean hasDetails() {
        return !StringUtils.isEmpty(details);
    }

    public ResponseCode getResponseCode2() {
        return responseCode;
    }

    public RequestType getRequestType2() {
        return requestType;
    }

    public void setResponseCode(ResponseCode responseCode) {
        this.responseCode = responseCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(text);

        dest.writeInt(requestType.ordinal());
        dest.writeString(details);
    }

    @Override
    public String toString() {
        return
                "OperationResult{" +
                        "code=" + code +
                        ", text='" + text + '\'' +
                        ", responseCode=" + responseCode +
                        ", requestType=" + requestType +
                        '}';
    }
}
