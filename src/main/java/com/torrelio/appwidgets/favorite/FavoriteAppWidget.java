/*
 * Provides the favorite-payment home screen widget. Each widget id is mapped in the permanent
 * preferences to a favorite id and a phone number. requestUpdate reads that mapping and starts
 * FavoriteAppWidgetUpdateService, which computes a FavoriteWidgetState and calls renderWidget
 * back. renderWidget builds the views and a click action that depends on the state. Deleting
 * widgets drops their mapping.
 */
package com.torrelio.appwidgets.favorite;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.gcm.GcmActionType;
import com.torrelio.gcm.PushActivityType;

import org.json.JSONObject;

import melnelin.BaseAppWidgetProvider;
import melnelin.FavoriteWidgetState;
import melnelin.PushIntentFactory;
import melnelin.WidgetIdsHelper;

public class FavoriteAppWidget extends BaseAppWidgetProvider {
  @Override
  public void onEnabled(Context context) {
    super.onEnabled(context);

    MelneLinApplication.trackUXEventWithGroup(R.string.analytics_group_app_widget,
      R.string.analytics_group_app_widget_favorite_created);
  }

  @Override
  public void onDeleted(Context context, int[] appWidgetIds) {
    // Only the stored favorite mapping of each removed widget is cleared; super is not called
    // here.
    for (int appWidgetId : appWidgetIds) {
      MelneLinApplication.getPermanentPreferencesManager().removeFavorite(appWidgetId);
    }
  }

  @Override
  public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
    // The broadcast may carry ids of other providers, so only ids that belong to this class are
    // updated.
    int[] myAppWidgetIds = WidgetIdsHelper.filterWidgetIds(context, appWidgetIds, FavoriteAppWidget.class);
    updateWidgets(context, myAppWidgetIds);
  }

  /**
   * Refreshes every placed instance of this widget, for example after favorites change, by asking
   * the system for all ids of this provider.
   */
  public static void updateAll(Context context) {
    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
    int[] myAppWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, FavoriteAppWidget.class));
    updateWidgets(context, myAppWidgetIds);
  }

  private static void updateWidgets(Context context, int[] ids) {
    if (ids != null) {
      for (int id : ids) {
        // A stored id of -1 is skipped, since the update service treats -1 as no widget.
        if (id != -1) {
          requestUpdate(context, id);
        }
      }
    }
  }


  /**
   * Zakazuje asynchronnoe obnovlenie vizualnoj chasti wigita
   *
   * @param context      Context
   * @param appWidgetIds identifikator wigita
   */
  public static void requestUpdate(Context context, int appWidgetIds) {
    // The widget id is the key for both stored values. The service compares the stored phone with
    // the current login to detect an account change.
    long favoriteId = MelneLinApplication.getPermanentPreferencesManager()
      .getFavoriteId(appWidgetIds);
    String phone = MelneLinApplication.getPermanentPreferencesManager()
      .getFavoritePhone(appWidgetIds);

    Intent intent = new Intent(context, FavoriteAppWidgetUpdateService.class);
    intent.putExtra(FavoriteAppWidgetUpdateService.EXTRA_WIDGET_ID, appWidgetIds);
    intent.putExtra(FavoriteAppWidgetUpdateService.EXTRA_FAVORITE_ID, favoriteId);
    intent.putExtra(FavoriteAppWidgetUpdateService.EXTRA_PHONE_NUMBER, phone);
    context.startService(intent);
  }

  public static void renderWidget(Context context, int appWidgetId, FavoriteWidgetState state) {
    RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget_favorite);

    if (state.icon != null) {
      views.setImageViewBitmap(R.id.widgets_favorite_srv_icon, state.icon);
    } else {
      views.setImageViewResource(R.id.widgets_favorite_srv_icon, state.iconRes);
    }

    views.setTextViewText(R.id.widgets_favorite_srv_name, state.statusText);

    Intent intent;
    // States are compared by identity with the shared constants. Default and unknown states open a
    // no-info dialog, the blocked state opens a blocked-service dialog, and any other state opens
    // the payment screen for the favorite.
    if (state == FavoriteWidgetState.defaultState ||
      state == FavoriteWidgetState.unknownState) {
      intent = new Intent(context, NoInfoDialogActivity.class);
    } else if (state == FavoriteWidgetState.blockedState) {
      intent = new Intent(context, ServiceBlockedDialogActivity.class);
    } else {
      JSONObject json = new JSONObject();
      try {
        json.put("activity_name", PushActivityType.FAVORITE_PAY);
        json.put("favoriteId", state.favoriteId);
      } catch (Exception ignored) {}
      intent = PushIntentFactory.buildIntent(context, GcmActionType.PUSH_ACTIVITY, json);
    }

    // Using the widget id as the request code keeps one distinct PendingIntent per widget.
    // FLAG_UPDATE_CURRENT replaces the extras of an existing one with the new intent's.
    PendingIntent pendingIntent = PendingIntent.getActivity(
      context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

    views.setOnClickPendingIntent(R.id.widgets_favorite_content, pendingIntent);

    AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, views);
  }
}
