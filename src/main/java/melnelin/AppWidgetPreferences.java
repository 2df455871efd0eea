/*
 * Stores per-widget settings for home-screen widgets in one private SharedPreferences file. Each
 * favorite or balance entry is keyed by a prefix plus the widget id, so widget 42's favorite id
 * lives under "APPWIDGET_FAVORITE_ID_42". Callers get an instance through create and read with the
 * getters, which fall back to defaults for missing keys. The remove methods clear a widget's keys.
 * Currency data is not per widget: it is one update time plus whatever the update info writes
 * itself.
 */
package melnelin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.torrelio.appwidgets.currency.CurrencyAppWidget;

@SuppressLint("CommitPrefEdits")
public class AppWidgetPreferences {
	/**
	 * Opened in the constructor; every accessor reads or edits this one file.
	 */
	private SharedPreferences preferences;

	private static final String PREFERENCE_NAME = "PermanentPreferencesManager";

	// local data
	private static final String APPWIDGET_FAVORITE_ID_PREFIX = "APPWIDGET_FAVORITE_ID_";
	private static final String APPWIDGET_FAVORITE_PHONE_PREFIX = "APPWIDGET_FAVORITE_PHONE_";
	private static final String APPWIDGET_BALANCE_PHONE_PREFIX = "APPWIDGET_BALANCE_PHONE_";

	// Currency
	private static final String APPWIDGET_CURRENCY_UPDATE_TIME = "APPWIDGET_CURRENCY_UPDATE_TIME";

	private AppWidgetPreferences(Context context) {
		preferences = context.getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE);
	}

	public static AppWidgetPreferences create(Context context) {
		return new AppWidgetPreferences(context);
	}

	// Favorite
	public long getFavoriteId(int widgetId) {
		// Returns -1 when no favorite was saved for this widget.
		return preferences.getLong(APPWIDGET_FAVORITE_ID_PREFIX + widgetId, -1);
	}

	public String getFavoritePhone(int widgetId) {
		return preferences
				.getString(APPWIDGET_FAVORITE_PHONE_PREFIX + widgetId, "");
	}

	/**
	 * Both keys go through one editor, so the id and the phone are written together. commit writes
	 * synchronously, while the remove methods use apply, which writes in the background.
	 */
	public void setFavorite(int widgetId, String phone, long favoriteId) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong(APPWIDGET_FAVORITE_ID_PREFIX + widgetId, favoriteId);
		editor.putString(APPWIDGET_FAVORITE_PHONE_PREFIX + widgetId, phone);
		editor.commit();
	}

	public void removeFavorite(int widgetId) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove(APPWIDGET_FAVORITE_ID_PREFIX + widgetId);
		editor.remove(APPWIDGET_FAVORITE_PHONE_PREFIX + widgetId);
		editor.apply();
	}

	// Balance
	public void setBalancePhone(int widgetId, String phone) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(APPWIDGET_BALANCE_PHONE_PREFIX + widgetId, phone);
		editor.commit();
	}

	public String getBalancePhone(int widgetId) {
		return preferences
				.getString(APPWIDGET_BALANCE_PHONE_PREFIX + widgetId, "");
	}

	public void removeBalancePhone(int widgetId) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove(APPWIDGET_BALANCE_PHONE_PREFIX + widgetId);
		editor.apply();
	}

	public long getCurrencyUpdateTime() {
		// Returns 0 when no currency update was ever saved.
		return preferences.getLong(APPWIDGET_CURRENCY_UPDATE_TIME, 0L);
	}

	public void setCurrencyUpdateInfo(CurrencyAppWidget.UpdateInfo updateInfo) {
		SharedPreferences.Editor editor = preferences.edit();
		// The update info writes its own entries into this same editor, so they and the time below
		// are stored in one commit.
		updateInfo.save(editor);
		editor.putLong(APPWIDGET_CURRENCY_UPDATE_TIME, updateInfo.updateTime);
		editor.commit();
	}

	public CurrencyAppWidget.UpdateInfo getCurrencyUpdateInfo() {
		return CurrencyAppWidget.UpdateInfo.load(preferences);
	}
}
