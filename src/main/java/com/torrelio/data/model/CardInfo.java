/*
 * Represents one payment card for the UI: id, number, bank styling, tag, token flag and an
 * optional CardExtensionInfo. It is built from the server Card DTO, from a Parcel, or by static
 * factories for special entries. As a NameValue it keeps the id as the name and a display string
 * as the value, and updateDisplayName must run after any change to the fields that string uses,
 * which the constructors and setName do. Static formatters turn a masked number into text styled
 * with two typefaces. getBalanceText chooses between the extension's available amount and an
 * SMS-derived balance.
 */
package com.torrelio.data.model;

import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.bundleddata.images.CardType;
import com.torrelio.data.dto.Card;
import com.torrelio.data.dto.CardExtension;
import com.torrelio.ui.widgets.CustomTypefaceSpan;
import com.torrelio.util.MdmUtils;
import com.torrelio.util.MdmUtils.LiveState;

import melnelin.CardAppearance;
import melnelin.CardBalanceInfo;
import melnelin.CardInfoCreator;
import melnelin.CardInfoSource;
import melnelin.ColorUtils2;
import melnelin.CommissionInfo;
import melnelin.LocalizationManager;
import melnelin.ParcelUtils;
import melnelin.ServiceCache;
import melnelin.SmsCardBalances;
import melnelin.TextFormatUtils;
import melnelin.MelnelinSettings;
import melnelin.UiUtils;

public class CardInfo extends NameValue implements Parcelable, CardAppearance, CardInfoSource {
    /**
     * String forms of the ids given to PSEUDO_MELNELIN and ATTACH_CARD.
     */
    public static final String ZERO_ID = Long.toString(0L);
    public static final String ONE_ID = Long.toString(1L);

    /**
     * Resolved from application resources once, when CardInfo is first loaded, so these and the
     * sentinel cards below need those resources reachable at that moment.
     */
    public static final int DEFAULT_BG_COLOR = MelneLinApplication.getApplicationResources().getColor(R.color.card_info_default_bg);
    public static final int DEFAULT_TEXT_COLOR = MelneLinApplication.getApplicationResources().getColor(R.color.card_info_default_text);
    public static final int SECONDARY_TEXT_COLOR = MelneLinApplication.getApplicationResources().getColor(R.color.app_text_secondary);
    public static final int STROKE_COLOR = MelneLinApplication.getApplicationResources().getColor(R.color.card_stroke);
    public static final String DEFAULT_BG_COLOR_HEX = ColorUtils2.toHex(DEFAULT_BG_COLOR);
    public static final String DEFAULT_TEXT_COLOR_HEX = ColorUtils2.toHex(DEFAULT_TEXT_COLOR);


    /**
     * ATTACH_CARD and PSEUDO_MELNELIN use ids 1 and 0 and show their given names. EMPTY and
     * PLACEHOLDER use negative ids and empty names, so their display text goes through
     * getDisplayNumber.
     */
    public static final CardInfo ATTACH_CARD = forIdAndName(1L, MelneLinApplication.getApplicationResources().getString(R.string.card_attach_card));
    public static final CardInfo PSEUDO_MELNELIN = forIdNameAndColors(0L, MelneLinApplication.getApplicationResources().getString(R.string.card_pseudo_melnelin), 0x00000000, ColorUtils2.mainBlack);
    public static final CardInfo EMPTY = forIdAndName(-1L, "");
    public static final CardInfo PLACEHOLDER = forIdAndName(-2L, "");


    private final long id;
    private final String cardNumber;
    private final long commissionId;
    private final String type;
    private final boolean cvvRequired;
    /**
     * Changed through setName, which also recomputes the display value.
     */
    private String customName;

    public boolean isDefaultSource() {
        return defaultSource;
    }

    private final boolean defaultSource;
    private CardTag tag;
    private final String panHash;
    private final int[] colors;
    private final int textColor;
    private final String bankName;
    private final String bankLogo;
    private final boolean hasLogo;
    private boolean hasKpToken;
    private final long firstPaymentDate;
    /**
     * Null when the source card had no extension; the nullable parcel helper keeps that null
     * across a Parcel.
     */
    private CardExtensionInfo extension;

    public CardInfo(Card card) {
        this(card.id, card.cardNumber, card.customName, card.commissionId, card.type, card.cvvRequired,
                card.tag, card.panHash, card.colorStart, card.colorEnd,
                card.textColor, card.bankName, card.bankLogo, card.firstPaymentDate, card.hasLogo,
                card.defaultSource, card.hasKpToken, card.extension);
    }

    /**
     * The extension is wrapped only when present. updateDisplayName runs last because it reads id,
     * customName, cardNumber and bankName, which must all be assigned first.
     */
    public CardInfo(long id, String cardNumber, String customName, long commissionId, String type,
                    boolean cvvRequired, String tag, String panHash,
                    int colorStart, int colorEnd, int textColor,
                    String bankName, String bankLogo, long firstPaymentDate, boolean hasLogo,
                    boolean defaultSource, boolean hasKpToken, CardExtension extension) {
        this.id = id;
        this.cardNumber = cardNumber;
        this.commissionId = commissionId;
        this.type = type;
        this.cvvRequired = cvvRequired;
        this.customName = customName;
        this.defaultSource = defaultSource;
        this.tag = ParcelUtils.parseEnumOrDefault(CardTag.class, tag, CardTag.GATELINE, CardTag.UNKNOWN);
        this.panHash = panHash;
        this.colors = new int[]{colorStart, colorEnd};
        this.textColor = textColor;
        this.bankName = bankName;
        this.bankLogo = bankLogo;
        this.hasLogo = hasLogo;
        this.hasKpToken = hasKpToken;
        this.firstPaymentDate = firstPaymentDate;
        if (extension != null) {
            this.extension = new CardExtensionInfo(extension);
        }
        updateDisplayName();
    }

    /**
     * The tag comes back from its string form, and the colors go into a fresh two-slot array,
     * which requires the written array to hold exactly two values.
     */
    public CardInfo(Parcel in) {
        this.id = in.readLong();
        this.cardNumber = in.readString();
        this.commissionId = in.readLong();
        this.type = in.readString();
        this.cvvRequired = ParcelUtils.readFlag(in);
        this.customName = in.readString();
        this.defaultSource = ParcelUtils.readFlag(in);
        this.tag = ParcelUtils.parseEnumOrDefault(CardTag.class, in.readString(), CardTag.GATELINE, CardTag.UNKNOWN);
        this.panHash = in.readString();
        this.colors = new int[2];
        in.readIntArray(colors);
        this.textColor = in.readInt();
        this.bankName = in.readString();
        this.bankLogo = in.readString();
        this.hasLogo = ParcelUtils.readFlag(in);
        this.hasKpToken = ParcelUtils.readFlag(in);
        this.firstPaymentDate = in.readLong();
        this.extension = (CardExtensionInfo) ParcelUtils.readNullableParcelable(in, CardExtensionInfo.class.getClassLoader());
        updateDisplayName();
    }

    // The special ids 0 and 1 show their custom name, real cards their display number.
    private void updateDisplayName() {
        // The NameValue name is always the id as text, e.g. "5", which for the special cards
        // equals ZERO_ID or ONE_ID.
        String name = id!=1L && id!=0L?getDisplayNumber():customName;
        setNameAndValue(String.valueOf(id), name);
    }

    public static CardInfo forIdAndName(long id, String name) {
        return forIdNameAndColors(id, name, 0x00000000, 0x00000000);
    }

    /**
     * Builds a display-only card with a fixed masked number, an empty type, the GATELINE tag and
     * no extension; name becomes customName.
     */
    public static CardInfo forIdNameAndColors(long id, String name, int cardColorStart, int cardColorEnd) {
        return new CardInfo(
                id,
                "**** **** **** 0000",
                name,
                0L,
                "",
                false,
                CardTag.GATELINE.name(),
                null,
                cardColorStart,
                cardColorStart,
                cardColorEnd,
                null,
                null,
                0L,
                false,
                false,
                false,
                null);
    }

    /**
     * Stub for a known id with an empty number and custom name, so its display text comes from the
     * localized bank name and whatever maskCardNumber gives for an empty string.
     */
    public static CardInfo forId(long cardId) {
        return new CardInfo(cardId,
                "",
                "",
                0L,
                CardType.MASTERCARD_WORLD.name(),
                true,
                CardTag.GATELINE.name(),
                "",
                0,
                0,
                0,
                "bankBranding.code.MELNELIN",
                null,
                0L,
                false,
                false,
                true,
                null);
    }

    public long getId() {
        return id;
    }

    @Override
    public String getPan() {
        return cardNumber;
    }

    /**
     * A non-empty custom name wins; otherwise the localized bank name and the masked number are
     * joined with a space by joinNonEmpty.
     */
    public String getDisplayNumber() {
        return !TextUtils.isEmpty(getCustomName()) ? getCustomName() : TextFormatUtils.joinNonEmpty(' ', BinInfo.nameOf(this, ""), getFormattedNumber());
    }

    public String getFormattedNumber() {
        return TextFormatUtils.maskCardNumber(cardNumber);
    }

    /**
     * Statics initialise in textual order, so these load after the sentinel cards above are built;
     * nothing on the constructor path may use them.
     */
    private final static Typeface PROXIMA_TYPEFACE = MelneLinApplication.getTypefacesHolder().getTypeface(UiUtils.getString(R.string.proxima_regular));
    private final static Typeface OCR_TYPEFACE = MelneLinApplication.getTypefacesHolder().getTypeface(UiUtils.getString(R.string.ocr));


    /**
     * length() is called directly, so null input throws. Three dot groups, each followed by two
     * spaces, fill indexes 0–17, so Proxima spans 0..18 and OCR the tail: "**** **** **** 1234"
     * becomes "••••  ••••  ••••  1234" with OCR on 1234.
     */
    public static CharSequence formatMaskedNumber(final String panMaskedNumber) {
        String lastFourDigits = TextFormatUtils.safeSubstringFrom(panMaskedNumber, panMaskedNumber.length() - 4);
        final SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append("••••").append("  ").
                append("••••").append("  ").
                append("••••").append("  ").
                append(lastFourDigits);


        spannableString.setSpan(new CustomTypefaceSpan(PROXIMA_TYPEFACE), 0, 18,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new CustomTypefaceSpan(OCR_TYPEFACE), 18, spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Same 18-character layout, with the first four characters in place of the first dot group.
     * OCR covers 0..5 (those four plus one space), Proxima 5..18, then OCR again from 18: "1234
     * **** **** 5678" gives "1234  ••••  ••••  5678".
     */
    public static CharSequence formatSplitNumber(final String panMaskedNumber) {
        String firstFourDigits = TextFormatUtils.safeSubstring(panMaskedNumber, 0, 4);
        String lastFourDigits = TextFormatUtils.safeSubstringFrom(panMaskedNumber, panMaskedNumber.length() - 4);
        final SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(firstFourDigits).append("  ").
                append("••••").append("  ").
                append("••••").append("  ").
                append(lastFourDigits);

        spannableString.setSpan(new CustomTypefaceSpan(OCR_TYPEFACE), 0, 4 + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new CustomTypefaceSpan(PROXIMA_TYPEFACE), 4 + 1, 18,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new CustomTypefaceSpan(OCR_TYPEFACE), 18, spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * One dot group plus two spaces is 6 characters, so Proxima spans 0..6 and OCR the last four,
     * e.g. "••••  5678".
     */
    public static CharSequence formatShortNumber(final String panMaskedNumber) {
        String lastFourDigits = TextFormatUtils.safeSubstringFrom(panMaskedNumber, panMaskedNumber.length() - 4);
        final SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append("••••").append("  ").
                append(lastFourDigits);


        spannableString.setSpan(new CustomTypefaceSpan(PROXIMA_TYPEFACE), 0, 6,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new CustomTypefaceSpan(OCR_TYPEFACE), 6, spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    /**
     * The extension path needs an ACTIVE live state, an available amount and MDM enabled in
     * settings. The && order means hasAvailableAmount is called only after getLiveState returns
     * ACTIVE. Otherwise the SMS balance keyed by getPlainCardNumber is used, and the result is an
     * empty string when no balance is known.
     */
    public CharSequence getBalanceText(){
        CharSequence balanceText;
        if(MdmUtils.getLiveState(extension)==LiveState.ACTIVE && extension.hasAvailableAmount() &&
                MelnelinSettings.getInstance().isMdmEnabled() ){
            balanceText = extension.getAvailableAmountText();
        } else {
            CardBalanceInfo balanceInfo = MelneLinApplication.getSmsBalanceManager().getBalanceFor(getPlainCardNumber());
            balanceText = balanceInfo != null && balanceInfo.hasBalance() ? balanceInfo.getFormattedSuffix() : "";
        }
        return balanceText;
    }

    /**
     * Key under which getBalanceText looks up SMS balances, derived from the full cardNumber.
     */
    public String getPlainCardNumber() {
        return SmsCardBalances.lastFourDigits(cardNumber);
    }


    @Override
    public String getCustomName() {
        return customName;
    }

    /**
     * Without the recompute, toString and the NameValue value would keep showing the old name.
     */
    public void setName(String newName) {
        customName = newName;
        updateDisplayName();
    }

    public long getCommissionId() {
        return commissionId;
    }

    public boolean isCvvRequired() {
        return cvvRequired;
    }

    /**
     * Looked up in ServiceCache by commissionId on each call rather than stored on the card.
     */
    public CommissionInfo getBank() {
        return ServiceCache.getService(getCommissionId());
    }

    public CardTag getTag() {
        return tag;
    }

    public String getPanHash() {
        return panHash;
    }

    public boolean hasKpToken() {
        return hasKpToken;
    }

    public long getFirstPaymentDate() {
        return firstPaymentDate;
    }

    public CardExtensionInfo getExtension() {
        return extension;
    }

    @Override
    public String toString() {
        return getValue();
    }

    public boolean hasValidId() {
        return !SmsCardBalances.isAtMostOne(getId());
    }

    /**
     * Copies by round trip: write into a pooled Parcel, rewind to position 0 so reading starts at
     * the first field, read back through CREATOR, then recycle the Parcel. It relies on
     * writeToParcel and the Parcel constructor agreeing on field order.
     */
    public CardInfo copy() {
        Parcel parcel = Parcel.obtain();
        this.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        CardInfo result = CardInfo.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return result;
    }

    /**
     * commissionId, type, cvvRequired, colors, firstPaymentDate and extension are not compared, so
     * cards differing only in those count as equal.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        final CardInfo cardInfo = (CardInfo) o;
        if (!TextUtils.equals(panHash, cardInfo.panHash)) {
            return false;
        }
        if (id != cardInfo.id) {
            return false;
        }
        if (!tag.equals(cardInfo.tag)) {
            return false;
        }
        if (!cardNumber.equals(cardInfo.cardNumber)) {
            return false;
        }
        if (textColor != cardInfo.textColor) {
            return false;
        }
        if (!TextUtils.equals(bankName, cardInfo.bankName)) {
            return false;
        }
        if (!TextUtils.equals(bankLogo, cardInfo.bankLogo)) {
            return false;
        }
        if (hasLogo != cardInfo.hasLogo) {
            return false;
        }
        if (hasKpToken != cardInfo.hasKpToken) {
            return false;
        }
        return defaultSource == cardInfo.defaultSource;
    }

    /**
     * Empty panHash, bankName and bankLogo are skipped rather than hashed, and hasKpToken is left
     * out. Equal cards still hash alike, because equals checks every field used here.
     */
    @Override
    public int hashCode() {
        int result;
        result = super.hashCode();
        result = 31 * result + (int) (id ^ (id >>> 32));
        result = 31 * result + (cardNumber.hashCode());
        result = 31 * result + tag.hashCode();
        if (!TextUtils.isEmpty(panHash)) {
            result = 31 * result + panHash.hashCode();
        }
        result = 31 * result + (textColor ^ (textColor >>> 32));
        if (!TextUtils.isEmpty(bankName)) {
            result = 31 * result + bankName.hashCode();
        }
        if (!TextUtils.isEmpty(bankLogo)) {
            result = 31 * result + bankLogo.hashCode();
        }
        result = 31 * result + (hasLogo ? 1 : 0);
        result = 31 * result + (defaultSource ? 1 : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the wire format shared with the Parcel constructor and copy. The tag goes out
     * as its constant name through the default enum toString and is parsed back on read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(cardNumber);
        dest.writeLong(commissionId);
        dest.writeString(type);
        ParcelUtils.writeFlag(cvvRequired, dest);
        dest.writeString(customName);
        ParcelUtils.writeFlag(defaultSource, dest);
        dest.writeString(tag.toString());
        dest.writeString(panHash);
        dest.writeIntArray(colors);
        dest.writeInt(textColor);
        dest.writeString(bankName);
        dest.writeString(bankLogo);
        ParcelUtils.writeFlag(hasLogo, dest);
        ParcelUtils.writeFlag(hasKpToken, dest);
        dest.writeLong(firstPaymentDate);
        ParcelUtils.writeNullableParcelable(extension, dest, flags);
    }

    public final static Creator<CardInfo> CREATOR = new CardInfoCreator();

    @Override
    public int[] getColors() {
        return colors;
    }

    @Override
    public int getTextColor() {
        return textColor;
    }

    @Override
    public String getBankName() {
        return bankName;
    }

    @Override
    public String getLabel() {
        return bankLogo;
    }

    @Override
    public boolean hasLogo() {
        return hasLogo;
    }

    /**
     * The text a card shows where it has no logo image: the bank name, localized when the bank has
     * a logo, as CardViewStyler shows it.
     */
    public CharSequence getLogoText() {
        return hasLogo ? LocalizationManager.getInstance().getLocalizedText(bankName) : bankName;
    }

    /**
     * hasKpToken is not part of the display value, so unlike setName this needs no
     * updateDisplayName call.
     */
    public void setKpToken(final boolean hasKpToken) {
        this.hasKpToken = hasKpToken;
    }

    /**
     * Written to parcels by name, so renaming a constant changes how stored names parse back.
     */
    public enum CardTag {
        PRIVAT_ORDER,
        PRIVAT,
        GATELINE,
        UNKNOWN
    }
}
