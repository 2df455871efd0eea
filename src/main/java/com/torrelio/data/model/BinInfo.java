/*
 * Describes how a card from a Bin DTO looks: its card type, two gradient colors, text color, bank
 * name and logo. Instances are built from the DTO or restored from a Parcel, in the same field
 * order writeToParcel uses. Three placeholder instances stand for unknown, pending and loading
 * states and are told apart only by reference. The static helpers work on any CardAppearance and
 * fall back to CardInfo defaults when it is null.
 */
package com.torrelio.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.torrelio.bundleddata.images.CardType;
import com.torrelio.data.dto.Bin;

import melnelin.BinInfoCreator;
import melnelin.CardAppearance;
import melnelin.ColorUtils2;
import melnelin.LocalizationManager;
import melnelin.ParcelUtils;

public class BinInfo implements Parcelable, CardAppearance {
    /**
     * All three are built alike with an empty prefix, so their fields cannot distinguish them;
     * compare by reference, as isSpecial and isPending do.
     */
    public static final BinInfo UNKNOWN = new BinInfo("");
    public static final BinInfo PENDING = new BinInfo("");
    public static final BinInfo LOADING = new BinInfo("");

    private BinInfo(String prefix) {
        this(prefix, 0, 0);
    }

    /**
     * Placeholder form: both gradient stops get the same color, name and logo stay null so hasLogo
     * is false, and placeholder is set.
     */
    private BinInfo(String prefix, int color, int textColor) {
        this.cardType = CardType.getCardTypeByPrefix(prefix);
        this.prefix = prefix;
        int[] colors = new int[2];
        colors[0] = color;
        colors[1] = color;
        this.colors = colors;
        this.textColor = textColor;
        this.placeholder = true;
    }

    public BinInfo(Bin bin) {
        this.cardType = CardType.getCardTypeByPrefix(bin.prefix);
        this.colors = new int[]{bin.cardColorStart, bin.cardColorEnd};
        this.textColor = ColorUtils2.parseColorOr(bin.textColor, CardInfo.DEFAULT_TEXT_COLOR);
        this.name = bin.name;
        this.prefix = bin.prefix;
        this.logo = bin.logo;
        this.placeholder = false;
    }

    /**
     * readIntArray fills the preallocated two-slot array and needs the written array to have that
     * same length, which every constructor here produces.
     */
    public BinInfo(Parcel in) {
        this.cardType = ParcelUtils.readEnum(CardType.class, in);
        this.colors = new int[2];
        in.readIntArray(colors);
        this.textColor = in.readInt();
        this.name = in.readString();
        this.prefix = in.readString();
        this.logo = in.readString();
        this.placeholder = ParcelUtils.readFlag(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeEnum(cardType, dest);
        dest.writeIntArray(colors);
        dest.writeInt(textColor);
        dest.writeString(name);
        dest.writeString(prefix);
        dest.writeString(logo);
        ParcelUtils.writeFlag(placeholder, dest);
    }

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
        return name;
    }

    @Override
    public String getLabel() {
        return logo;
    }

    @Override
    public boolean hasLogo() {
        return !TextUtils.isEmpty(logo);
    }

    public CardType cardType;
    public int[] colors;
    public int textColor;
    public String name;
    public String prefix;
    public String logo;
    public final boolean placeholder;

    public final static Creator<BinInfo> CREATOR = new BinInfoCreator();

    /**
     * A null appearance yields a one-element array holding the default background color, not the
     * usual two gradient stops.
     */
    public static int[] colorsOf(CardAppearance appearance) {
        return appearance == null ? new int[]{CardInfo.DEFAULT_BG_COLOR} : appearance.getColors();
    }

    public static int textColorOf(CardAppearance appearance) {
        return appearance == null ? CardInfo.DEFAULT_TEXT_COLOR : appearance.getTextColor();
    }

    /**
     * Falls back to defaultName both when appearance is null and when the localized bank name
     * comes back empty.
     */
    public static String nameOf(CardAppearance appearance, String defaultName) {
        String name = appearance != null? LocalizationManager.getInstance().getLocalizedText(appearance.getBankName()): "";
        return TextUtils.isEmpty(name)? defaultName: name;
    }

    public static boolean isSpecial(CardAppearance cardAppearance) {
        return cardAppearance == UNKNOWN || cardAppearance == PENDING || cardAppearance == LOADING;
    }

    /**
     * Unlike isSpecial, this leaves out UNKNOWN, so only the PENDING and LOADING instances count.
     */
    public static boolean isPending(CardAppearance cardAppearance) {
        return cardAppearance == PENDING || cardAppearance == LOADING;
    }

}
