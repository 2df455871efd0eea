/*
 * Holds one card operation read from an SMS, for display in the operation history. It is filled
 * either from a SmsOperation dto or from a Parcel, and written back through ParcelUtils in one
 * fixed field order. The HistoryInfo methods adapt it for the history list: a localized title, the
 * source description as second line and a fixed icon. Income is detected from the SMS type, and
 * the detail view is handed to SmsOperationReportBuilder.
 */
package com.torrelio.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torrelio.R;
import com.torrelio.data.dto.SmsOperation;
import com.torrelio.data.sms.SmsRegexGroup;
import com.torrelio.ui.home.v_2_1.history.HistoryInfo;
import com.torrelio.ui.widgets.PaymentBottomActions;

import java.math.BigDecimal;

import melnelin.LocalizationManager;
import melnelin.NumberUtils;
import melnelin.ParcelUtils;
import melnelin.SmsOperationInfoCreator;
import melnelin.SmsOperationReportBuilder;
import melnelin.TextFormatUtils;
import melnelin.Timestamped;
import melnelin.InputFieldBinder;

public class SmsOperationInfo implements Parcelable, HistoryInfo, Timestamped {

    public static final Creator<SmsOperationInfo> CREATOR = new SmsOperationInfoCreator();

    private String bankName;

    private String cardSuffix;

    private long date;

    private BigDecimal amount;

    private SmsRegexGroup type;

    private String shortDescription;

    private String fullDescription;

    private String sourceDescription;

    public SmsOperationInfo( SmsOperation dto ) {
        bankName = dto.bankName;
        cardSuffix = dto.cardSuffix;
        date = dto.date;
        amount = NumberUtils.parseDecimalOrNull(dto.amount);
        // SmsRegexGroup.UNKNOWN is passed to parseEnum as the fallback value for the dto's type
        // string.
        type = ParcelUtils.parseEnum(SmsRegexGroup.class, dto.type, SmsRegexGroup.UNKNOWN);
        shortDescription = dto.shortDescription;
        fullDescription= dto.fullDescription;
        sourceDescription = dto.sourceDescription;
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them: bank, card suffix, date,
     * amount, type, then the short, full and source descriptions. Changing one side without the
     * other shifts every later field.
     */
    public SmsOperationInfo( Parcel in ) {
        bankName = ParcelUtils.readNullableString( in );
        cardSuffix = ParcelUtils.readNullableString(in);
        // date is carried with the nullable-long helpers even though the field is a primitive
        // long.
        date = ParcelUtils.readNullableLong(in);
        amount = ParcelUtils.readNullableDecimal( in );
        type = ParcelUtils.readEnum( SmsRegexGroup.class, in );
        shortDescription = ParcelUtils.readNullableString(in);
        fullDescription= ParcelUtils.readNullableString(in);
        sourceDescription = ParcelUtils.readNullableString(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        ParcelUtils.writeNullableString(bankName, dest);
        ParcelUtils.writeNullableString(cardSuffix, dest);
        ParcelUtils.writeNullableLong(date, dest);
        ParcelUtils.writeNullableDecimal(amount, dest);
        ParcelUtils.writeEnum(type, dest);
        ParcelUtils.writeNullableString(shortDescription, dest);
        ParcelUtils.writeNullableString(fullDescription, dest);
        ParcelUtils.writeNullableString(sourceDescription, dest);
    }


    @Override
    public long getTimestamp() {
        // The timestamp is the date copied from the dto or the parcel, unchanged.
        return date;
    }

    public String getCardSuffix() {
        return cardSuffix;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public CharSequence getFormattedAmount() {
        // Formatting is left entirely to TextFormatUtils; the raw amount, three flags and an empty
        // extra-text array are passed as they are.
        return TextFormatUtils.formatAmountSpansAbs(getAmount(), false, false, true, new CharSequence[0]);
    }

    public SmsRegexGroup getType() {
        return type;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getFullDescription() {
        return fullDescription;
    }

    public String getSourceDescription() {
        return sourceDescription;
    }

    @Override
    public long getId() {
        // Returns the same value, -1, for every instance.
        return -1;
    }

    @Override
    public String getTitle() {
        // The short description is passed to LocalizationManager, and whatever it returns becomes
        // the title.
        return LocalizationManager.getInstance().getLocalizedText(getShortDescription());
    }

    @Override
    public String getDescription2() {
        return getSourceDescription();
    }

    @Override
    public void loadIcon(ImageView imageView) {
        InputFieldBinder.setImageResource(imageView, R.drawable.ic_card_statement_default);
    }

    @Override
    public boolean isRefill() {
        // True only for SmsRegexGroup.OPERATION_INCOME; every other type, UNKNOWN included, gives
        // false.
        return getType() == SmsRegexGroup.OPERATION_INCOME;
    }

    @Override
    public boolean isPayment() {
        // Returns false for every SMS operation.
        return false;
    }

    @Override
    public void bindExtendedContent(ViewGroup parent, PaymentBottomActions bottomActions, View progress) {
        // Hands this object, with the target views, to SmsOperationReportBuilder, which renders
        // the detail content.
        SmsOperationReportBuilder.show( parent, bottomActions, progress, this );
    }
}
