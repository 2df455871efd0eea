/*
 * Base for screens whose texts come from cached localization dictionaries. On start it checks that
 * every key from getDictionaryKeys has text in LocalizationManager. If so, it reads the texts as
 * HTML in key order and passes them to prepareLocalizedViews and then setLocalizedItems. If any
 * key is missing, it subscribes to base-dictionary updates and asks the application to update
 * them. If refreshing is switched off before any texts were applied, getDefaultTexts is applied
 * instead, so setLocalizedItems receives either array in one call.
 */
package com.torrelio.ui.common;

import com.torrelio.MelneLinApplication;
import com.torrelio.util.UpdateKind;

import melnelin.LocalizationManager;
import melnelin.LocalizedInfoUpdater;
import melnelin.UpdateSubscriber;

public abstract class LocalizedInfoActivity extends MelneLinSlidingActivity {

    /**
     * Set once any texts, from dictionaries or defaults, have been applied; nothing resets it.
     */
    private boolean dictionariesLoaded;

    private final UpdateSubscriber dictionaryUpdateListener = new LocalizedInfoUpdater(this, UpdateKind.BaseDictionaries);

    protected abstract String[] getDictionaryKeys();

    protected abstract CharSequence[] getDefaultTexts();

    protected abstract void prepareLocalizedViews();

    protected abstract void setLocalizedItems(CharSequence... localized);

    public void initPullToRefresh() {
    }

    /**
     * @return true if dictionaries were loaded already
     */
    public static boolean isDictionariesLoaded(LocalizedInfoActivity activity) {
        return activity.dictionariesLoaded;
    }

    /**
     * @return true if all texts were found in the dictionaries and applied
     */
    public static boolean tryLoadDictionaries(LocalizedInfoActivity activity) {
        return activity.loadCachedDictionaries();
    }

    public static void forceApplyDefaults(LocalizedInfoActivity activity) {
        activity.applyDefaultTexts();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!loadCachedDictionaries()) { // Texts are missing, request a dictionaries update.
            addUpdateListener(dictionaryUpdateListener);
            MelneLinApplication.update(UpdateKind.BaseDictionaries);
        }
    }

    @Override
    public void resetRefreshing(boolean enable) {
        super.resetRefreshing(enable);
        // Refresh ended without dictionary texts, so the defaults are applied and the views are
        // not left without text.
        if (!enable && !dictionariesLoaded) {
            applyDefaultTexts();
        }
    }

    private boolean loadCachedDictionaries() {
        LocalizationManager dm = LocalizationManager.getInstance();
        String[] tags = getDictionaryKeys();
        boolean hasString = true;
        // Stops at the first missing key. An empty key array counts as all found and applies an
        // empty text array.
        for (String tag : tags) {
            if (!dm.hasText(tag)) {
                hasString = false;
                break;
            }
        }
        if (hasString) {
            // Filled in the same order as the keys, so setLocalizedItems can match texts to keys
            // by index.
            CharSequence[] txt = new CharSequence[tags.length];
            int i = 0;
            for (String tag : tags) {
                CharSequence value = dm.getHtmlText(tag);
                txt[i++] = value;
            }
            applyDictionaries(txt);
        }
        return hasString;
    }

    private void applyDictionaries(CharSequence... texts) {
        // Set before the subclass callbacks run.
        dictionariesLoaded = true;
        prepareLocalizedViews();
        setLocalizedItems(texts);
    }

    private void applyDefaultTexts() {
        applyDictionaries(getDefaultTexts());
    }
}
