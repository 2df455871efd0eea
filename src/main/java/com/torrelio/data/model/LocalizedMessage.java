/*
 * Holds one message in English and Russian and picks a version at read time from the language the
 * LocalizationManager reports. Because the choice happens in getText, the same object follows a
 * language change without being rebuilt. Both texts may be null and travel through the parcel with
 * the nullable-string helpers, English first.
 */
package com.torrelio.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.dicts.LanguageManager.AppLanguage;

import melnelin.LocalizationManager;
import melnelin.LocalizedMessageCreator;
import melnelin.ParcelUtils;

public class LocalizedMessage implements Parcelable {

    /**
     * Both texts are null, so getText returns null whatever the language.
     */
    public static final LocalizedMessage EMPTY = new LocalizedMessage(null, null);
    public static final Parcelable.Creator<LocalizedMessage> CREATOR = new LocalizedMessageCreator();

    private String englishText;
    private String russianText;

    public LocalizedMessage(String english, String russian) {
        this.englishText = english;
        this.russianText = russian;
    }

    public LocalizedMessage(Parcel p) {
        englishText = ParcelUtils.readNullableString(p);
        russianText = ParcelUtils.readNullableString(p);
    }

    public String getText() {
        final AppLanguage lang = LocalizationManager.getInstance().getLanguage();
        // Only RU selects the Russian text, and every other language gets the English text.
        return lang == AppLanguage.RU ? this.russianText : this.englishText;
    }

    // Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // English is written first, matching the read order in the Parcel constructor.
        ParcelUtils.writeNullableString(englishText, dest);
        ParcelUtils.writeNullableString(russianText, dest);
    }


}
