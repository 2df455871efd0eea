/*
 * Configuration screen for a newly placed balance widget: it binds the widget id to the signed-in
 * phone and starts the first refresh. Its result defaults to cancelled and becomes OK only after
 * onLoggedIn stores the phone and calls BalanceAppWidget.startUpdate.
 */
package com.torrelio.appwidgets.balance;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.ui.common.MelneLinActivity;

import melnelin.BalanceConfigureFinisher;
import melnelin.DialogHelper;
import melnelin.ErrorReporter;

public class BalanceAppWidgetConfigureActivity extends MelneLinActivity {

    /**
     * Stays INVALID_APPWIDGET_ID when the launching intent lacks the extra.
     */
    private int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new View(this));

        widgetId = getIntent().getIntExtra(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID
        );

        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            // A missing id shows an error dialog, and the report is sent only outside dev builds.
            DialogHelper.showErrorDialogResFull(this, R.string.appwidget_configure_error, new BalanceConfigureFinisher(this), false);
            if (!MelneLinApplication.isDevBuild()) {
                ErrorReporter.report(new Exception("widgetId == AppWidgetManager.INVALID_APPWIDGET_ID in BalanceAppWidgetConfigureActivity"));
            }
        }

        // Setting cancelled up front means that leaving before onLoggedIn tells the host not to
        // keep the widget.
        finishWithResult(RESULT_CANCELED);
    }

    @Override
    protected void onLoggedIn() {
        super.onLoggedIn();

        String phone = MelneLinApplication.getPreferencesManager().getPhoneNumber();

        // The phone is stored before startUpdate so that pushViews can find this widget by phone.
        MelneLinApplication.getPermanentPreferencesManager().setBalancePhone(widgetId, phone);
        BalanceAppWidget.startUpdate(this, phone);

        finishWithResult(RESULT_OK);
        finish();
    }

    private void finishWithResult(int resultCode) {
        Intent resultValue = new Intent();
        // The result carries the widget id, as the app widget host expects.
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        setResult(resultCode, resultValue);
    }
}
