package com.torrelio.appwidgets.currency;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import melnelin.CurrencyUpdateInfoCreator;

/**
 * Rate snapshot that can be parceled and persisted. The four static instances are sentinels
 * compared by reference, and their fields stay zero.
 */
public class CurrencyAppWidget$UpdateInfo implements Parcelable {
    public static final CurrencyAppWidget$UpdateInfo serviceUnavailable = new CurrencyAppWidget$UpdateInfo();
    public static final CurrencyAppWidget$UpdateInfo cached = new CurrencyAppWidget$UpdateInfo();
    public static final CurrencyAppWidget$UpdateInfo unchanged = new CurrencyAppWidget$UpdateInfo();
    public static final CurrencyAppWidget$UpdateInfo noInternet = new CurrencyAppWidget$UpdateInfo();

    @SuppressWarnings("WeakerAccess")
    public long updateTime;

    @SuppressWarnings("WeakerAccess")
    public float usdValue;
    @SuppressWarnings("WeakerAccess")
    public float usdDelta;

    @SuppressWarnings("WeakerAccess")
    public float eurValue;
    @SuppressWarnings("WeakerAccess")
    public float eurDelta;

    @SuppressWarnings("WeakerAccess")
    public float barValue;
    @SuppressWarnings("WeakerAccess")
    public float barDelta;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Values are read back by position, so this order must match the Parcel constructor field
        // for field.
        dest.writeLong(this.updateTime);
        dest.writeFloat(this.usdValue);
        dest.writeFloat(this.usdDelta);
        dest.writeFloat(this.eurValue);
        dest.writeFloat(this.eurDelta);
        dest.writeFloat(this.barValue);
        dest.writeFloat(this.barDelta);
    }

    /**
     * The keys must match those in load. Applying the editor is left to the caller.
     */
    public void save(SharedPreferences.Editor editor) {
        editor.putLong("appwidget_currency_update_time", updateTime);
        editor.putFloat("appwidget_currency_usd_value", usdValue);
        editor.putFloat("appwidget_currency_usd_delta", usdDelta);
        editor.putFloat("appwidget_currency_eur_value", eurValue);
        editor.putFloat("appwidget_currency_eur_delta", eurDelta);
        editor.putFloat("appwidget_currency_bar_value", barValue);
        editor.putFloat("appwidget_currency_bar_delta", barDelta);
    }

    public static CurrencyAppWidget$UpdateInfo load(SharedPreferences prefs) {
        // If the update time is missing, nothing was ever saved. The noInternet sentinel is
        // returned, and showInfo renders it as the no-internet error.
        if (!prefs.contains("appwidget_currency_update_time")) {
            return noInternet;
        }

        // This is a new instance, never a sentinel, so showInfo treats it as real rates. Any
        // missing rate key defaults to 0.
        CurrencyAppWidget$UpdateInfo updateInfo = new CurrencyAppWidget$UpdateInfo();
        updateInfo.updateTime = prefs.getLong("appwidget_currency_update_time", 0L);
        updateInfo.usdValue = prefs.getFloat("appwidget_currency_usd_value", 0f);
        updateInfo.usdDelta = prefs.getFloat("appwidget_currency_usd_delta", 0f);
        updateInfo.eurValue = prefs.getFloat("appwidget_currency_eur_value", 0f);
        updateInfo.eurDelta = prefs.getFloat("appwidget_currency_eur_delta", 0f);
        updateInfo.barValue = prefs.getFloat("appwidget_currency_bar_value", 0f);
        updateInfo.barDelta = prefs.getFloat("appwidget_currency_bar_delta", 0f);
        return updateInfo;
    }

    /**
     * Android requires this CREATOR field to rebuild instances from a Parcel.
     */
    public static final Creator<CurrencyAppWidget$UpdateInfo> CREATOR = new CurrencyUpdateInfoCreator();

    public CurrencyAppWidget$UpdateInfo() {
    }

    @SuppressWarnings("WeakerAccess")
    public CurrencyAppWidget$UpdateInfo(Parcel in) {
        this.updateTime = in.readLong();
        this.usdValue = in.readFloat();
        this.usdDelta = in.readFloat();
        this.eurValue = in.readFloat();
        this.eurDelta = in.readFloat();
        this.barValue = in.readFloat();
        this.barDelta = in.readFloat();
    }
}
