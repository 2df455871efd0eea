/*
 * Builds an unmodifiable list of upper-case language codes once, when the class loads. The codes
 * come from the comma-separated known_locales string resource, and the list is handed out to
 * callers.
 */
package melnelin;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class LocaleLanguages {

    private static List<String> localeLanguages = null;
    static {
        String[] languages = MelneLinApplication.getContext().getString(R.string.known_locales).split(",");
        ArrayList<Locale> locales = new ArrayList<>(languages.length);
        // Each piece goes through Locale and getLanguage(), so "en" comes back as "EN". Pieces are
        // not trimmed, so a space after a comma stays part of the code.
        for (String language : languages) {
            locales.add(new Locale(language));
        }

        List<String> languageStrings = new ArrayList<>(locales.size());
        for (Locale locale : locales) {
            languageStrings.add(locale.getLanguage().toUpperCase());
        }
        localeLanguages = Collections.unmodifiableList(languageStrings);

    }

    /**
     * Возвращает список кодов языков
     */
    public static List<String> getLanguageCodes() {
        return localeLanguages == null ? Collections.<String>emptyList() : localeLanguages;
    }
}
