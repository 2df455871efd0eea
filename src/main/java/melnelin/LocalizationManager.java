/*
 * Holds the translated texts for each language and answers lookups against the current language or
 * against Russian. LocalizedMessagesLoader builds one MessageBundle per language code and hands
 * the set to setMessages, which seals the bundles and picks the current and Russian ones.
 * setLanguage only records the language and reloads the date names, so the current bundle changes
 * on the next setMessages call. Each lookup returns the key itself when no translation exists.
 */
package melnelin;

import android.text.Html;

import com.torrelio.MelneLinApplication;
import com.torrelio.data.dicts.LanguageManager;
import com.torrelio.data.model.NameValue;
import com.torrelio.util.UpdateListener;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class LocalizationManager {

    static final String TAG = LocalizationManager.class.getSimpleName();

    private static final LanguageManager.AppLanguage RUSSIAN_LANGUAGE = LanguageManager.AppLanguage.RU;
    private static final LanguageManager.AppLanguage FALLBACK_LANGUAGE = LanguageManager.AppLanguage.EN;

    private static final MessageBundle EMPTY_MESSAGES = new MessageBundle(Collections.<String, String>emptyMap());

    private static final LocalizationManager INSTANCE = new LocalizationManager();

	public static LocalizationManager getInstance() { return INSTANCE; }

    private LanguageManager.AppLanguage currentLanguage;

    private volatile MessageBundle currentMessages = EMPTY_MESSAGES;
    private volatile MessageBundle russianMessages = EMPTY_MESSAGES;

    private volatile Map<String, MessageBundle> messagesByLanguage = Collections.emptyMap();

    private volatile List<NameValue> monthNames;
    private volatile List<String> upperMonthNames;
    private volatile List<String> weekdayLetters;

	public static final UpdateListener updateListener = new LocalizedMessagesLoader();

    private LocalizationManager() {
	}

    /**
     * The month and weekday names come from app resources and the default locale, not from the
     * language argument.
     */
    public void setLanguage(LanguageManager.AppLanguage language) {
        currentLanguage = language;

        monthNames = LocalizedDateNames.getNumberedMonthNames();
        upperMonthNames = LocalizedDateNames.getUpperMonthNames();
        weekdayLetters = LocalizedDateNames.getWeekdayLetters();
    }

    public LanguageManager.AppLanguage getLanguage() {
        return currentLanguage;
    }

    /**
     * currentLanguage must already be set when the map is non-empty, because pickMessages reads
     * its code. After sealing, putMessage on a published bundle throws
     * UnsupportedOperationException.
     */
    public void setMessages(Map<String, MessageBundle> messages) {
        for (MessageBundle message : messages.values()) {
            message.seal();
        }
        messagesByLanguage = messages;

        currentMessages = pickMessages(currentLanguage, messages);
        russianMessages = pickMessages(RUSSIAN_LANGUAGE, messages);
    }

    /**
     * Falls back in this order: an empty map gives EMPTY_MESSAGES, then the requested language's
     * bundle, then the FALLBACK_LANGUAGE bundle, then whichever bundle the map's iterator yields
     * first. Example: with bundles only for FALLBACK_LANGUAGE and RU, a request for any other
     * language gets the FALLBACK_LANGUAGE bundle.
     */
    private MessageBundle pickMessages(
            LanguageManager.AppLanguage lang,
            Map<String, MessageBundle> messages) {
        return messages.isEmpty() ? EMPTY_MESSAGES
                : messages.containsKey(lang.getLangCode()) ? messages.get(lang.getLangCode())
                : messages.containsKey(FALLBACK_LANGUAGE.getLangCode()) ? messages.get(FALLBACK_LANGUAGE.getLangCode())
                : messages.entrySet().iterator().next().getValue();
    }

	/**
	 * Looks the key up in the Russian bundle, not the current one, and a null key becomes the
	 * empty string.
	 */
	public String getText(Object key) {
		return getFallbackText(key == null ? "" : String.valueOf(key));
	}

	public String getFallbackText(String key){
		return lookupText(key, russianMessages);
	}

	public boolean hasText(String key){
		return currentMessages.hasMessage(key);
	}

	public String getLocalizedText(Object key) {
		return getLocalizedText(key == null ? "" : String.valueOf(key));
	}

	public String getLocalizedText(String key) {
		return lookupText(key, currentMessages);
	}

	/**
	 * hasText uses containsKey, so a key stored with a null value counts as present, and the call
	 * returns the key itself rather than defaultValue.
	 */
	public String getTextOrDefault(String key, String defaultValue){
		return hasText(key) ? getLocalizedText(key) : defaultValue;
	}

	public String getTextForResource(String key, int resourceId){
		return getTextOrDefault(key, UiUtils.getString(resourceId));
	}

	/**
	 * The resource's entry name is the key, and the resource's own text is the fallback.
	 */
	public String getTextForResource(int resourceId){
		return getTextForResource(MelneLinApplication.getApplicationResources().getResourceEntryName(resourceId), resourceId);
	}

    /**
     * A missing key, or one mapped to null, yields the key itself, and a null key yields the empty
     * string. For example, getLocalizedText("greeting") with no entry for that key returns
     * "greeting".
     */
    private String lookupText(String key, MessageBundle translations) {
        String translated = translations.getMessage(key);
        if (translated == null) {
            translated = key == null ? "" : String.valueOf(key);
        }
        return translated;
    }

    /**
     * Html.fromHtml renders the markup, and String.valueOf then drops the styling. If parsing
     * throws, the raw localized string is returned.
     */
    public String getPlainText(String key) {
        String html = getLocalizedText(key);
        try {
            html = String.valueOf(Html.fromHtml(html));
        } catch (Exception ignored) { }
        return html;
    }

    public CharSequence getHtmlText(String key) {
        String html = getLocalizedText(key);
        CharSequence htmlString = html;
        try {
			htmlString = Html.fromHtml(html);
        } catch (Exception ignored) { }
        return htmlString;
    }

	public List<NameValue> getMonthNames() {
		return monthNames;
	}

	/**
	 * Case-insensitive substring match against the current language only; a key with no
	 * translation never matches.
	 */
	public boolean matchesText(String key, String text) {
		text = text.toLowerCase();
		String translation = currentMessages.getMessage(key);
		return translation != null && translation.toLowerCase().contains(text);
	}

	/**
	 * Returns true when at least one language's translation of the key contains every keyword,
	 * ignoring case. An empty keyword list matches any language that has the key.
	 */
	public boolean hasAllKeywords(String key, List<String> keywords) {
		for (MessageBundle messages : messagesByLanguage.values()) {
			String translation = messages.getMessage(key);
			if (translation != null) {
				translation = translation.toLowerCase();

				boolean matches = true;
				for (int i = 0, size = keywords.size(); i < size; i++) {
					if (!translation.contains(keywords.get(i).toLowerCase())) {
						matches = false;
						break;
					}
				}

				if (matches) {
					return true;
				}
			}
		}

		return false;
	}
}
