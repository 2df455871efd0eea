/*
 * Shows the settings list plus two choice popups, one for payment source and one for language. On
 * creation it subscribes to dictionary and card updates, builds both popups and the menu adapter,
 * then fills the list from MenuItem values filtered by SMS feature flags and card count. Static
 * accessors hand this instance's popups, adapter, request callback and list rebuild to other
 * classes, and TargetLanguage maps each language choice to its stored preference value.
 */
package com.torrelio.ui.settings;

import android.os.Bundle;
import android.widget.ListView;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.ui.common.MelneLinSlidingActivity;
import com.torrelio.util.UpdateKind;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import melnelin.ChoicePopup;
import melnelin.LanguageSelectionProvider;
import melnelin.MenuItemAdapter;
import melnelin.PaymentSourceSelectionProvider;
import melnelin.PreferencesMenuClickListener;
import melnelin.PreferencesRequestCallback;
import melnelin.PreferencesToggleListener;
import melnelin.PreferencesUpdateListener;
import melnelin.UpdateSubscriber;
import android.content.res.Resources;
import com.torrelio.data.dicts.LanguageManager.PrefsLanguage;

public class PreferencesActivity extends MelneLinSlidingActivity {

    /**
     * Fixed order of selectable languages, system default first; wrapped unmodifiable so callers
     * of getTargetLanguages cannot change it.
     */
    private static final List<TargetLanguage> targetLanguages = Collections.unmodifiableList(Arrays.asList(
            TargetLanguage.System,
            TargetLanguage.Russian,
            TargetLanguage.English
    ));

    private MenuItemAdapter menuAdapter;
    private PreferencesRequestCallback menuListener = new PreferencesRequestCallback(this);
    /**
     * Registered in onCreate for base dictionary and card updates only.
     */
    private final UpdateSubscriber updateListener = new PreferencesUpdateListener(this,
            UpdateKind.BaseDictionaries,
            UpdateKind.Cards);
    private ChoicePopup leftMenu;
    private ChoicePopup rightMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferences);
        addUpdateListener(updateListener);
        ListView listView = (ListView) findViewById(R.id.list_view);
        setActionBarTitleResId(R.string.left_menu_settings);
        leftMenu = new ChoicePopup(this);
        leftMenu.setDataSource(new PaymentSourceSelectionProvider(this));
        // The payment-source popup stays open after an item click, while the language popup
        // closes.
        leftMenu.setDismissOnItemClick(false);
        rightMenu = new ChoicePopup(this);
        rightMenu.setDataSource(new LanguageSelectionProvider(this));
        rightMenu.setDismissOnItemClick(true);


        // The adapter must exist before needsRelogin runs, because that method sets its items.
        menuAdapter = new MenuItemAdapter(this);
        menuAdapter.setToggleListener(new PreferencesToggleListener(this));
        needsRelogin();

        listView.setAdapter(menuAdapter);
        listView.setOnItemClickListener(new PreferencesMenuClickListener(this));
    }

    private void needsRelogin() {
        // Starts from every MenuItem in declaration order and removes entries whose feature is
        // off. Example: SMS parsing disabled, SMS operations enabled and no cards leave PIN,
        // Language, Notification and SmsOperations.
        List<MenuItem> menuItems = new ArrayList<>();

        Collections.addAll(menuItems, MenuItem.values());
        if (!MelneLinApplication.getPreferencesManager().isSmsParsingGlobalEnabled()) {
            menuItems.remove(MenuItem.SmsBalance);
        }
        if (!MelneLinApplication.getPreferencesManager().isSmsOperationsGlobalEnabled()) {
            menuItems.remove(MenuItem.SmsOperations);
        }
        // Payment source choice is offered only when the user has at least one card.
        if (MelneLinApplication.getUserInfoManager().getAllCards().size() < 1) {
            menuItems.remove(MenuItem.PaymentSource);
        }

        menuAdapter.setItems(menuItems);
        // Notified after setItems so an attached list redraws when this runs again through
        // refreshMenuItems.
        menuAdapter.notifyDataSetChanged();
    }

    /**
     * Lets other classes rebuild the filtered list on a given instance.
     */
    public static void refreshMenuItems(PreferencesActivity activity) {
        activity.needsRelogin();
    }

    public static ChoicePopup getLeftMenu(PreferencesActivity activity) {
        return activity.leftMenu;
    }

    public static ChoicePopup getRightMenu(PreferencesActivity activity) {
        return activity.rightMenu;
    }

    public static MenuItemAdapter getMenuAdapter(PreferencesActivity activity) {
        return activity.menuAdapter;
    }

    public static PreferencesRequestCallback getMenuListener(PreferencesActivity activity) {
        return activity.menuListener;
    }

    public static List<TargetLanguage> getTargetLanguages() {
        return targetLanguages;
    }

    public enum TargetLanguage {
        System(R.string.language_system, PrefsLanguage.LANG_SYSTEM),
        Russian(R.string.language_russian, PrefsLanguage.LANG_RU),
        /**
         * Each entry pairs a display-name string resource with the preference value stored for
         * that choice.
         */
        English(R.string.language_english, PrefsLanguage.LANG_EN),;
        private final int title;
        private final PrefsLanguage mPrefsLanguage;

        private TargetLanguage(int title, PrefsLanguage prefsLanguage) {
            this.title = title;
            mPrefsLanguage = prefsLanguage;
        }

        /**
         * Resolved against the Resources passed in, so the title follows that object's locale.
         */
        public final String getLocalizedTitle(Resources resources) {
            return resources.getString(title);
        }

        public final PrefsLanguage getPrefsLanguage() {
            return mPrefsLanguage;
        }
    }
}
