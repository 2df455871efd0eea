/*
 * Drives widgets that show three exchange rates with their changes; every instance shares one view
 * state. startUpdate shows a spinner, arms a timeout alarm and starts
 * CurrencyAppWidgetUpdateService, while showInfo renders the UpdateInfo it is given, cancels the
 * alarm and restores the refresh button. UpdateInfo holds the rates, supplies static marker
 * instances for the cached, unchanged, unavailable and no-internet outcomes, and round-trips
 * through a Parcel or shared preferences. Connectivity broadcasts trigger a refresh once stored
 * rates are older than the configured interval.
 */
package com.torrelio.appwidgets.currency;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RemoteViews;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;

import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

import melnelin.AppWidgetPreferences;
import melnelin.BaseAppWidgetProvider;
import melnelin.DateTimeUtils;
import com.torrelio.data.network.HttpManager;
import melnelin.WidgetIdsHelper;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import melnelin.CurrencyUpdateInfoCreator;

public class CurrencyAppWidget extends BaseAppWidgetProvider {
    /**
     * Two fixed decimals, for example 73.456 becomes "73.46".
     */
    private static final DecimalFormat rateFormat = new DecimalFormat("0.00");
    /**
     * Always signed: 0.5 becomes "+0.50" and -1.2 becomes "-1.20".
     */
    private static final DecimalFormat deltaFormat = new DecimalFormat("+0.00;-0.00");
    /**
     * Delay before the wrong-data status reverts to the last update time.
     */
    private static final long retryDelayMillis = TimeUnit.SECONDS.toMillis(3);

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        MelneLinApplication.trackUXEventWithGroup(R.string.analytics_group_app_widget, R.string.analytics_group_app_widget_currency_created);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] ids) {
        // All widget ids share one state, so the ids are ignored and one update covers every
        // instance.
        startUpdate(context);
    }

    public static void startUpdate(Context context) {
        showProgress(context);
        context.startService(new Intent(context, CurrencyAppWidgetUpdateService.class));
    }

    /**
     * Renders an update result, then resets the tap target, cancels the timeout alarm and swaps
     * the spinner back for refresh.
     */
    public static void showInfo(Context context, UpdateInfo info) {
        AppWidgetPreferences prefs = MelneLinApplication.getPermanentPreferencesManager();

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget_currency);

        // Markers are compared by reference, so only the static instances themselves select these
        // branches.
        if (info == UpdateInfo.cached) {
            UpdateInfo cached = prefs.getCurrencyUpdateInfo();
            // load returns noInternet when nothing has been saved, so this branch means there are
            // no stored rates: it shows the current time and the no-internet error.
            if (cached == UpdateInfo.noInternet) {
                showUpdatedTime(context, views, System.currentTimeMillis());
                showError(context, views, R.string.appwidget_currency_no_internet);
            } else {
                // Stored rates are shown under a wrong-data status that scheduleErrorHide reverts
                // after three seconds.
                showWrongData(context, views);
                setRates(context, views, cached);
            }
        } else if (info == UpdateInfo.serviceUnavailable) {
            showUpdatedTime(context, views, System.currentTimeMillis());
            showError(context, views, R.string.appwidget_currency_service_unavailable);
        } else if (info != UpdateInfo.unchanged) {
            // Fresh rates show the stored update time rather than info.updateTime.
            long time = getLastUpdateTime();

            showUpdatedTime(context, views, time);
            setRates(context, views, info);
        }

        // Tapping anywhere on the content sends START, which onWidgetReceived turns into
        // startUpdate.
        Intent retryIntent = new Intent("com.torrelio.CURRENCY_APPWIDGET_NETWORK_UPDATE_START");
        views.setOnClickPendingIntent(R.id.appwidget_currency_content,
                PendingIntent.getBroadcast(context, "com.torrelio.CURRENCY_APPWIDGET_NETWORK_UPDATE_START".hashCode(),
                        retryIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        pushViews(context, views);
        cancelUpdate(context);
        showRefresh(context);
    }

    /**
     * Float fields widen to double; each rate is coloured by the sign of its own delta.
     */
    private static void setRates(Context context, RemoteViews views, UpdateInfo info) {
        setErrorVisible(views, false);

        setRate(context, views, R.id.appwidget_currency_usd_value, info.usdValue, info.usdDelta);
        setDelta(context, views, R.id.appwidget_currency_usd_delta, info.usdDelta);
        setRate(context, views, R.id.appwidget_currency_eur_value, info.eurValue, info.eurDelta);
        setDelta(context, views, R.id.appwidget_currency_eur_delta, info.eurDelta);
        setRate(context, views, R.id.appwidget_currency_bar_value, info.barValue, info.barDelta);
        setDelta(context, views, R.id.appwidget_currency_bar_delta, info.barDelta);
    }

    private static void showError(Context context, RemoteViews views, int messageRes) {
        setErrorVisible(views, true);
        views.setTextViewText(R.id.appwidget_currency_error, context.getString(messageRes));
    }

    private static void showUpdatedTime(Context context, RemoteViews views, long time) {
        // Appends the formatted time, painted opaque white, after the updated label.
        SpannableString timeSpannable = new SpannableString(DateTimeUtils.formatDayMonthTime(time));
        timeSpannable.setSpan(new ForegroundColorSpan(0xFFFFFFFF), 0, timeSpannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        views.setTextViewText(R.id.appwidget_currency_status,
                new SpannableStringBuilder(context.getString(R.string.appwidget_currency_updated)).append(timeSpannable));
    }

    private static void showWrongData(Context context, RemoteViews views) {
        views.setTextViewText(R.id.appwidget_currency_status, context.getString(R.string.appwidget_currency_status_wrong_data));

        // The status reverts only when the alarm fires; showProgress cancels it if a new update
        // starts first.
        scheduleErrorHide(context);
    }

    private static long getLastUpdateTime() {
        AppWidgetPreferences prefs = MelneLinApplication.getPermanentPreferencesManager();
        long time = prefs.getCurrencyUpdateTime();
        // A stored time of 0 means none was saved, so the current time is shown instead of the
        // epoch.
        if (time == 0L) {
            time = System.currentTimeMillis();
        }
        return time;
    }

    private static void setRate(Context context, RemoteViews views, int viewId, double value, double delta) {
        views.setTextViewText(viewId, rateFormat.format(value));
        // A zero change counts as a rise and is shown green.
        if (delta >= 0) {
            views.setTextColor(viewId, context.getResources().getColor(R.color.widget_currency_green));
        } else {
            views.setTextColor(viewId, context.getResources().getColor(R.color.widget_currency_red));
        }
    }

    private static void setErrorVisible(RemoteViews views, boolean error) {
        // Either the three rate rows or the error text is visible, never both.
        views.setViewVisibility(R.id.appwidget_currency_usd_container, visibilityFor(!error));
        views.setViewVisibility(R.id.appwidget_currency_eur_container, visibilityFor(!error));
        views.setViewVisibility(R.id.appwidget_currency_bar_container, visibilityFor(!error));
        views.setViewVisibility(R.id.appwidget_currency_error, visibilityFor(error));
    }

    private static int visibilityFor(boolean visible) {
        return visible ? View.VISIBLE : View.GONE;
    }

    private static void setDelta(Context context, RemoteViews views, int view, double delta) {
        // The sign comes from deltaFormat, and the colour rule matches setRate, so a 0 delta reads
        // "+0.00" in green.
        SpannableString deltaSpannable = new SpannableString(deltaFormat.format(delta));

        int color;
        if (delta >= 0) {
            color = context.getResources().getColor(R.color.widget_currency_green);
        } else {
            color = context.getResources().getColor(R.color.widget_currency_red);
        }

        deltaSpannable.setSpan(new ForegroundColorSpan(color), 0, deltaSpannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        views.setTextViewText(view, new SpannableStringBuilder(context.getString(R.string.appwidget_currency_delta)).append(deltaSpannable));
    }

    @Override
    public void onWidgetReceived(Context context, Intent intent) {
        super.onWidgetReceived(context, intent);

        // START comes from a content tap.
        if ("com.torrelio.CURRENCY_APPWIDGET_NETWORK_UPDATE_START".equals(intent.getAction())) {
            startUpdate(context);
        } else if ("com.torrelio.CURRENCY_APPWIDGET_NETWORK_UPDATE_STOP".equals(intent.getAction())) {
            // STOP comes from the timeout alarm when no result arrived in time.
            showRefresh(context);
        } else if ("com.torrelio.CURRENCY_APPWIDGET_ERROR_STATUS_HIDE".equals(intent.getAction())) {
            // ERROR_STATUS_HIDE comes from scheduleErrorHide and replaces the wrong-data status
            // with the last update time.
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget_currency);
            showUpdatedTime(context, views, getLastUpdateTime());
            pushViews(context, views);
        } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())
                || "android.net.wifi.WIFI_STATE_CHANGED".equals(intent.getAction())) {
            // A stored time of 0 makes the difference huge, so a widget that never loaded
            // refreshes on the first connection; the resource integer is compared as milliseconds.
            long time = MelneLinApplication.getPermanentPreferencesManager().getCurrencyUpdateTime();
            boolean hasNetwork = MelneLinApplication.isNetworkConnected();
            // refresh once the network is back and the cached rates are older than the update interval
            if (System.currentTimeMillis() - time > context.getResources().getInteger(R.integer.appwidget_currency_update_time) && hasNetwork) {
                startUpdate(context);
            }
        }
    }

    private static void showProgress(Context context) {
        // The partial update keeps the current rates visible, and cancelling the error-hide alarm
        // stops it firing during the update.
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget_currency);
        views.setViewVisibility(R.id.appwidget_currency_progress, View.VISIBLE);
        views.setViewVisibility(R.id.appwidget_currency_refresh, View.GONE);
        pushViews(context, views);

        scheduleUpdate(context);
        cancelErrorHide(context);
    }

    public static void showRefresh(Context context) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget_currency);
        views.setViewVisibility(R.id.appwidget_currency_progress, View.GONE);
        views.setViewVisibility(R.id.appwidget_currency_refresh, View.VISIBLE);
        pushViews(context, views);

        cancelUpdate(context);
    }

    private static void scheduleUpdate(Context context) {
        // Arms the STOP broadcast after HttpManager.DEFAULT_TIMEOUT_MS; onWidgetReceived turns it
        // into showRefresh unless showInfo or showRefresh cancels it first.
        PendingIntent intent = buildUpdateIntent(context);
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        manager.cancel(intent);
        manager.set(AlarmManager.RTC, System.currentTimeMillis() + HttpManager.DEFAULT_TIMEOUT_MS, intent);
    }

    private static void cancelUpdate(Context context) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        manager.cancel(buildUpdateIntent(context));
    }

    private static PendingIntent buildUpdateIntent(Context context) {
        Intent intent = new Intent("com.torrelio.CURRENCY_APPWIDGET_NETWORK_UPDATE_STOP");
        // A fixed request code from the action string gives one shared PendingIntent for all
        // currency widgets.
        return PendingIntent.getBroadcast(context, "com.torrelio.CURRENCY_APPWIDGET_NETWORK_UPDATE_STOP".hashCode(),
                intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private static void scheduleErrorHide(Context context) {
        PendingIntent intent = buildErrorHideIntent(context);
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        manager.cancel(intent);
        // RTC alarm three seconds from now, which does not wake a sleeping device.
        manager.set(AlarmManager.RTC, System.currentTimeMillis() + retryDelayMillis, intent);
    }

    private static void cancelErrorHide(Context context) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        manager.cancel(buildErrorHideIntent(context));
    }

    private static PendingIntent buildErrorHideIntent(Context context) {
        Intent intent = new Intent("com.torrelio.CURRENCY_APPWIDGET_ERROR_STATUS_HIDE");
        return PendingIntent.getBroadcast(context, "com.torrelio.CURRENCY_APPWIDGET_ERROR_STATUS_HIDE".hashCode(),
                intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private static void pushViews(Context context, RemoteViews views) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // Every currency widget receives the same partial update; views not set in this
        // RemoteViews keep their content.
        int[] ids = WidgetIdsHelper.getWidgetIds(context, CurrencyAppWidget.class);
        for (int id : ids) {
            manager.partiallyUpdateAppWidget(id, views);
        }
    }

    /**
     * Rate snapshot; the four static instances are empty markers that showInfo recognises by
     * reference.
     */
    public static class UpdateInfo implements Parcelable {
        public static final UpdateInfo serviceUnavailable = new UpdateInfo();
        public static final UpdateInfo cached = new UpdateInfo();
        public static final UpdateInfo unchanged = new UpdateInfo();
        public static final UpdateInfo noInternet = new UpdateInfo();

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
            // Field order here must match the read order in the Parcel constructor.
            dest.writeLong(this.updateTime);
            dest.writeFloat(this.usdValue);
            dest.writeFloat(this.usdDelta);
            dest.writeFloat(this.eurValue);
            dest.writeFloat(this.eurDelta);
            dest.writeFloat(this.barValue);
            dest.writeFloat(this.barDelta);
        }

        public void save(SharedPreferences.Editor editor) {
            // Keys must match those read by load; committing the editor is left to the caller.
            editor.putLong("appwidget_currency_update_time", updateTime);
            editor.putFloat("appwidget_currency_usd_value", usdValue);
            editor.putFloat("appwidget_currency_usd_delta", usdDelta);
            editor.putFloat("appwidget_currency_eur_value", eurValue);
            editor.putFloat("appwidget_currency_eur_delta", eurDelta);
            editor.putFloat("appwidget_currency_bar_value", barValue);
            editor.putFloat("appwidget_currency_bar_delta", barDelta);
        }

        public static UpdateInfo load(SharedPreferences prefs) {
            // The update-time key marks a saved snapshot; without it the noInternet marker is
            // returned, which showInfo treats as no stored rates.
            if (!prefs.contains("appwidget_currency_update_time")) {
                return noInternet;
            }

            UpdateInfo updateInfo = new UpdateInfo();
            updateInfo.updateTime = prefs.getLong("appwidget_currency_update_time", 0L);
            updateInfo.usdValue = prefs.getFloat("appwidget_currency_usd_value", 0f);
            updateInfo.usdDelta = prefs.getFloat("appwidget_currency_usd_delta", 0f);
            updateInfo.eurValue = prefs.getFloat("appwidget_currency_eur_value", 0f);
            updateInfo.eurDelta = prefs.getFloat("appwidget_currency_eur_delta", 0f);
            updateInfo.barValue = prefs.getFloat("appwidget_currency_bar_value", 0f);
            updateInfo.barDelta = prefs.getFloat("appwidget_currency_bar_delta", 0f);
            return updateInfo;
        }

        public static final Creator<UpdateInfo> CREATOR = new CurrencyUpdateInfoCreator();

        public UpdateInfo() {
        }

        @SuppressWarnings("WeakerAccess")
        public UpdateInfo(Parcel in) {
            // Reads in the order writeToParcel writes; a rebuilt instance is never one of the
            // static markers.
            this.updateTime = in.readLong();
            this.usdValue = in.readFloat();
            this.usdDelta = in.readFloat();
            this.eurValue = in.readFloat();
            this.eurDelta = in.readFloat();
            this.barValue = in.readFloat();
            this.barDelta = in.readFloat();
        }
    }
}
