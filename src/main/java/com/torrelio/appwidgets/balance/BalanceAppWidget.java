/*
 * Drives a home-screen widget that shows one card's balance for the phone number stored against
 * each widget id. A refresh begins with startUpdate, which pushes a spinner through showProgress,
 * arms a stop alarm, and hands the phone to BalanceAppWidgetUpdateService. updatePhoneWidgets and
 * updateAppWidget render cards through buildViews, which also hides the spinner and cancels that
 * alarm. If the alarm fires first, its STOP broadcast reaches onWidgetReceived and showRefresh
 * restores the refresh button. Updates are partial and reach only widget ids whose stored phone
 * matches.
 */
package com.torrelio.appwidgets.balance;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.RemoteViews;

import com.google.common.base.MoreObjects;
import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.CardInfo;
import com.torrelio.gcm.GcmActionType;
import com.torrelio.gcm.PushActivityType;
import com.torrelio.util.MdmUtils;
import com.torrelio.util.MdmUtils.LiveState;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONObject;

import melnelin.AppWidgetPreferences;
import melnelin.BaseAppWidgetProvider;
import melnelin.CardsHolder;
import melnelin.CollectionUtils;
import com.torrelio.data.network.HttpManager;
import melnelin.PushIntentFactory;
import melnelin.TextFormatUtils;
import melnelin.WidgetIdsHelper;

public class BalanceAppWidget extends BaseAppWidgetProvider {
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        // Logs an analytics event when the platform reports the first balance widget being placed.
        MelneLinApplication.trackUXEventWithGroup(R.string.analytics_group_app_widget, R.string.analytics_group_app_widget_balance_created);
    }

    @Override
    public void onDeleted(Context context, int[] ids) {
        // Each removed widget drops its stored phone, so pushViews no longer matches it.
        for (int id : ids) {
            MelneLinApplication.getPermanentPreferencesManager().removeBalancePhone(id);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] ids) {
        // Guards against starting more than one network update in a single call when several
        // widgets share the signed-in phone.
        boolean hasOurPhone = false;
        AppWidgetPreferences prefs = MelneLinApplication.getPermanentPreferencesManager();
        ids = WidgetIdsHelper.filterWidgetIds(context, ids, BalanceAppWidget.class);
        String ourPhone = MelneLinApplication.getPreferencesManager().getPhoneNumber();

        for (int id : ids) {
            // ids marked with -1 are skipped
            if (id == -1) {
                continue;
            }

            // A widget bound to another phone, or to none, gets CardsHolder.EMPTY rendered instead
            // of a network call.
            String phone = prefs.getBalancePhone(id);
            if (TextUtils.equals(phone, ourPhone)) {
                if (!hasOurPhone) {
                    hasOurPhone = true;
                    // One startUpdate is enough for every widget with this phone, because
                    // pushViews matches widgets by phone rather than by id.
                    startUpdate(context, ourPhone);
                }
            } else {
                updateAppWidget(context, id, CardsHolder.EMPTY);
            }
        }
    }

    public static void updateWidget(Context context, String phone) {
        // Renders CardsHolder.EMPTY for every widget bound to phone.
        updatePhoneWidgets(context, phone, CardsHolder.EMPTY);
    }

    /**
     * Shows the spinner and arms the stop alarm before the service starts. If no result arrives
     * within HttpManager.DEFAULT_TIMEOUT_MS, the spinner is replaced by the refresh button.
     */
    public static void startUpdate(Context context, String phone) {
        showProgress(context, phone);
        Intent intent = new Intent(context, BalanceAppWidgetUpdateService.class);
        intent.putExtra("EXTRA_PHONE_NUMBER", phone);
        context.startService(intent);
    }

    public static void updateAppWidget(Context context, int id, CardsHolder cards) {
        // Uses the phone stored for this id; a null stored phone becomes the empty string inside
        // buildViews.
        RemoteViews views = buildViews(context, MelneLinApplication.getPermanentPreferencesManager().getBalancePhone(id), cards);
        AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(id, views);
    }

    public static void updatePhoneWidgets(Context context, String phone, CardsHolder cards) {
        // Builds the views once and pushes the same views to every widget bound to phone.
        RemoteViews views = buildViews(context, phone, cards);
        pushViews(context, phone, views);
    }

    /**
     * Builds a full view state from the picked card: amount, number, blocked badge, tap targets,
     * and visibility of the refresh button and not-found label, with the spinner hidden. It also
     * cancels the stop alarm for the phone, so a render that follows startUpdate prevents the
     * later STOP broadcast.
     */
    private static RemoteViews buildViews(Context context, String phone, CardsHolder cards) {
        // The empty-string fallback lets phone.hashCode() below work when no phone is stored.
        phone = MoreObjects.firstNonNull(phone, "");
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget_balance);

        CharSequence amount = "";
        CharSequence cardNumber = "";
        boolean blocked = false;
        Intent contentIntent;

        if (!CollectionUtils.isEmpty(cards.cards)) {
            CardInfo card = pickCard(cards.cards);
            LiveState cardState = MdmUtils.getLiveState(card);

            // Only an active card with a non-null balance shows an amount; every other case leaves
            // amount empty.
            if (cardState == LiveState.ACTIVE) {
                BigDecimal balance = card.getExtension().getBalance();
                if (balance != null) {
                    String currency = MelneLinApplication.getApplicationResources().getString(R.string.currency_rur);
                    SpannableString amountSpan = new SpannableString(TextFormatUtils.formatAmount(balance).concat(" ").concat(currency));
                    // Shrinks just the currency suffix to 8dp: with a 7-character amount and a
                    // 3-character currency the text is 11 characters long, and the span covers
                    // indices 8 to 11.
                    amountSpan.setSpan(new AbsoluteSizeSpan(8, true), amountSpan.length() - currency.length(), amountSpan.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    amount = amountSpan;
                }
            }

            // The blocked badge shows only for BLOCKED; other non-active states show the number
            // with no amount or badge.
            blocked = cardState == LiveState.BLOCKED;
            cardNumber = card != null ? card.getFormattedNumber() : "";

            views.setViewVisibility(R.id.widgets_balance_not_found, View.GONE);

            JSONObject json = new JSONObject();
            //noinspection EmptyCatchBlock
            try {
                // Tapping the content opens the card info screen for this card through a
                // push-style intent.
                json.put("activity_name", PushActivityType.CARD_INFO);
                json.put("card_id", card.getId());
            } catch (Exception ignore) {
            }
            contentIntent = PushIntentFactory.buildIntent(context, GcmActionType.PUSH_ACTIVITY, json);
            // The refresh button sends START back to onWidgetReceived with the phone; the request
            // code from the phone's hash gives each phone its own pending intent, and
            // FLAG_UPDATE_CURRENT refreshes its extras.
            Intent reloadIntent = new Intent("com.torrelio.BALANCE_APPWIDGET_NETWORK_UPDATE_START");
            reloadIntent.putExtra("EXTRA_PHONE_NUMBER", phone);
            views.setOnClickPendingIntent(R.id.widgets_balance_refresh,
                    PendingIntent.getBroadcast(context, phone.hashCode(), reloadIntent, PendingIntent.FLAG_UPDATE_CURRENT));

            views.setViewVisibility(R.id.widgets_balance_refresh, View.VISIBLE);
        } else {
            views.setViewVisibility(R.id.widgets_balance_not_found, View.VISIBLE);
            // With no cards, tapping the content opens a dialog instead, and refresh is hidden.
            contentIntent = new Intent(context, NoInfoDialogActivity.class);

            views.setViewVisibility(R.id.widgets_balance_refresh, View.GONE);
        }

        views.setTextViewText(R.id.widgets_balance_amount, amount);
        views.setTextViewText(R.id.widgets_balance_card_number, cardNumber);
        views.setViewVisibility(R.id.widgets_balance_blocked, blocked ? View.VISIBLE : View.GONE);
        views.setOnClickPendingIntent(R.id.widgets_balance_content,
                PendingIntent.getActivity(context, phone.hashCode(), contentIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        views.setViewVisibility(R.id.widgets_balance_progress, View.GONE);
        cancelAlarm(context, phone);
        return views;
    }

    // Prefers the first active card, then the last card in any other known state, then the last unknown one.
    private static CardInfo pickCard(List<CardInfo> cards) {
        CardInfo active = null, other = null, unknown = null;
        for (CardInfo card : cards) {
            LiveState state = MdmUtils.getLiveState(card);
            if (state == LiveState.ACTIVE) {
                active = card;
                break;
            } else if (state == LiveState.UNKNOWN) {
                unknown = card;
            } else {
                other = card;
            }
        }
        // For states UNKNOWN, BLOCKED, UNKNOWN the result is the BLOCKED card; a non-empty list
        // always yields a card, since every card lands in one of the three slots.
        if (active != null) {
            return active;
        } else if (other != null) {
            return other;
        }
        return unknown;
    }

    @Override
    public void onWidgetReceived(Context context, Intent intent) {
        super.onWidgetReceived(context, intent);

        // START comes from the refresh button: only the signed-in phone triggers a network update,
        // and any other phone is re-rendered with the empty holder.
        if ("com.torrelio.BALANCE_APPWIDGET_NETWORK_UPDATE_START".equals(intent.getAction())) {
            String phone = intent.getStringExtra("EXTRA_PHONE_NUMBER");
            if (!TextUtils.isEmpty(phone)) {
                if (TextUtils.equals(MelneLinApplication.getPreferencesManager().getPhoneNumber(), phone)) {
                    startUpdate(context, phone);
                } else {
                    updateWidget(context, phone);
                }
            }
        } else if ("com.torrelio.BALANCE_APPWIDGET_NETWORK_UPDATE_STOP".equals(intent.getAction())) {
            // STOP comes from the timeout alarm and brings back the refresh button.
            String phone = intent.getStringExtra("EXTRA_PHONE_NUMBER");
            if (!TextUtils.isEmpty(phone)) {
                showRefresh(context, phone);
            }
        }
    }

    private static void showProgress(Context context, String phone) {
        // Sets only the spinner and refresh button; because pushViews sends partial updates, the
        // last amount and card number stay on screen while loading.
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget_balance);
        views.setViewVisibility(R.id.widgets_balance_progress, View.VISIBLE);
        views.setViewVisibility(R.id.widgets_balance_refresh, View.GONE);
        pushViews(context, phone, views);

        // The alarm sends STOP after HttpManager.DEFAULT_TIMEOUT_MS unless buildViews or
        // showRefresh cancels it first.
        scheduleAlarm(context, phone);
    }

    public static void showRefresh(Context context, String phone) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget_balance);
        views.setViewVisibility(R.id.widgets_balance_progress, View.GONE);
        views.setViewVisibility(R.id.widgets_balance_refresh, View.VISIBLE);
        pushViews(context, phone, views);

        cancelAlarm(context, phone);
    }

    private static void scheduleAlarm(Context context, String phone) {
        PendingIntent intent = buildStopIntent(context, phone);
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Any pending stop alarm for this phone is cancelled first, so the timeout restarts from
        // now; RTC does not wake the device, so STOP may arrive late while it sleeps.
        manager.cancel(intent);
        manager.set(AlarmManager.RTC, System.currentTimeMillis() + HttpManager.DEFAULT_TIMEOUT_MS, intent);
    }

    private static void cancelAlarm(Context context, String phone) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        manager.cancel(buildStopIntent(context, phone));
    }

    private static PendingIntent buildStopIntent(Context context, String phone) {
        Intent intent = new Intent("com.torrelio.BALANCE_APPWIDGET_NETWORK_UPDATE_STOP");
        intent.putExtra("EXTRA_PHONE_NUMBER", phone);
        // The phone's hash as request code keeps stop intents for phones with different hashes
        // apart.
        return PendingIntent.getBroadcast(context, phone.hashCode(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private static void pushViews(Context context, String phone, RemoteViews views) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        AppWidgetPreferences prefs = MelneLinApplication.getPermanentPreferencesManager();

        int[] ids = WidgetIdsHelper.getWidgetIds(context, BalanceAppWidget.class);
        for (int id : ids) {
            // Widgets bound to other phones are left untouched, and partiallyUpdateAppWidget
            // merges only what this RemoteViews sets.
            if (TextUtils.equals(prefs.getBalancePhone(id), phone)) {
                manager.partiallyUpdateAppWidget(id, views);
            }
        }
    }
}
