/*
 * Static text helpers: digit stripping and grouping, joining and splitting, null-tolerant
 * substring and search, plural strings from app resources, card masking, phone formatting and
 * money formatting. Amounts go from BigDecimal to double, then through a per-thread DecimalFormat
 * with comma decimals and space grouping. A ruble marker and any trailing characters are appended
 * after that. The marker is a zero-width space plus a letter; applyRubleSpans later finds that
 * pair, shrinks the space and swaps the letter for a glyph in a chosen typeface.
 * formatStyledAmount also sets typeface and size spans on the whole and fractional parts.
 */
package melnelin;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.MetricAffectingSpan;
import android.text.style.RelativeSizeSpan;

import com.google.common.base.Splitter;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.ui.widgets.CustomTypefaceSpan;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public final class TextFormatUtils {

    /**
     * Platform line separator, taken from the %n conversion.
     */
    public static final String newline = String.format("%n");

    /**
     * Splits on commas, trims each piece and drops empty ones, so "a, ,b" gives "a" and "b".
     */
    public static final Splitter commaSplitter = Splitter.on(",").trimResults().omitEmptyStrings();
    private static final PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
    /**
     * Matches any character that is not a digit; stripNonDigits removes every match.
     */
    private static final Pattern nonDigitPattern = Pattern.compile("[^\\d]");
    private static final Pattern nonWordPattern = Pattern.compile("[^A-Za-z0-9_]");

    /**
     * Returns "" for null or empty input and keeps only digits otherwise, so "+7 (912) 345" gives
     * "7912345".
     */
    public static String stripNonDigits(CharSequence input){
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        return nonDigitPattern.matcher(input).replaceAll("");
    }

    /**
     * Joins only the non-null, non-empty params. The first flag keeps a delimiter from leading the
     * result, so ('-', "a", null, "", "b") gives "a-b".
     */
    public static String joinNonEmpty(char delimiter, String... params) {
        StringBuilder sb = new StringBuilder(params.length);
        boolean first = true;
        for (String param : params) {
            if (!TextUtils.isEmpty(param)) {
                if (!first) {
                    sb.append(delimiter);
                }
                first = false;
                sb.append(param);
            }
        }
        return sb.toString();
    }

    /**
     * Same skipping and delimiter rule as joinNonEmpty, over any Iterable.
     */
    public static String joinNonEmptyIterable(char delimiter, Iterable<String> words) {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (String param : words) {
            if (!TextUtils.isEmpty(param)) {
                if (!first) {
                    sb.append(delimiter);
                }
                first = false;
                sb.append(param);
            }
        }
        return sb.toString();
    }

    public static String getUrlQueryValue(String url, String name) {
        UrlQuerySanitizer sanitizer = new UrlQuerySanitizer(url);
        return sanitizer.getValue(name);
    }

    /**
     * Picks the plural form by quantity and passes no format arguments, for strings without a
     * count placeholder.
     */
    public static String quantityText(int res, int quantity) {
        return quantityTextArgs(res, quantity);
    }

    /**
     * Passes quantity twice: once to choose the plural form and once as the only format argument,
     * so a string such as "%d items" shows the count.
     */
    public static String quantityTextWithCount(int res, int quantity) {
        return quantityTextArgs(res, quantity, quantity);
    }

    private static String quantityTextArgs(int res, int quantity, Object... args) {
        return MelneLinApplication.getContext().getResources().getQuantityString(res, quantity, args);
    }

    /**
     * Two fraction digits, no grouping, sign kept.
     */
    public static String formatAmount(BigDecimal amount) {
        return formatAmountFixed(amount, true);
    }

    public static String formatAmountFixed(BigDecimal amount, boolean withCopecks) {
        return formatAmountGrouped(amount, withCopecks, false);
    }

    public static String formatAmountGrouped(BigDecimal amount, boolean withCopecks, boolean alwaysUseGrouping) {
        return formatAmountAbs(amount, withCopecks, alwaysUseGrouping, false);
    }

    public static String formatAmountAbs(
        BigDecimal amount, boolean withCopecks, boolean alwaysUseGrouping, boolean absValue)
    {
        // A null amount is formatted as zero.
        if (amount == null) {
            amount = BigDecimal.ZERO;
        }
        // absValue drops the sign before the conversion. The amount is converted to double, so
        // only double precision reaches the formatter.
        double d = absValue? amount.abs().doubleValue() : amount.doubleValue();
        return formatDouble(d, withCopecks, alwaysUseGrouping);
    }

    /**
     * Reconfigures this thread's shared DecimalFormat on every call, since grouping and fraction
     * digits would otherwise linger from the previous caller. 1234.5 gives "1234,50" with copecks
     * and no grouping, and "1 234,50" with grouping. Without copecks the fraction is rounded
     * half-down, so 2.5 gives "2".
     */
    public static String formatDouble(double d, boolean withCopecks, boolean alwaysUseGrouping) {
        DecimalFormat df = formatHolder.get();
        df.setGroupingUsed(alwaysUseGrouping);
        int pointDigits = withCopecks? 2 : 0;
        df.setMinimumFractionDigits(pointDigits);
        df.setMaximumFractionDigits(pointDigits);
        String amount = df.format(d);
        return amount;
    }

    /**
     * Shows copecks only when NumberUtils.hasFraction(amount) is true, and always formats the
     * absolute value, so a negative amount loses its sign.
     */
    public static CharSequence formatAmountWithCurrency(BigDecimal amount, boolean alwaysUseGrouping) {
        return formatAmountSpansAbs(amount, NumberUtils.hasFraction(amount), alwaysUseGrouping, true);
    }

    /**
     * Parses a code written with a decimal comma and formats it without copecks, followed by the
     * ruble marker. If the parse yields null, formatAmountAbs formats zero.
     */
    public static CharSequence formatCodeSpans(String code, CharSequence... spans) {
        BigDecimal decimal = NumberUtils.parseDecimalCommaOrNull(code);
        return formatAmountSpans(decimal, false, spans);
    }

    public static CharSequence formatAmountSpans(BigDecimal amount, CharSequence... spans) {
        return formatAmountSpans(amount, true, spans);
    }

    public static CharSequence formatAmountSpans(BigDecimal amount, boolean kopecks, CharSequence... spans) {
        return formatAmountSpansGrouped(amount, kopecks, false, spans);
    }

    public static CharSequence formatAmountSpansGrouped(BigDecimal amount, boolean kopecks, boolean alwaysUseGrouping, CharSequence... spans) {
        return formatAmountSpansAbs(amount, kopecks, alwaysUseGrouping, false, spans);
    }

    /**
     * Formats the number, then formatWithRuble appends a space, the ruble marker and the spans.
     */
    public static CharSequence formatAmountSpansAbs(BigDecimal amount, boolean kopecks, boolean alwaysUseGrouping, boolean absValue, CharSequence... spans) {
        String formatted = formatAmountAbs(amount, kopecks, alwaysUseGrouping, absValue);
        return formatWithRuble(formatted, spans);
    }

    public static CharSequence formatDoubleSpans(double amount, boolean withKopecks, boolean alwaysUseGrouping, CharSequence... spans) {
        return formatWithRuble(formatDouble(amount, withKopecks, alwaysUseGrouping), spans);
    }

    /**
     * Absolute value with two fraction digits and no grouping, so -15 gives "15,00" followed by
     * the marker.
     */
    public static CharSequence formatAbsAmountSpans(BigDecimal amount,
                                                CharSequence... spans) {
        return formatAmountSpansAbs(amount, true, false, true, spans);
    }

    public static CharSequence formatWithRuble(String formattedAmount, CharSequence... spans) {
        return formatWithRuble(formattedAmount, false, spans);
    }

    /**
     * Builds "amount marker" or "amount (marker)", then appends the characters of each span. The
     * result is a plain StringBuilder, so styling carried by the given CharSequences is not kept.
     */
    public static CharSequence formatWithRuble(String formattedAmount, boolean inParentheses, CharSequence... spans) {
        StringBuilder fmt = new StringBuilder();
        fmt.append(formattedAmount);
        fmt.append(' ');
        if (inParentheses) {
            fmt.append('(');
        }
        fmt.append(rubleMarker);
        if (inParentheses) {
            fmt.append(')');
        }
        for (CharSequence span : spans) {
            fmt.append(span);
        }
        return fmt;
    }

    /**
     * Lower-cases the whole string, then upper-cases its first character, so "mOSCOW" gives
     * "Moscow". Null and "" come back unchanged. Both case changes use the default locale.
     */
    public static String capitalize(String str) {
        if (!TextUtils.isEmpty(str)) {
            str = str.toLowerCase();
            str = str.substring(0, 1).toUpperCase() + str.substring(1);
        }
        return str;
    }

    /**
     * Null or empty input gives "" rather than null; case mapping uses the default locale.
     */
    public static String toLowerLocale(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        } else {
            return str.toLowerCase();
        }
    }

    public static int safeLength(CharSequence input) {
        return input == null ? 0 : input.length();
    }

    public static String participantCountText(int cnt) {
        return quantityTextWithCount(R.plurals.participantCount, cnt);
    }

    /**
     * Parses the input as an international number by putting '+' in front, with the default
     * locale's country as the fallback region, and returns it in INTERNATIONAL format. If parsing
     * fails the input comes back unchanged. Null or empty input gives null.
     */
    public static String formatPhoneNumber(String unformatted) {
        String formatted = null;
        if (!TextUtils.isEmpty(unformatted)) {
            String phone4 = "7000";
            String replace = "9";
            String actualReplace = "0";
            boolean isUcoz = unformatted.startsWith(phone4);
            String toParse = unformatted;
            // For input starting with "7000", every '0' becomes '9' before parsing. After
            // formatting, the original digits are put back in their places.
            if (isUcoz) {
                toParse = StringUtils.replace(unformatted, actualReplace, replace);
            }
            PhoneNumber phoneNumber;
            try {
                String defaultCountry = java.util.Locale.getDefault().getCountry();
                phoneNumber = phoneUtil.parse("+" + toParse, defaultCountry);
            } catch (NumberParseException e) {
                return unformatted;
            }
            formatted = phoneUtil.format(phoneNumber, PhoneNumberFormat.INTERNATIONAL);
            if (isUcoz) {
                // Example: "70001234567" is parsed as "79991234567", formatted as "+7 999
                // 123-45-67", and then restored to "+7 000 123-45-67".
                formatted = restoreDigits(formatted, stripNonDigits(unformatted));
            }
        }
        return formatted;
    }

    /**
     * Walks the formatted text left to right and overwrites each digit with the next one from
     * digits, leaving separators alone. It stops when either string runs out, so extra formatted
     * digits keep their parsed values.
     */
    private static String restoreDigits(String formatted, String digits) {
        StringBuilder sb = new StringBuilder(formatted);
        int d = 0;
        for (int i = 0; i < sb.length() && d < digits.length(); i++) {
            if (Character.isDigit(sb.charAt(i))) {
                sb.setCharAt(i, digits.charAt(d++));
            }
        }
        return sb.toString();
    }

    /**
     * Returns -1 when either argument is null, the same value indexOf gives for no match.
     */
    public static int indexOfSafe(String stringToSearch, String searchFor) {
        return searchFor == null || stringToSearch == null ? -1 : stringToSearch.indexOf(searchFor);
    }

    /**
     * True for null, empty, or text made only of characters that trim() removes (codes up to the
     * space).
     */
    public static boolean isBlank(String str) {
        if (str == null) {
            return true;
        } else {
            return TextUtils.isEmpty(str.trim());
        }
    }

    /**
     * Keeps only digits and splits them into runs of length, separated by separator, so
     * ("1234567890", 4, ' ') gives "1234 5678 90". Null or digitless input gives "". length must
     * be at least 1, since the capacity divides by it and the loop advances by it.
     */
    public static String groupWithSeparator(String str, int length, char separator) {
        str = stripNonDigits(str);
        if (!TextUtils.isEmpty(str)) {
            int len = str.length();
            // Capacity is the digits plus one separator per group, with a little slack.
            StringBuilder sb = new StringBuilder(len + len / length + 4);
            int pos = 0;
            while (pos < len) {
                int endAt = Math.min(len, pos + length);
                if (sb.length() > 0) {
                    sb.append(separator);
                }
                sb.append(str.substring(pos, endAt));
                pos = endAt;
            }
            str = sb.toString();
        }
        return str;
    }

    public static String digitsOnly(String str) {
        return stripNonDigits(str);
    }

    public static boolean containsIgnoreCase(List<String> words, String search) {
        return findIgnoreCase(words, search) != null;
    }

    /**
     * Returns the list's own element, not search, for the first element in list order that matches
     * ignoring case. Gives null for a null search, when CollectionUtils reports the list empty, or
     * when nothing matches; null elements never match.
     */
    public static String findIgnoreCase(List<String> words, String search) {
        if (CollectionUtils.isEmpty(words) || search == null) {
            return null;
        }
        int size = words.size();
        for (int i = 0; i < size; i++) {
            String term = words.get(i);
            if (search.equalsIgnoreCase(term)) {
                return term;
            }
        }
        return null;
    }

    /**
     * Splits on runs of space, newline, tab or hyphen with no empty pieces. The list from
     * Arrays.asList is fixed-size.
     */
    public static List<String> splitWords(String str) {
        return Arrays.asList(StringUtils.split(str, " \n\t-"));
    }

    /**
     * Null gives Uri.EMPTY instead of null.
     */
    public static Uri toUri(String str) {
        return str == null ? Uri.EMPTY : Uri.parse(str);
    }

    /**
     * Clamps i up to 0 and j down to the length, and null gives "". After clamping, i must still
     * not exceed j, or subSequence throws.
     */
    public static CharSequence safeSubSequence(CharSequence list, int i, int j) {
        return list == null ?  "" : list.subSequence(Math.max(0, i), Math.min(list.length(), j));
    }

    /**
     * Returns "" for null or when start is past the end. Otherwise it clamps start to 0 and end to
     * the length, so ("abc", -2, 10) gives "abc". An end below start still throws.
     */
    public static String safeSubstring(String sequence, int start, int end) {
        return sequence == null || sequence.length() < start ?  "" : sequence.substring(Math.max(0, start), Math.min(sequence.length(), end));
    }

    public static String safeSubstringFrom(String text, int start) {
        return text == null ?  "" : safeSubstring(text, start, text.length());
    }

    /**
     * Debug text listing each extra as "[key=value], " in the bundle's key order, with the
     * trailing separator left in place.
     */
    public static String describeIntentExtras(Intent data) {
        if (data == null) {
            return "Intent = null";
        }
        StringBuilder msg = new StringBuilder();
        Bundle bundle = data.getExtras();
        if (bundle == null) {
            msg.append("Bundle = null");
        } else {
            final Set<String> keys = bundle.keySet();
            for (String key : keys) {
                msg.append("[").append(key).append("=").append(bundle.get(key)).append("], ");
            }
        }
        return msg.toString();
    }

    /**
     * Trims the input, then keeps the last four characters behind "****" and a no-break space, so
     * "1234 5678 9012 3456" ends in "3456". Inputs of three characters or fewer come back trimmed
     * but unmasked, and null or empty gives "".
     */
    public static String maskCardNumber(String cardNumber) {
        String result;
        if (TextUtils.isEmpty(cardNumber)) {
            result = "";
        } else {
            result = cardNumber.trim();
            if (result.length() > 3) {
                result = String.format("****\u00A0%s", safeSubstring(result, result.length() - 4, result.length()).trim());
            }
        }
        return result;
    }

    /**
     * Puts delimiter only between numbers, so {1, 2, 3} with "," gives "1,2,3"; an empty array
     * gives "".
     */
    public static String joinLongs(long[] longs, String delimiter) {
        StringBuilder ret = new StringBuilder();
        boolean firstIteration = true;
        for (long i : longs) {
            if (firstIteration) {
                firstIteration = false;
            } else {
                ret.append(delimiter);
            }
            ret.append(i);
        }
        return ret.toString();
    }

    /**
     * StringUtils.split treats each character of delimiter as a separator and drops empty pieces,
     * so "1,,2" with "," gives {1, 2}. When CollectionUtils reports no pieces, the result is an
     * empty array. A non-numeric piece throws NumberFormatException.
     */
    public static long[] splitToLongs(String str, String delimiter) {
        String[] sub = StringUtils.split(str, delimiter);
        long[] result;
        if (CollectionUtils.isEmpty(sub)) {
            result = new long[0];
        } else {
            result = new long[sub.length];
            int i = 0;
            for (String s : sub) {
                result[i++] = Long.valueOf(s);
            }
        }
        return result;
    }

    /**
     * Regular typeface for both parts, fraction shrunk to 0.68, no ruble marker.
     */
    public static CharSequence formatRegularAmount(BigDecimal amount) {
        return formatStyledAmount(amount, R.string.proxima_regular, R.string.proxima_regular, 0.68f, false);
    }

    /**
     * Thin whole part, light fraction and ruble sign, fraction shrunk to 0.6.
     */
    public static CharSequence formatThinAmount(BigDecimal amount) {
        return formatStyledAmount(amount, R.string.proxima_thin, R.string.proxima_light, 0.6f, true);
    }

    /**
     * Formats with copecks and grouping, so 1234.5 gives "1 234,50" and separatorPosition, length
     * minus 3, points at the comma. The whole-part typeface covers up to and including the comma,
     * and the fraction typeface covers the two digits. The relative size covers everything from
     * the comma to the end, including the optional ruble glyph.
     */
    public static CharSequence formatStyledAmount(BigDecimal amount, int decimalTypeface, int floatTypeface, float relativeSize, boolean separator) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        Resources res = MelneLinApplication.getApplicationResources();

        String text = formatAmountGrouped(amount, true, true);
        ssb.append(text);
        // Depends on formatAmountGrouped(amount, true, true) always giving exactly two fraction
        // digits.
        final int separatorPosition = ssb.length() - 3;

        if (separator) {
            ssb.append(" ");
            // The marker is styled by applyTypefaceResource, so its zero-width space shrinks and
            // its letter becomes the glyph in floatTypeface.
            CharSequence rubles = applyTypefaceResource(rubleMarker, floatTypeface);

            ssb.append(rubles);
        }

        int end = ssb.length();

        Typeface customWholeTypeface = MelneLinApplication.getTypefacesHolder().getTypeface(res.getString(decimalTypeface));
        Typeface customCentsTypeface = MelneLinApplication.getTypefacesHolder().getTypeface(res.getString(floatTypeface));
        ssb.setSpan(new CustomTypefaceSpan(customWholeTypeface), 0, separatorPosition + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new CustomTypefaceSpan(customCentsTypeface), separatorPosition + 1, separatorPosition + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new RelativeSizeSpan(relativeSize), separatorPosition, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ssb;
    }

    @SuppressWarnings({"SpellCheckingInspection", "UnusedDeclaration"})
    public static String commaToDot(String amount) {
        // Replaces every comma with a dot, so "12,50" gives "12.50"; null or "" is returned as is.
        if (!TextUtils.isEmpty(amount)) {
            amount = amount.replace(',', '.');
        }
        return amount;
    }

    /**
     * Looks up the typeface named by the string resource and applies the ruble styling with it.
     */
    public static CharSequence applyTypefaceResource(CharSequence text, int typefaceResId) {
        String typefaceName = UiUtils.getString(typefaceResId);
        Typeface typeface = MelneLinApplication.getTypefacesHolder().getTypeface(typefaceName);
        return applyRubleSpans(text, typeface);
    }

    /**
     * Scans for each zero-width space directly followed by Cyrillic capital Er or Latin R, the
     * pair that rubleMarker holds. For each pair, the space gets a 1-pixel absolute size, and the
     * letter is replaced with rubleGlyph(typeface) set in that typeface. The text is copied into a
     * SpannableStringBuilder only on the first match. Without a match the original text is
     * returned, and null returns null.
     */
    public static CharSequence applyRubleSpans(CharSequence text, Typeface typeface) {

        SpannableStringBuilder modText = null;
        if (text != null) {
            final int length = text.length();
            for (int i = 0; i < length; i++) {
                char c = text.charAt(i);
                if (c == '\u200b' && i + 1 < length && (text.charAt(i + 1) == '\u0420' || text.charAt(i + 1) == 'R')) {
                    CustomTypefaceSpan span = new CustomTypefaceSpan(typeface);
                    MetricAffectingSpan spacer = new AbsoluteSizeSpan(1);

                    if (modText == null) {
                        modText = new SpannableStringBuilder(text);
                    }
                    modText.setSpan(spacer, i, i + 1, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The replacement is one character, so indices taken from the original text
                    // stay valid in the copy.
                    modText.replace(i + 1, i + 2, rubleGlyph(typeface));
                    modText.setSpan(span, i + 1, i + 2, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            if (modText == null) {
                return text;
            }
        }
        return modText;
    }

    private static CustomTypefaceSpan primarySpan = null;
    private static CustomTypefaceSpan secondarySpan = null;
    private static AbsoluteSizeSpan spacerSpan = null;

    private static CustomTypefaceSpan cachedSpanFor(Typeface typeface) {
        CustomTypefaceSpan tfSpan;
        if (typeface == MelneLinApplication.getTypefacesHolder().getRegularTypeface()) {
            if (primarySpan == null) {
                primarySpan = new CustomTypefaceSpan(typeface);
            }
            tfSpan = primarySpan;
        } else {
            if (secondarySpan == null) {
                secondarySpan = new CustomTypefaceSpan(typeface);
            }
            tfSpan = secondarySpan;
        }
        return tfSpan;
    }

    private static MetricAffectingSpan sharedSizeSpan() {
        if (spacerSpan == null) {
            spacerSpan = new AbsoluteSizeSpan(1);
        }
        return spacerSpan;
    }

    /**
     * Compares by identity with the holder's regular typeface; every other typeface gets the
     * second character.
     */
    private static CharSequence rubleGlyph(Typeface typeface) {
        return typeface == MelneLinApplication.getTypefacesHolder().getRegularTypeface() ? "у" : "Я";
    }

    /**
     * Zero-width space followed by Cyrillic capital Er; it shows as a bare letter until
     * applyRubleSpans restyles the pair.
     */
    public static final String rubleMarker = new String(new char[]{'\u200B', '\u0420'});

    /**
     * Used by DecimalFormatHolder for every per-thread format: comma decimal separator and space
     * grouping, with the other symbols from the default locale.
     */
    static final DecimalFormatSymbols symbols = new DecimalFormatSymbols();
    static {
        symbols.setDecimalSeparator(',');
        symbols.setGroupingSeparator(' ');
    }

    /**
     * Per-thread format, so formatDouble can reconfigure it without other threads seeing the
     * change.
     */
    private static final ThreadLocal<DecimalFormat> formatHolder = new DecimalFormatHolder();

}
