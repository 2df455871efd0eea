package com.torrelio.ui.settings;

import android.content.res.Resources;

import com.torrelio.R;
import com.torrelio.data.dicts.LanguageManager$PrefsLanguage;

public enum PreferencesActivity$TargetLanguage {
    System(R.string.language_system, LanguageManager$PrefsLanguage.LANG_SYSTEM),
    Russian(R.string.language_russian, LanguageManager$PrefsLanguage.LANG_RU),
    English(R.string.language_english, LanguageManager$PrefsLanguage.LANG_EN),;
    private final int title;
    private final LanguageManager$PrefsLanguage mPrefsLanguage;

    private PreferencesActivity$TargetLanguage(int title, LanguageManager$PrefsLanguage prefsLanguage) {
        this.title = title;
        mPrefsLanguage = prefsLanguage;
    }

    public final String getLocalizedTitle(Resources resources) {
        return resources.getString(title);
    }

    public final LanguageManager$PrefsLanguage getPrefsLanguage() {
        return mPrefsLanguage;
    }
}
