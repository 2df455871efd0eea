/*
 * Maps the leading digits of a card number to a card brand and its light and dark logo drawables.
 * Each constant compiles one start-anchored regex. getCardTypeByPrefix tries the constants in
 * declaration order, returns the first that matches, and falls back to UNKNOWN. Logos are picked
 * by background color or looked up by exact constant name, and an unknown name yields 0.
 */
package com.torrelio.bundleddata.images;

import com.torrelio.R;

import java.util.regex.Pattern;

import melnelin.ColorUtils2;

public enum CardType {
    VISA("^4", R.drawable.logo_visa, R.drawable.logo_visa_dark),
    MASTERCARD("^5[1-5]", R.drawable.logo_mastercard, R.drawable.logo_mastercard),
    /**
     * "(?!x)x" can never match, so prefix lookup never returns this constant; it is reachable only
     * by name.
     */
    MASTERCARD_WORLD("(?!x)x", R.drawable.logo_mcw, R.drawable.logo_mcw_dark),
    MAESTRO("^(?:5018|5020|5038|5612|5893|6304|6759|6761|6762|6763|6764|6765|6766|0604|6390)", R.drawable.logo_maestro, R.drawable.logo_maestro),
    /**
     * A 0 here means the brand has no bundled logo, and callers get 0 from either getter.
     */
    AMEX("^3[47]", 0, 0),
    DANKORT("^5019", 0, 0),
    INTERPAYMENT("^636", 0, 0),
    UNIONPAY("^(?:62|88)", 0, 0),
    DINERS("^3(?:0[0-5]|[68])", 0, 0),
    DISCOVER("^6(?:011|5)", 0, 0),
    JCB("^(?:2131|1800|35)", 0, 0),
    UNKNOWN("(?!x)x", 0, 0);
    private final Pattern pattern;
    private final int imageLight;
    private final int imageDark;

    CardType(final String regex, final int imageLight, final int imageDark) {
        this.pattern = Pattern.compile(regex);
        this.imageLight = imageLight;
        this.imageDark = imageDark;
    }

    /**
     * Order decides overlaps: "6304..." reaches MAESTRO before DISCOVER is tried, and an empty
     * prefix matches nothing and gives UNKNOWN.
     */
    public static CardType getCardTypeByPrefix(String prefix) {
        for (CardType cardType : values()) {
            if (cardType.matches(prefix)) {
                return cardType;
            }
        }
        return UNKNOWN;
    }

    public int getImageLight() {
        return imageLight;
    }

    public int getImageDark() {
        return imageDark;
    }

    public int getImageByColor(final int color) {
        return ColorUtils2.isLight(color) ? getImageLight() : getImageDark();
    }

    /**
     * valueOf needs the exact, case-sensitive constant name, so "visa" falls into the catch and
     * returns 0.
     */
    public static int getDarkImageByType(final String cardType) {
        int image = 0;
        try {
            image = CardType.valueOf(cardType).getImageDark();
        } catch (IllegalArgumentException ignoredException) {
        }
        return image;
    }

    public static int getLightImageByType(final String cardType) {
        int image = 0;
        try {
            image = CardType.valueOf(cardType).getImageLight();
        } catch (IllegalArgumentException ignoredException) {
        }
        return image;
    }

    /**
     * find() with the "^" anchor only tests the start, so a partial prefix such as "4" already
     * matches VISA.
     */
    public boolean matches(CharSequence card) {
        return pattern.matcher(card).find();
    }
}
