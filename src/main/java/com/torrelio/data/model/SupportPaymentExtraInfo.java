/*
 * Describes one payment for a support request: title, description, sign, amount, date, service id
 * and type, and phone number. It converts to and from JSON under the keys title, descr, sign,
 * amount, date, serviceId, serviceType and msisdn. It is also written to a Parcel in the same
 * field order, and getMessage joins the readable parts into the text of a support message.
 */
package com.torrelio.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

import melnelin.ParcelUtils;
import melnelin.SupportPaymentExtraInfoCreator;

public class SupportPaymentExtraInfo implements Parcelable {

    public static final Parcelable.Creator<SupportPaymentExtraInfo> CREATOR = new SupportPaymentExtraInfoCreator();

    private String title;

    private String description;

    private String sign;

    private BigDecimal amount;

    private String date;

    private long serviceId;

    private ServiceType serviceType;

    private String msisdn;

    public SupportPaymentExtraInfo() {
    }

    public SupportPaymentExtraInfo( JSONObject jsonObject ) {
        // optString gives "" for missing keys. amount defaults to "0", serviceId to 0, and
        // serviceType to REGULAR, the fallback passed to parseEnum. An amount present but not
        // numeric, including "", makes new BigDecimal throw NumberFormatException.
        setTitle(jsonObject.optString("title"));
        setDescription(jsonObject.optString("descr"));
        setSign( jsonObject.optString("sign"));
        setAmount(new BigDecimal(jsonObject.optString("amount", "0")));
        setDate(jsonObject.optString("date"));
        setServiceId(jsonObject.optLong("serviceId"));
        setServiceType(ParcelUtils.parseEnum(ServiceType.class, jsonObject.optString("serviceType"), ServiceType.REGULAR ) );
        setMsisdn( jsonObject.optString( "msisdn" ) );
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("title", getTitle());
        jsonObject.put("descr", getDescription());
        jsonObject.put("sign", getSign());
        // The amount is stored as a plain string, without exponent, so the JSON constructor can
        // parse it back. A null amount throws here.
        jsonObject.put("amount", getAmount().toPlainString());
        jsonObject.put("date", getDate());
        jsonObject.put("serviceId", getServiceId());
        jsonObject.put("serviceType", getServiceType() );
        jsonObject.put( "msisdn", getMsisdn() );
        return jsonObject;
    }

    /**
     * Reads in the order writeToParcel writes. The amount comes back as a string and is parsed
     * again.
     */
    public SupportPaymentExtraInfo( Parcel parcel ) {
        this.title = parcel.readString();
        this.description = parcel.readString();
        this.sign = parcel.readString();
        this.amount = new BigDecimal( parcel.readString() );
        this.date = parcel.readString();
        this.serviceId = parcel.readLong();
        this.serviceType = ParcelUtils.readEnum(ServiceType.class, parcel);
        this.msisdn = parcel.readString();
    }

    public void setTitle( String title ) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription( String description ) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setSign( String sign ) {
        this.sign = sign;
    }

    public String getSign() {
        return sign;
    }

    public void setAmount( BigDecimal amount ) {
        this.amount = amount;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setDate( String date ) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public void setServiceId( long serviceId ) {
        this.serviceId = serviceId;
    }

    public long getServiceId() {
        return serviceId;
    }

    public void setServiceType(ServiceType serviceType ) {
        this.serviceType = serviceType;
    }

    public ServiceType getServiceType() {
        return serviceType;
    }

    public void setMsisdn( String msisdn ) {
        this.msisdn = msisdn;
    }

    public String getMsisdn() {
        return msisdn;
    }

    /**
     * The text of a message to support about this payment: title, description, date and signed
     * amount, one a line; empty parts are left out.
     */
    public String getMessage() {
        StringBuilder message = new StringBuilder();
        // The sign is joined directly to the amount. Example: title "Top-up", empty description
        // and date, sign "-", amount 150.5 gives "Top-up\n-150.5".
        for (String part : new String[]{title, description, date, amount == null ? null : sign + amount.toPlainString()}) {
            if (!TextUtils.isEmpty(part)) {
                // A newline goes only between non-empty parts, never before the first or after the
                // last.
                message.append(message.length() > 0 ? "\n" : "").append(part);
            }
        }
        return message.toString();
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        dest.writeString(this.title);
        dest.writeString( this.description );
        dest.writeString( this.sign );
        // amount must be non-null to be parceled.
        dest.writeString( this.amount.toPlainString() );
        dest.writeString( this.date );
        dest.writeLong( this.serviceId );
        ParcelUtils.writeEnum(serviceType, dest);
        dest.writeString( this.msisdn );
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
