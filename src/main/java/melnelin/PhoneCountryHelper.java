/*
 * Static helpers that guess a Country from the start of a phone number string and strip that
 * country's prefix. The default country gets special handling for a leading "8". Both steps are
 * chained by stripDetectedCountryCode.
 */
package melnelin;

import android.text.TextUtils;

import com.torrelio.data.input.Country;

public class PhoneCountryHelper {
    private static final String TAG = PhoneCountryHelper.class.getSimpleName();

    // use russia as default
    private static final Country DEFAULT_COUNTRY = Country.Russia;

    /**
     * prevent creation
     */
    private PhoneCountryHelper() {
        super();
    }

    /**
     * A null or empty sequence is returned unchanged. A null country skips stripping unless it
     * equals the default.
     */
    public static String stripCountryCode(Country country, String sequence) {
        if (!TextUtils.isEmpty(sequence)) {
            // For the default country a leading "8" is dropped and at most getLengthNumber
            // characters are kept. Extra characters are cut.
            if (DEFAULT_COUNTRY == country && sequence.startsWith("8")) {
                int countryLen = DEFAULT_COUNTRY.getLengthNumber();
                int codeLen = "8".length();
                // The end index is clamped to the string length. For example, "8123" keeps "123"
                // whenever getLengthNumber() is at least 3.
                sequence = sequence.substring(codeLen, Math.min(codeLen + countryLen, sequence.length()));
            }
            else {
                // This branch also covers the default country when the input has no leading "8".
                // It drops getLengthCode() characters rather than the length of the code string.
                if ((country != null) && (sequence.startsWith(country.getCode()))) {
                    sequence = sequence.substring(country.getLengthCode());
                }
            }
        }
        return sequence;
    }

    public static String stripDetectedCountryCode(String sequence) {
        return stripCountryCode(detectCountry(sequence), sequence);
    }

    /**
     * The sequence must not be null, since startsWith is called on it. An unmatched input that
     * does not start with "8" yields Country.Unknown.
     */
    public static Country detectCountry(String sequence) {
        Country result = Country.Unknown;
        // Countries are tested in declaration order and the first non-empty code that prefixes the
        // input wins, so with overlapping codes the order decides.
        for (Country current : Country.values()) {
            if (!TextUtils.isEmpty(current.getCode())) {
                if (sequence.startsWith(current.getCode())) {
                    result = current;
                    break;
                }
            }
        }
        // A leading "8" maps to the default country only when no country code matched first.
        if (Country.Unknown == result) {
            if (sequence.startsWith("8")) {
                result = DEFAULT_COUNTRY;
            }
        }
        return result;
    }
}
