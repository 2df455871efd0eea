/*
 * Refreshes the currency widget. If the stored currency update time is less than ten seconds old,
 * it waits one second and reports the data as unchanged. Otherwise it runs the widget currency
 * request through its operation and saves any returned update info to the permanent preferences.
 * The chosen UpdateInfo is then handed to CurrencyAppWidget.showInfo.
 */
package com.torrelio.appwidgets.currency;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.torrelio.MelneLinApplication;
import com.torrelio.data.request.Request;

import java.util.concurrent.TimeUnit;

import melnelin.AppWidgetPreferences;
import melnelin.RequestFactory;
import melnelin.RequestOperation;
import melnelin.RequestOperationFactory;

public class CurrencyAppWidgetUpdateService extends IntentService {
  private final static long UPDATE_INTERVAL = TimeUnit.SECONDS.toMillis(10);
  private static final long RETRY_DELAY = TimeUnit.SECONDS.toMillis(1);

  public CurrencyAppWidgetUpdateService() {
    super(CurrencyAppWidgetUpdateService.class.getSimpleName());
  }

  @Override
  protected void onHandleIntent(final Intent intent) {
    AppWidgetPreferences preferences = MelneLinApplication.getPermanentPreferencesManager();
    CurrencyAppWidget.UpdateInfo updateInfo;
    // Elapsed time since the last stored update. For example, an update stored 4 s ago gives 4000
    // ms, which is under the 10000 ms interval, so no request is made.
    long differenceMsec = System.currentTimeMillis() -
      preferences.getCurrencyUpdateTime();
    if (differenceMsec < UPDATE_INTERVAL) {
      try {
        // The one-second pause runs on the service's worker thread, and an interrupt only cuts the
        // pause short.
        Thread.sleep(RETRY_DELAY);
      } catch (InterruptedException ignored) {}
      updateInfo = CurrencyAppWidget.UpdateInfo.unchanged;
    } else {
      Request request = RequestFactory.appWidgetCurrencyRequest();
      final RequestOperation operation = RequestOperationFactory.createOperation(request.getType());
      try {
        Bundle result = operation.execute(this, request);
        // A result without the update-info key is shown as service unavailable, and nothing is
        // saved.
        if (!result.containsKey("BUNDLE_EXTRA_UPDATE_INFO")) {
          updateInfo = CurrencyAppWidget.UpdateInfo.serviceUnavailable;
        } else {
          updateInfo = result.getParcelable("BUNDLE_EXTRA_UPDATE_INFO");
          preferences.setCurrencyUpdateInfo(updateInfo);
        }
      } catch (Exception ignored) {
        // Any exception inside the try, from the request or from reading or saving its result,
        // falls back to the cached state without touching the preferences.
        updateInfo = CurrencyAppWidget.UpdateInfo.cached;
      }
    }
    CurrencyAppWidget.showInfo(this, updateInfo);
  }
}
