/*
 * Configuration screen shown when a favorite widget is placed. It lists the user's favorites, and
 * picking one stores the favorite id with the current phone number under the widget id, triggers
 * the first render and returns RESULT_OK to the widget host. If the launch intent has no widget
 * id, it shows an error dialog instead. After login it refreshes favorites so the list can fill.
 */
package com.torrelio.appwidgets.favorite;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.ui.common.MelneLinActivity;
import com.torrelio.ui.favoritepayments.BaseFavoriteFragment;
import com.torrelio.ui.favoritepayments.FavoritePaymentsFragment;
import com.torrelio.ui.favoritepayments.FavoritePaymentsFragment.ItemClickStrategy;
import com.torrelio.ui.favoritepayments.FavoritePaymentsFragment.ShowCreateButtonStrategy;
import com.torrelio.util.UpdateKind;

import melnelin.DialogHelper;
import melnelin.ErrorReporter;
import melnelin.FavoriteConfigureFinisher;
import melnelin.UiUtils;

public class FavoriteAppWidgetConfigureActivity
  extends MelneLinActivity
  implements AdapterView.OnItemClickListener {

  /**
   * Stays invalid until the launch extras supply an id, and onItemClick stores and returns
   * whatever value it holds.
   */
  private int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_favorite_widgets_configure);

    setActionBarTitleResId(R.string.activity_favorite_payments_actionbar_title);

    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    // Shows the favorites list with the create button hidden and the item-click strategy set to
    // EXECUTE_ITEM_CLICK_LISTENER.
    transaction.replace(R.id.content_container,
      FavoritePaymentsFragment.newInstance(ItemClickStrategy.EXECUTE_ITEM_CLICK_LISTENER,
        ShowCreateButtonStrategy.HIDE));
    transaction.commit();

    // Find the widget id from the intent.
    Intent intent = getIntent();
    Bundle extras = intent.getExtras();
    if (extras != null) {
      appWidgetId = extras.getInt(
        AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
    }

    // If they gave us an intent without the widget id, just bail.
    if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
      // The dialog's finisher handles closing the screen, and no result is set on this path.
      DialogHelper.showErrorDialogResFull(
        this,
        R.string.appwidget_configure_error,
        new FavoriteConfigureFinisher(this),
        false);
      // Outside dev builds, the missing id is also sent to the error reporter.
      if (!MelneLinApplication.isDevBuild()) {
        ErrorReporter.report(new Exception("widgetId == AppWidgetManager.INVALID_APPWIDGET_ID in FavoriteAppWidgetConfigureActivity"));
      }
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    int resultValue;
    // An id of 0 counts as no real favorite, so the result is RESULT_CANCELED and nothing is
    // stored. The standard widget host then drops the widget.
    if (id != 0) {
      String phone = MelneLinApplication.getPreferencesManager().getPhoneNumber();
      MelneLinApplication.getPermanentPreferencesManager()
        .setFavorite(appWidgetId, phone, id);
      // Triggers the first render now, because the host does not send an update after a
      // configuration activity finishes.
      FavoriteAppWidget.requestUpdate(this, appWidgetId);
      resultValue = RESULT_OK;
    } else {
      resultValue = RESULT_CANCELED;
    }

    Intent intent = new Intent();
    // The widget configuration contract expects the result intent to carry the widget id, for both
    // OK and canceled.
    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
    setResult(resultValue, intent);
    finish();
  }

  @Override
  public boolean isReadyForPull() {
    // Pull-to-refresh is allowed only when the favorites list is scrolled to the top. If the
    // fragment is not attached yet, the base rule applies.
    BaseFavoriteFragment favoriteFragment = (BaseFavoriteFragment) getSupportFragmentManager().findFragmentById(R.id.content_container);
    return favoriteFragment != null
      ? UiUtils.isAtTop(favoriteFragment.getListView())
      : super.isReadyForPull();
  }

  @Override
  protected void onLoggedIn() {
    super.onLoggedIn();

    MelneLinApplication.update(UpdateKind.Favorites);
  }
}
