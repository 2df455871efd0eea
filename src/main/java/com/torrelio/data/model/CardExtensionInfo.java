/*
 * Holds extra card data from the server in final fields: balances and limits, payment amount and
 * date, block state, account details, an optional bundle of detail input fields and a localized
 * payment description. The DTO constructor replaces missing amounts with zero, except the
 * available amount, which stays null so callers can tell it was not sent. writeToParcel and the
 * Parcel constructor must list fields in the same order. Every reference field goes through the
 * nullable ParcelUtils helpers so nulls survive the round trip.
 */
package com.torrelio.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.MoreObjects;
import com.torrelio.data.dto.CardDetailsParameter;
import com.torrelio.data.dto.CardExtension;
import com.torrelio.data.input.InputBundle;
import com.torrelio.data.input.InputFieldType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import melnelin.CardExtensionInfoCreator;
import melnelin.CollectionUtils;
import melnelin.InputField;
import melnelin.InputFieldBuilder;
import melnelin.ParcelUtils;
import melnelin.TextFormatUtils;

public class CardExtensionInfo implements Parcelable {
    private final String cardNumber;
    private final BigDecimal balance;
    private final BigDecimal creditLimit;
    private final BigDecimal payAmount;
    private final BigDecimal blockedAmount;
    private final long payDate;
    private final BigDecimal loanAmount;
    private final boolean blocked;
    private final BigDecimal bonusAmount;
    private final String accountNumber;
    private final String accountDetails;
    private final BigDecimal availableAmount;
    private final InputBundle inputBundle;
    private final LocalizedMessage description;

    /**
     * firstNonNull cannot fail here because its fallback, BigDecimal.ZERO, is non-null; a null
     * creditLimit in the DTO, for example, reads back as 0.
     */
    public CardExtensionInfo(CardExtension extension) {
        this.cardNumber = extension.cardNumber;
        this.availableAmount = extension.availableAmount;
        this.balance = MoreObjects.firstNonNull(extension.balance, BigDecimal.ZERO);
        this.creditLimit = MoreObjects.firstNonNull(extension.creditLimit, BigDecimal.ZERO);
        this.payAmount = MoreObjects.firstNonNull(extension.payAmount, BigDecimal.ZERO);
        this.blockedAmount = MoreObjects.firstNonNull(extension.blockedAmount, BigDecimal.ZERO);
        this.payDate = extension.payDate;
        this.loanAmount = MoreObjects.firstNonNull(extension.loanAmount, BigDecimal.ZERO);
        this.blocked = extension.blocked;
        this.bonusAmount = MoreObjects.firstNonNull(extension.bonusAmount, BigDecimal.ZERO);
        this.accountNumber = extension.accountNumber;
        this.accountDetails = extension.accountDetails;
        this.inputBundle = buildInputBundle(extension);
        // Both language variants are kept, so description is never null after this constructor,
        // though either text inside it may be.
        this.description = new LocalizedMessage(extension.enPayDescription, extension.ruPayDescription);
    }

    /**
     * Returns null, not an empty bundle, when there are no parameters, so getInputBundle callers
     * must handle null. Each parameter becomes one input field keyed by its name and preset to its
     * value, with Text given to parseEnum as the fallback type.
     */
    private InputBundle buildInputBundle(CardExtension extension) {
        if (CollectionUtils.isEmpty(extension.cardDetailsParameters)) {
            return null;
        }
        List<InputField> inputFields = new ArrayList<>(extension.cardDetailsParameters.size());
        for (CardDetailsParameter p : extension.cardDetailsParameters) {
            InputFieldType type = ParcelUtils.parseEnum(InputFieldType.class, p.type, InputFieldType.Text);
            inputFields.add(InputFieldBuilder.forTypeWithKey(type, p.name).setValue(p.value).build());
        }
        return new InputBundle(inputFields);
    }

    /**
     * Amounts come back exactly as written, so the zero defaults from the DTO constructor carry
     * over and availableAmount may still be null.
     */
    public CardExtensionInfo(Parcel source) {
        this.cardNumber = ParcelUtils.readNullableString(source);
        this.availableAmount = ParcelUtils.readNullableDecimal(source);
        this.balance = ParcelUtils.readNullableDecimal(source);
        this.creditLimit = ParcelUtils.readNullableDecimal(source);
        this.payAmount = ParcelUtils.readNullableDecimal(source);
        this.blockedAmount = ParcelUtils.readNullableDecimal(source);
        this.payDate = source.readLong();
        this.loanAmount = ParcelUtils.readNullableDecimal(source);
        this.blocked = ParcelUtils.readFlag(source);
        this.bonusAmount = ParcelUtils.readNullableDecimal(source);
        this.accountNumber = ParcelUtils.readNullableString(source);
        this.accountDetails = ParcelUtils.readNullableString(source);
        this.inputBundle = (InputBundle) ParcelUtils.readNullableParcelable(source, InputBundle.class.getClassLoader());
        this.description = (LocalizedMessage) ParcelUtils.readNullableParcelable(source, LocalizedMessage.class.getClassLoader());
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public BigDecimal getCreditLimit() {
        return creditLimit;
    }

    public BigDecimal getPayAmount() {
        return payAmount;
    }

    public BigDecimal getBlockedAmount() {
        return blockedAmount;
    }

    public long getPayDate() {
        return payDate;
    }

    public BigDecimal getLoanAmount() {
        return loanAmount;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public BigDecimal getBonusAmount() {
        return bonusAmount;
    }

    public String getAccountDetails() {
        return accountDetails;
    }

    /**
     * Of the amounts, only this one is left null by the DTO constructor, so this is the guard
     * CardInfo.getBalanceText applies before calling getAvailableAmountText.
     */
    public boolean hasAvailableAmount() {
        return availableAmount != null;
    }

    public BigDecimal getAvailableAmount() {
        return availableAmount;
    }

    public CharSequence getAvailableAmountText() {
        return TextFormatUtils.formatAmountSpansGrouped(getAvailableAmount(), true, true);
    }

    public InputBundle getInputBundle() {
        return inputBundle;
    }

    public LocalizedMessage getDescription() {
        return description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the wire format: change it together with the Parcel constructor, or every
     * later field is read from the wrong position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeNullableString(cardNumber, dest);
        ParcelUtils.writeNullableDecimal(availableAmount, dest);
        ParcelUtils.writeNullableDecimal(balance, dest);
        ParcelUtils.writeNullableDecimal(creditLimit, dest);
        ParcelUtils.writeNullableDecimal(payAmount, dest);
        ParcelUtils.writeNullableDecimal(blockedAmount, dest);
        dest.writeLong(payDate);
        ParcelUtils.writeNullableDecimal(loanAmount, dest);
        ParcelUtils.writeFlag(blocked, dest);
        ParcelUtils.writeNullableDecimal(bonusAmount, dest);
        ParcelUtils.writeNullableString(accountNumber, dest);
        ParcelUtils.writeNullableString(accountDetails, dest);
        ParcelUtils.writeNullableParcelable(inputBundle, dest, flags);
        ParcelUtils.writeNullableParcelable(description, dest, flags);
    }

    public static final Creator CREATOR = new CardExtensionInfoCreator();

}
