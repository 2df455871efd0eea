/*
 * Resolves a name supplied by a TextSource to a drawable resource id. The name is also decorated
 * with the PresetIconType's prefix or suffix. Results are memoized in one static map shared by
 * every caller. The plain name is looked up first and the decorated name second. For example,
 * "abc" with FAVORITE tries "abc" then "abc_fav", and with MAP_PIN it tries "abc" then "pin_abc".
 * When neither resolves, the caller's default is returned.
 */
package com.torrelio.bundleddata.images;

import android.content.Context;

import com.torrelio.MelneLinApplication;

import java.util.HashMap;

import melnelin.TextSource;

public abstract class PresetIconManager {
    public static int getPresetIcon(TextSource textSource, PresetIconType presetIconType) {
        return getPresetIconOrDefault(textSource, presetIconType, 0);
    }

    public static int getPresetIconOrDefault(TextSource textSource, PresetIconType presetIconType, int defaultResID) {
        int imageResourceId = defaultResID;
        // Null or empty text returns the default without touching the cache or resources.
        if (textSource == null || !textSource.hasText())
            return imageResourceId;
        final Context context = MelneLinApplication.getContext();
        final String imageName = textSource.getText();
        final String iconName = presetIconType.isSuffix() ? imageName + presetIconType.getNameAdditionalPart()
            : presetIconType.getNameAdditionalPart() + imageName;
        // Entries are keyed by the decorated name but may hold the plain name's id, or 0 when neither
        // name resolves, in which case each caller's own default is returned.
        if (iconCache.containsKey(iconName)) {
            final int cached = iconCache.get(iconName);
            if (cached != 0) {
                imageResourceId = cached;
            }
        } else {
            // A drawable named exactly as the text wins over the decorated one.
            int identifier = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
            if (identifier == 0) {
                identifier = context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
            }
            // keep the default when neither name resolves to a drawable
            if (identifier != 0) {
                imageResourceId = identifier;
            }
            // Misses are stored as 0 too, so a name that resolves to nothing is not looked up
            // again.
            iconCache.put(iconName, identifier);
        }
        return imageResourceId;
    }

    /**
     * Static, so entries live for the whole process and are shared across all icon types whose
     * decorated names coincide.
     */
    private static final HashMap<String, Integer> iconCache = new HashMap<String, Integer>();

    public enum PresetIconType {
        FAVORITE("_fav", true),
        HISTORY("_history", true),
        /**
         * Shares HISTORY's suffix, so HOME_PAGE and HISTORY resolve to the same drawables and
         * cache entries.
         */
        HOME_PAGE(HISTORY.getNameAdditionalPart(), true),
        /**
         * An empty suffix makes the decorated name equal the plain name.
         */
        ACHIEVEMENT("", true),
        MAP_PIN("pin_", false),
        MDM_MERCHANT("mdm_merch_", false),
        MDM_BONUS_PLUS("mdm_bonus_plus_", false);
        PresetIconType(String nameAdditionalPart, boolean nameIsPostfix) {
            mNameAdditionalPart = nameAdditionalPart;
            mIsSuffix = nameIsPostfix;
        }

        public String getNameAdditionalPart() {
            return mNameAdditionalPart;
        }

        public boolean isSuffix() {
            return mIsSuffix;
        }

        private String mNameAdditionalPart;
        private boolean mIsSuffix;
    }
}
