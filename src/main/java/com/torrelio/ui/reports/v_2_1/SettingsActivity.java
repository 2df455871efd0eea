package com.torrelio.ui.reports.v_2_1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.torrelio.R;
import com.torrelio.data.input.InputFieldType;
import com.torrelio.data.model.NameValue;
import com.torrelio.ui.common.InputFieldsBaseActivity;
import com.torrelio.util.CalendarUtils;
import com.torrelio.util.CalendarUtils.PeriodType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import melnelin.InputField;
import melnelin.InputFieldBinder;
import melnelin.InputFieldBuilder;
import melnelin.PeriodSettingsActionHandler;

/**
 * Report settings, opened from the reports screen with its page configuration: month pages, or
 * one page from a start day to an end day. The configuration comes back as the result.
 */
public class SettingsActivity extends InputFieldsBaseActivity implements View.OnClickListener {

    private PageConfiguration configuration;
    private InputField periodTypeField;
    private InputField periodField;
    private InputField periodDateField;

    public static Intent createIntent(Activity activity, PageConfiguration configuration) {
        return new Intent(activity, SettingsActivity.class).putExtra("EXTRA_PAGE_CONFIGURATION", configuration);
    }

    public static InputField getPeriodField(SettingsActivity activity) {
        return activity.periodField;
    }

    public static InputField getPeriodDateField(SettingsActivity activity) {
        return activity.periodDateField;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isDead()) {
            return;
        }
        setContentView(R.layout.activity_reports_settings);
        setActionBarTitleResId(R.string.reports_settings);
        configuration = getIntent().getParcelableExtra("EXTRA_PAGE_CONFIGURATION");

        List<NameValue> types = new ArrayList<NameValue>(2);
        types.add(new NameValue("month", getString(R.string.reports_settings_by_month)));
        types.add(new NameValue("period", getString(R.string.reports_settings_period)));
        periodTypeField = InputFieldBuilder.forType(InputFieldType.List)
                .setLabelRes(R.string.reports_settings_type)
                .setItems(types)
                .setRequired(true)
                .build();
        periodField = InputFieldBuilder.forType(InputFieldType.Date)
                .setLabelRes(R.string.reports_settings_start)
                .setRequired(true)
                .build();
        periodDateField = InputFieldBuilder.forType(InputFieldType.Date)
                .setLabelRes(R.string.reports_settings_end)
                .setRequired(true)
                .build();
        periodField.setDateValue(CalendarUtils.periodStart(configuration.getStartTime(), PeriodType.CUSTOM));
        periodDateField.setDateValue(CalendarUtils.periodStart(configuration.getEndTime(), PeriodType.CUSTOM));

        ViewGroup fields = (ViewGroup) findViewById(R.id.reports_settings_fields);
        fields.addView(InputFieldBinder.createFieldView(this, getLayoutInflater(), periodTypeField));
        fields.addView(InputFieldBinder.createFieldView(this, getLayoutInflater(), periodField));
        fields.addView(InputFieldBinder.createFieldView(this, getLayoutInflater(), periodDateField));
        // The listener is set before the first selection, so the dates follow it from the start.
        periodTypeField.getController().setChangeListener(new PeriodSettingsActionHandler(this));
        periodTypeField.selectByValue(getIntent().getBooleanExtra("EXTRA_PERIOD", false) ? "period" : "month");

        findViewById(R.id.reports_settings_apply).setOnClickListener(this);
    }

    /** Applies the choice: a period runs from the start of its first day to the end of its last. */
    @Override
    public void onClick(View view) {
        boolean period = "period".equals(periodTypeField.getSelectedItem().getName());
        long start = periodField.getDateValue();
        long end = periodDateField.getDateValue() + TimeUnit.DAYS.toMillis(1) - 1;
        if (period && start > end) {
            periodDateField.getController().setError(true, getString(R.string.reports_settings_end_before_start));
            return;
        }
        configuration.setStartTime(period ? start : 0);
        configuration.setEndTime(period ? end : 0);
        setResult(Activity.RESULT_OK, new Intent().putExtra("EXTRA_PAGE_CONFIGURATION", configuration)
                .putExtra("EXTRA_PERIOD", period));
        finish();
    }
}
