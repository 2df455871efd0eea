/*
 * Helpers for moving values through Parcels, Bundles, Intents and JSON. A nullable value in a
 * Parcel gets a one-byte presence flag from writeFlag, and the value follows only when present.
 * Each read method must be called in the same order as its matching write. Enums travel by ordinal
 * and maps of Parcelables as nested Bundles, while the parse methods turn bad strings into
 * defaults.
 */
package melnelin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Вспомогательные функции для параселизации
 */
public final class ParcelUtils {

    /**
     * True when both are null or when o1.equals(o2).
     */
    public static boolean equalsNullable(Object o1, Object o2) {
        return (o1 == null ? o2 == null : o1.equals(o2));
    }

    /**
     * Two null arrays are equal; otherwise Arrays.equals compares element by element and returns
     * false when only one is null.
     */
    public static boolean equalsLongArrays(long[] o1, long[] o2) {
        return (o1 == null ? o2 == null : Arrays.equals(o1, o2));
    }

    /**
     * Handles nulls here so that deepBundlesEqual can assume both bundles exist.
     */
    public static boolean bundlesEqual(Bundle o1, Bundle o2) {
        if (o1 == null) {
            return o2 == null;
        }

        if (o2 == null) {
            return false;
        }

        return deepBundlesEqual(o1, o2);
    }

    /**
     * Sizes must match first. Then each key of o1 is looked up in o2: nested Bundles compare
     * recursively and other values by equals, so array values match only when they are the same
     * instance.
     */
    public static boolean deepBundlesEqual(Bundle o1, Bundle o2) {
        if (o1.size() == o2.size()) {
            for (String key : o1.keySet()) {
                Object thisOne = o1.get(key);
                Object bundleOne = o2.get(key);

                if ((thisOne instanceof Bundle) && (bundleOne instanceof Bundle)) {
                    if (!deepBundlesEqual((Bundle) thisOne, (Bundle) bundleOne)) {
                        return false;
                    }
                } else if (thisOne == null) {
                    // get returns null both for a stored null and for an absent key, so
                    // containsKey tells them apart.
                    if (bundleOne != null || !o2.containsKey(key)) {
                        return false;
                    }
                } else if (!thisOne.equals(bundleOne)) {
                    return false;
                }
            }

            return true;
        }

        return false;
    }

    public static void writeNullableString(String aString, Parcel dest) {
        // writeFlag returns its argument, so the string is written only after a 1 byte: null costs
        // one 0 byte, while "abc" costs a 1 byte and then the string.
        if (writeFlag(aString != null, dest)) {
            dest.writeString(aString);
        }
    }

    public static void writeNullableLong(Long aLong, Parcel dest) {
        if (writeFlag(aLong != null, dest)) {
            dest.writeLong(aLong);
        }
    }

    public static String readNullableString(Parcel source) {
        return readFlag(source) ? source.readString() : null;
    }

    public static Long readNullableLong(Parcel source) {
        return readFlag(source) ? source.readLong() : null;
    }


    public static void writeNullableDecimal(BigDecimal aDecimal, Parcel dest) {
        if (writeFlag(aDecimal != null, dest)) {
            // Stored as text so the scale survives: 1.50 is written and read back as 1.50, not
            // 1.5.
            dest.writeString(String.valueOf(aDecimal));
        }
    }

    public static BigDecimal readNullableDecimal(Parcel source) {
        return readFlag(source) ? new BigDecimal(source.readString()) : null;
    }

    public static void writeNullableDate(Date aDate, Parcel dest) {
        if (writeFlag(aDate != null, dest)) {
            // Only the epoch milliseconds are kept.
            dest.writeLong(aDate.getTime());
        }
    }

    public static Date readNullableDate(Parcel source) {
        return readFlag(source) ? new Date(source.readLong()) : null;
    }

    public static boolean writeFlag(boolean aBoolean, Parcel dest) {
        dest.writeByte(aBoolean ? (byte) 1 : (byte) 0);
        return aBoolean;
    }

    public static boolean readFlag(Parcel source) {
        byte boolByte = source.readByte();
        // Any byte other than 1 reads as false.
        return (boolByte == 1);
    }

    public static void writeNullableParcelable(Parcelable parcelable, Parcel dest, int flags) {
        if (writeFlag(parcelable != null, dest)) {
            dest.writeParcelable(parcelable, flags);
        }
    }

    public static Parcelable readNullableParcelable(Parcel source, ClassLoader loader) {
        return readFlag(source) ? source.readParcelable(loader) : null;
    }

    public static void writeStringMap(Map<String, String> map, Parcel dest) {
        if (writeFlag(map != null, dest)) {
            // Layout is the flag, the count, then a key string and a value string for each entry
            // in keySet order; readStringMap reads the same sequence into a HashMap.
            dest.writeInt(map.size());

            for (String key : map.keySet()) {
                dest.writeString(key);
                dest.writeString(map.get(key));
            }
        }
    }

    public static Map<String, String> readStringMap(Parcel source) {
        Map<String, String> result = null;

        if (readFlag(source)) {
            int size = source.readInt();
            result = new HashMap<String, String>();

            for (int i = 0; i < size; i++) {
                result.put(source.readString(), source.readString());
            }
        }

        return result;
    }

    /**
     * Stores the map under key as a Bundle holding size, a keysBundle with a keys array, and a
     * valuesBundle keyed by map key. A null map writes nothing, so getParcelableMap later finds no
     * key and returns null.
     */
    public static void putParcelableMap(Map<String, ? extends Parcelable> map, Bundle outState, String key) {
        if (map != null) {
            Bundle keysBundle = new Bundle();
            Set<String> keySet = map.keySet();
            keysBundle.putStringArray("keys", keySet.toArray(new String[keySet.size()]));

            Bundle valuesBundle = new Bundle();
            for (Map.Entry<String, ? extends Parcelable> entry : map.entrySet()) {
                valuesBundle.putParcelable(entry.getKey(), entry.getValue());
            }

            final int size = map.size();
            Bundle mapBundle = new Bundle();

            mapBundle.putInt("size", size);
            mapBundle.putBundle("keysBundle", keysBundle);
            mapBundle.putBundle("valuesBundle", valuesBundle);

            outState.putBundle(key, mapBundle);
        }
    }

    /**
     * inState must not be null. Each value is checked with parcelableClass.cast, which throws
     * ClassCastException on a different type, and size only presizes the HashMap.
     */
    public static <T extends Parcelable> Map<String, T> getParcelableMap(Bundle inState, String key, Class<T> parcelableClass) {
        Map<String, T> map = null;

        if (inState.containsKey(key)) {
            Bundle mapBundle = inState.getBundle(key);
            int size = mapBundle.getInt("size");
            map = new HashMap<String, T>(size);

            Bundle keysBundle = mapBundle.getBundle("keysBundle");
            String[] keys = keysBundle.getStringArray("keys");

            Bundle valuesBundle = mapBundle.getBundle("valuesBundle");

            for (String currentKey : keys) {
                map.put(currentKey, parcelableClass.cast(valuesBundle.getParcelable(currentKey)));
            }
        }

        return map;
    }

    public static void writeParcelableList(List<? extends Parcelable> list, Parcel dest, int flags) {
        // Writes the flag, then the size, then each element through writeParcelable, which records
        // the element's class so readParcelable can recreate it with the given loader.
        if (writeFlag(list != null, dest)) {
            dest.writeInt(list.size());
            for (Parcelable element : list) {
                dest.writeParcelable(element, flags);
            }
        }
    }

    public static <T> List<T> readParcelableList(Parcel source, ClassLoader loader) {
        List<T> result = null;

        if (readFlag(source)) {
            int size = source.readInt();
            result = new ArrayList<T>(size);

            for (int i = 0; i < size; i++) {
                // The cast to T is unchecked, so a wrong element type surfaces only where the list
                // is used.
                result.add((T) source.readParcelable(loader));
            }
        }

        return result;
    }

    /**
     * Reads the flag written by writeEnum, then maps the stored ordinal back through enumAt;
     * reordering the enum's constants changes what old data decodes to.
     */
    public static <E extends Enum<E>> E readEnum(Class<E> type, Parcel dest) {
        return readFlag(dest) ? enumAt(type, dest.readInt()) : null;
    }

    public static <E extends Enum<E>> void writeEnum(E value, Parcel dest) {
        if (writeFlag(value != null, dest)) {
            dest.writeInt(value.ordinal());
        }
    }

    public static <E extends Enum<E>> void putEnumExtra(Intent intent, String key, Enum<E> value) {
        if (intent != null) {
            // The enum becomes its ordinal as a string, so the third constant is stored as "2";
            // null becomes a null string extra.
            intent.putExtra(key, enumToString(value));
        }
    }

    private static <E extends Enum<E>> String enumToString(Enum<E> value) {
        return value == null ? null : String.valueOf(value.ordinal());
    }

    public static <E extends Enum<E>> void putEnum(Bundle intent, String key, Enum<E> value) {
        if (intent != null) {
            intent.putString(key, enumToString(value));
        }
    }

    public static <E extends Enum<E>> E getEnum(Bundle bundle, String key, Class<E> type,
                                                E defaultValue) {

        E value = getEnumOrNull(bundle, key, type);
        return value != null ? value : defaultValue;
    }

    public static <E extends Enum<E>> E getEnumOrNull(Bundle bundle, String key, Class<E> type) {
        E result = null;

        if (bundle != null && bundle.containsKey(key)) {
            String intValue = bundle.getString(key);
            // A missing key or a null bundle gives null; a non-numeric string makes
            // Integer.valueOf throw NumberFormatException.
            result = (intValue == null ? null : enumAt(type, Integer.valueOf(intValue)));
        }

        return result;
    }

    private static <E extends Enum<E>> E enumAt(Class<E> type, int i) {
        E result = null;
        E[] enumValues = type.getEnumConstants();

        if (enumValues != null) {
            // An ordinal outside the constants array throws ArrayIndexOutOfBoundsException.
            result = enumValues[i];
        }

        return result;
    }

    /**
     * optString yields an empty string for a missing key, which gives null. A comma decimal such
     * as "2,5" becomes 2.5, while other malformed text throws NumberFormatException.
     */
    public static BigDecimal optDecimal(JSONObject json, String key) {
        BigDecimal result = null;
        String decimalString = json.optString(key);
        if (!TextUtils.isEmpty(decimalString)) {
            result = new BigDecimal(decimalString.replace(',', '.'));
        }
        return result;
    }

    public static <E extends Enum<E>> E parseEnum(Class<E> enumType, String enumValue, E defaultValue) {
        return parseEnumOrDefault(enumType, enumValue, defaultValue, defaultValue);
    }

    /**
     * Null or empty text gives defaultValue; a name that is not an exact, case-sensitive constant
     * name gives enumOnFail.
     */
    public static <E extends Enum<E>> E parseEnumOrDefault(Class<E> enumType, String enumValue, E defaultValue, E enumOnFail) {
        E result = defaultValue;

        if (TextUtils.isEmpty(enumValue) == false) {
            try {
                result = Enum.valueOf(enumType, enumValue);
            } catch (IllegalArgumentException iae) {
                result = enumOnFail;
            }
        }

        return result;
    }

    /**
     * Any exception, including one from a null value, leaves the fallback, so parseLongOr("12x",
     * 7) returns 7.
     */
    public static long parseLongOr(String value, long fallback) {
        long result = fallback;
        try {
            result = Long.parseLong(value);
        } catch (Exception e) {
        }

        return result;
    }

    public static int parseIntOr(String value, int fallback) {
        int result = fallback;
        try {
            result = Integer.parseInt(value);
        } catch (Exception e) {
        }

        return result;
    }

    public static float parseFloatOr(String value, float fallback) {
        float result = fallback;
        try {
            result = Float.parseFloat(value);
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Only null or empty text gives the fallback; any other text that is not "true" ignoring case
     * gives false, so "yes" returns false.
     */
    public static boolean parseBooleanOr(String value, boolean fallback) {
        boolean result = fallback;
        if (TextUtils.isEmpty(value) == false) {
            try {
                result = Boolean.parseBoolean(value);
            } catch (Exception e) {
            }
        }

        return result;
    }

    /**
     * Public way to obtain a BundleBuilder, whose constructor is package-private.
     */
    public static BundleBuilder newBundleBuilder() {
        return new BundleBuilder();
    }

}
