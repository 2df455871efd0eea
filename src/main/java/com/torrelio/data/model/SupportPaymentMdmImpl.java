/*
 * Wraps one statement record with an info type to build a support-payment request that can be
 * passed between Android components. The record and a StatementWrapper built from it share the
 * same data: the wrapper supplies the key and extra fields, and the record supplies the amounts,
 * date and merchant fields used in toJsonString. writeToParcel and the parcel constructor must
 * write and read the three fields in the same order.
 */
package com.torrelio.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import melnelin.DateFormatter;
import melnelin.ParcelHelper;
import melnelin.StatementWrapper;
import melnelin.SupportPayment;

public class SupportPaymentMdmImpl implements SupportPayment {
    public static final Parcelable.Creator<SupportPaymentMdmImpl> CREATOR = new Parcelable.Creator<SupportPaymentMdmImpl>() {
        @Override
        public SupportPaymentMdmImpl createFromParcel(Parcel parcel) {
            // Delegates to the named helpers below so that unparceling always goes through the
            // parcel constructor.
            return create(parcel);
        }

        @Override
        public SupportPaymentMdmImpl[] newArray(int i) {
            return createArray(i);
        }

        public SupportPaymentMdmImpl create(Parcel parcel) {
            return new SupportPaymentMdmImpl(parcel);
        }

        public SupportPaymentMdmImpl[] createArray(int i) {
            return new SupportPaymentMdmImpl[i];
        }
    };
    private MdmStatementInfo statementInfo;
    private StatementWrapper statementWrapper;
    private InfoType infoType;

    public SupportPaymentMdmImpl(MdmStatementInfo mdmStatementInfo, InfoType infoType) {
        this.statementInfo = mdmStatementInfo;
        // The wrapper is derived from the same record, so getStatementKey and the JSON extra field
        // always describe this statement.
        this.statementWrapper = new StatementWrapper(mdmStatementInfo);
        this.infoType = infoType;
    }

    public SupportPaymentMdmImpl(Parcel parcel) {
        // Reads in exactly the order writeToParcel writes: record, wrapper, then the type name.
        // Reordering either side alone would misread the parcel.
        this.statementInfo = (MdmStatementInfo) ParcelHelper.read(parcel, MdmStatementInfo.class.getClassLoader());
        this.statementWrapper = (StatementWrapper) ParcelHelper.read(parcel, StatementWrapper.class.getClassLoader());
        String infoTypeName = parcel.readString();
        // A null name restores a null type, and InfoType.valueOf throws IllegalArgumentException
        // for a name that is not a constant.
        this.infoType = infoTypeName == null ? null : InfoType.valueOf(infoTypeName);
    }

    @Override
    public String getStatementKey() {
        return this.statementWrapper.getKey();
    }

    @Override
    public String getInfoTypeName() {
        // Any value other than PAYMENT_INFO, including a null type, yields "payment_branding".
        return this.infoType == InfoType.PAYMENT_INFO ? "payment_info" : "payment_branding";
    }

    @Override
    public String toJsonString() throws JSONException {
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("extra", this.statementWrapper.getExtra());
        jSONObject.put("accountAmount", this.statementInfo.getAccountAmount().toPlainString());
        jSONObject.put("transAmount", this.statementInfo.getTransAmount().toPlainString());
        jSONObject.put("currencyId", this.statementInfo.getCurrencyId());
        jSONObject.put("detail", this.statementInfo.getDetail());
        jSONObject.put("feeAmount", this.statementInfo.getFeeAmount().toPlainString());
        jSONObject.put("transDate", DateFormatter.format(this.statementInfo.getTransDate()));
        jSONObject.put("type", this.statementInfo.getType());
        jSONObject.put("cardSuffix", this.statementInfo.getCardSuffix());
        jSONObject.put("mdmId", this.statementInfo.getMdmId());
        jSONObject.put("subDetail", this.statementInfo.getSubDetail());
        jSONObject.put("merchantPatternId", this.statementInfo.getMerchantPatternId());
        jSONObject.put("merchantCategoryId", this.statementInfo.getMerchantCategoryId());
        return jSONObject.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        ParcelHelper.write(this.statementInfo, parcel, i);
        ParcelHelper.write(this.statementWrapper, parcel, i);
        // Writes a null type as a null string, which the parcel constructor turns back into null.
        parcel.writeString(this.infoType == null ? null : this.infoType.name());
    }

    public enum InfoType {
        PAYMENT_BRANDING,
        PAYMENT_INFO
    }
}
