/*
 * Feeds the language pick list on the preferences screen. getAdapter builds name/value rows whose
 * name is the language code and whose value is its localized title. onItemSelected turns the
 * picked code back into a preference language and asks the activity to switch only if it differs
 * from the saved one.
 */
package melnelin;

import android.widget.BaseAdapter;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.dicts.LanguageManager;
import com.torrelio.data.model.NameValue;
import com.torrelio.ui.settings.PreferencesActivity;

import java.util.ArrayList;
import java.util.List;

public class LanguageSelectionProvider implements ChooseListItems {
    final PreferencesActivity activity;
    private NameValueListAdapter adapter;

    public LanguageSelectionProvider(final PreferencesActivity activity) {
        this.activity = activity;
    }

    public LanguageSelectionProvider(final PreferencesActivity activity, final PreferencesToggleListener toggleListener) {
        this(activity);
    }

    @Override
    public void onItemSelected(final int index, final NameValue value) {
        // value.getName() holds the code that buildLanguageItems stored, so it maps back to the
        // same language.
        final LanguageManager.PrefsLanguage pl = LanguageManager.PrefsLanguage.fromLangCode(value.getName());
        // Picking the language already in effect skips changeLanguage entirely.
        if (MelneLinApplication.getPreferencesManager().getPrefsLanguage() != pl) {
            activity.changeLanguage(value.getName(), true);
        }
    }

    @Override
    public BaseAdapter getAdapter() {
        if (adapter == null) {
            adapter = new NameValueListAdapter(activity);
        }

        // The list is rebuilt on every call so titles follow the current resources, while the
        // adapter itself is created once and reused.
        final List<NameValue> items = buildLanguageItems();
        adapter.setItems(items);
        return adapter;
    }

    /**
     * Формирует список преобразований языкового кода в описание
     *
     * @return список записей вида {код языка}:{описание языка}
     */
    private List<NameValue> buildLanguageItems() {
        List<NameValue> items = new ArrayList<NameValue>(PreferencesActivity.getTargetLanguages().size());

        for (PreferencesActivity.TargetLanguage item : PreferencesActivity.getTargetLanguages()) {
            items.add(new NameValue(item.getPrefsLanguage().toLangCode(),
                    item.getLocalizedTitle(activity.getResources())));
        }
        return items;
    }

    @Override
    public CharSequence getTitle() {
        return activity.getString(R.string.preferences_language_menu_title);
    }
}
