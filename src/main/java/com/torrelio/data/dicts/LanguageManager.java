/*
 * Keeps the app's display language in step with a saved preference. applyLanguage reads the
 * PrefsLanguage from the preferences manager. Unless that choice is LANG_SYSTEM, it overrides the
 * locale of the given context's resources. It then always hands the resolved AppLanguage to
 * LocalizationManager. saveLanguage only writes the preference and applies nothing, so a new
 * choice shows only at the next applyLanguage call. PrefsLanguage maps stored choices to
 * AppLanguage values, and LANG_SYSTEM is resolved from the device locale each time it is asked.
 */
package com.torrelio.data.dicts;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;

import java.util.Locale;

import melnelin.LocalizationManager;

/**
 * Process-wide singleton. It copies the language saved in preferences into the Android resources
 * and into LocalizationManager.
 */
public class LanguageManager {

    /**
     * Created eagerly when the class loads; with the private constructor below, this is the only
     * instance getInstance can return.
     */
    private final static LanguageManager instance = new LanguageManager();

    public static LanguageManager getInstance() {
        return instance;
    }

    private LanguageManager() {
    }


    /**
     * Applies the saved language to the resources of the given context
     * @param c context
     */
    public void applyLanguage(Context c) {
        PrefsLanguage language = MelneLinApplication.getPreferencesManager().getPrefsLanguage();
        // For LANG_SYSTEM the resources keep whatever locale they already have, so the device
        // locale stays in effect for Android resources.
        if (language != PrefsLanguage.LANG_SYSTEM) {
            final Resources res = c.getResources();

            final DisplayMetrics dm = res.getDisplayMetrics();
            final Configuration conf = res.getConfiguration();
            // The locale comes from getAppLanguage, so LANG_RU yields ru_RU and LANG_EN yields
            // Locale.ENGLISH; updateConfiguration must follow, or the resources keep resolving
            // strings with the old locale.
            conf.locale = language.getAppLanguage().getLocale();
            res.updateConfiguration(conf, dm);
        }
        // Runs for every choice, including LANG_SYSTEM; in that case getAppLanguage resolves the
        // system locale, so LocalizationManager always receives RU or EN and never null.
        LocalizationManager.getInstance().setLanguage(language.getAppLanguage());
    }

    /**
     * Saves the chosen language to the preferences
     * @param language chosen language
     */
    public void saveLanguage(LanguageManager.PrefsLanguage language) {
        MelneLinApplication.getPreferencesManager().setLanguage(language);
    }

    public enum PrefsLanguage {
        LANG_RU(AppLanguage.RU),
        LANG_EN(AppLanguage.EN),
        LANG_SYSTEM(null);

        /**
         * Compares the code case-insensitively against each constant that has an AppLanguage; "RU"
         * gives LANG_RU, while "de", "" or null match nothing and fall back to LANG_SYSTEM.
         */
        public static PrefsLanguage fromLangCode(String langCode) {
            for (PrefsLanguage lang : values()) {
                if (lang.mAppLanguage != null && lang.mAppLanguage.getLangCode().equalsIgnoreCase(langCode)) return lang;
            }
            return LANG_SYSTEM;
        }

        private AppLanguage mAppLanguage;

        PrefsLanguage(AppLanguage appLanguage) {
            this.mAppLanguage = appLanguage;
        }

        public AppLanguage getAppLanguage() {
            // LANG_SYSTEM has no AppLanguage of its own, so it is derived from the system
            // configuration on each call: a system language of "ru" gives RU, and anything else
            // gives EN.
            if (this == LANG_SYSTEM) {
                MelneLinApplication.getApplicationResources();
                return AppLanguage.fromLangCode(Resources.getSystem().getConfiguration().locale.getLanguage());
            }
            return this.mAppLanguage;
        }

        public String toLangCode() {
            // Pairs with fromLangCode: LANG_RU gives "ru", which maps back to LANG_RU; LANG_SYSTEM
            // gives an empty code, which matches no constant and so maps back to LANG_SYSTEM.
            return mAppLanguage == null ? "" : mAppLanguage.getLangCode();
        }

    }

    public enum AppLanguage {
        /**
         * Each language carries its code, the Locale pushed into resources, and a string resource
         * id for its display name.
         */
        RU("ru", new Locale("ru", "RU"), R.string.language_russian),
        EN("en", Locale.ENGLISH, R.string.language_english);

        private String mLangCode;

        private int mNameId;


        private Locale mLocale;

        public static AppLanguage fromLangCode(String langCode) {
            // Only "ru", in any letter case, gives RU; every other code, including null, gives EN,
            // so EN is the fallback language.
            return RU.getLangCode().equalsIgnoreCase(langCode) ? RU : EN;
        }

        AppLanguage(String langCode, Locale locale, int nameId) {
            this.mLangCode = langCode;
            this.mLocale = locale;
            this.mNameId = nameId;
        }

        public String getLangCode() {
            return mLangCode;
        }

        public Locale getLocale() {
            return mLocale;
        }

        public int getNameId() {
            return mNameId;
        }
    }
}
