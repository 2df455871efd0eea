/*
 * Lets the user narrow credit offers for one check. It reads the credit type, check id and
 * optional sum, term and initial fee from the intent, adds a list filter for mortgage or car
 * credits, and fetches credit limits through a DataGetHelper. At creation the content is hidden
 * and the progress view is shown. The loader, callback and click listener reach the activity's
 * state through its static accessors. Once creditInfo is stored, the sliders are set from the
 * passed values, with the limits' upper bounds filling any value that is missing, and the activity
 * serves those limits as its CreditInfoProvider.
 */
package com.torrelio.ui.unicom.bankcheck.check;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.torrelio.R;
import com.torrelio.data.input.InputFieldType;
import com.torrelio.data.model.NameValue;
import com.torrelio.data.request.RequestType;
import com.torrelio.ui.common.DataGetHelper;
import com.torrelio.ui.common.DataGetHelper.DataGetType;
import com.torrelio.ui.common.InputFieldsBaseActivity;
import com.torrelio.ui.unicom.UnicomCreditType;

import java.util.ArrayList;
import java.util.List;

import melnelin.ParcelUtils;
import melnelin.CreditInfo;
import melnelin.CreditInfoProvider;
import melnelin.CreditLimit;
import melnelin.CreditOfferSliders;
import melnelin.FilterDataLoader;
import melnelin.FilterLoadingCallback;
import melnelin.FilterResultClickListener;
import melnelin.InputField;
import melnelin.InputFieldBinder;
import melnelin.InputFieldBuilder;
import melnelin.UiUtils;
import melnelin.UnicomCreditLimits;

public class FilterActivity extends InputFieldsBaseActivity
        implements CreditInfoProvider {
    private CreditOfferSliders filterWidget;

    private UnicomCreditType creditType;
    private DataGetHelper<UnicomCreditLimits> filterHelper;
    private View progressView;
    private View contentView;
    /**
     * Credit limits from the filter request; null until setCreditInfo is called, and onResume
     * reloads while it is null.
     */
    private CreditLimit creditInfo;

    private InputField filterField;

    /**
     * Each is -1 when the intent gave no value, and is replaced once from creditInfo in
     * initPullToRefresh.
     */
    private int sum;
    private int term;
    private int initialFee;
    private long checkId;

    // Accessors used by the loader, callback and click listener classes.
    public static CreditLimit setCreditInfo(FilterActivity activity, CreditLimit creditInfo) {
        activity.creditInfo = creditInfo;
        return creditInfo;
    }

    public static CreditOfferSliders getFilterWidget(FilterActivity activity) {
        return activity.filterWidget;
    }

    public static InputField getFilterField(FilterActivity activity) {
        return activity.filterField;
    }

    public static View getProgressView(FilterActivity activity) {
        return activity.progressView;
    }

    public static View getContentView(FilterActivity activity) {
        return activity.contentView;
    }

    public static UnicomCreditType getCreditType(FilterActivity activity) {
        return activity.creditType;
    }

    /**
     * updateOffer and applyFilterValues both run initPullToRefresh, so neither resets values
     * already filled in from the limits.
     */
    public static void updateOffer(FilterActivity activity) {
        activity.initPullToRefresh();
    }

    public static void applyFilterValues(FilterActivity activity) {
        activity.initPullToRefresh();
    }

    public static long getCheckId(FilterActivity activity) {
        return activity.checkId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_unicom_filter);
        setActionBarTitleResId(R.string.unicom_page_filter);

        Intent intent = getIntent();
        // UnicomCreditType.Unknown is given as the fallback; Unknown, like any type other than
        // Mortgage and Car, gets no filter field.
        creditType = ParcelUtils.parseEnum(UnicomCreditType.class, intent.getStringExtra("mCreditType"),
                UnicomCreditType.Unknown);
        // checkId defaults to 0 when the extra is absent.
        checkId = intent.getLongExtra("checkId", 0L);

        sum = intent.getIntExtra("sum", -1);
        term = intent.getIntExtra("term", -1);
        initialFee = intent.getIntExtra(
                "initialFee", -1);

        filterWidget = new CreditOfferSliders(this);
        filterWidget.setHideEmptyRows(true);
        contentView = findViewById(R.id.content_container);
        contentView.setVisibility(View.GONE);
        filterWidget.bindViews(contentView);
        ViewGroup container = (ViewGroup) findViewById(R.id.fields_container);
        addFilterFields(container, creditType);


        progressView = findViewById(R.id.progress);
        progressView.setVisibility(View.VISIBLE);

        // The apply button's listener holds this activity and works through the static accessors
        // above.
        UiUtils.setOnClickListener(this, R.id.filter_apply, new FilterResultClickListener(FilterActivity.this));

        // The helper uses SEND_REQUEST_IF_NOT_EXISTS, and onResume also calls reload() only while
        // creditInfo is null.
        filterHelper = new DataGetHelper<>(
                new FilterDataLoader(this, null),
                new FilterLoadingCallback(this),
                RequestType.UnicomFilter,
                DataGetType.SEND_REQUEST_IF_NOT_EXISTS);
    }

    private void addFilterFields(ViewGroup container, UnicomCreditType creditType) {
        List<InputField> filterFields = new ArrayList<>();
        // Mortgage gets five object types and Car gets four, both under the key objectType with
        // codes starting at 1, and both optional; any other type leaves filterField null and adds
        // no fields.
        if (creditType == UnicomCreditType.Mortgage)
        {
            List<NameValue> items = new ArrayList<>();
            items.add(new NameValue("1", getString(R.string.unicom_filter_mortgage_type_first)));
            items.add(new NameValue("2", getString(R.string.unicom_filter_mortgage_type_second)));
            items.add(new NameValue("3", getString(R.string.unicom_filter_mortgage_type_townhouse)));
            items.add(new NameValue("4", getString(R.string.unicom_filter_mortgage_type_non_residential)));
            items.add(new NameValue("5", getString(R.string.unicom_filter_mortgage_type_land)));

            filterField = InputFieldBuilder.forTypeWithKey(InputFieldType.List, "objectType")
                    .setLabelRes(R.string.unicom_filter_mortgage_type_description)
                    .setItems(items)
                    .setRequired(false)
                    .build();
            filterFields.add(filterField);
        } else if (creditType == UnicomCreditType.Car) {
            List<NameValue> items = new ArrayList<>();
            items.add(new NameValue("1", getString(R.string.unicom_filter_car_type_new_our)));
            items.add(new NameValue("2", getString(R.string.unicom_filter_car_type_new_their)));
            items.add(new NameValue("3", getString(R.string.unicom_filter_car_type_old_our)));
            items.add(new NameValue("4", getString(R.string.unicom_filter_car_type_old_their)));

            filterField = InputFieldBuilder.forTypeWithKey(InputFieldType.List, "objectType")
                    .setLabelRes(R.string.unicom_filter_car_type_description)
                    .setItems(items)
                    .setRequired(false)
                    .build();
            filterFields.add(filterField);
        }

        // For types without a filter this receives an empty list.
        InputFieldBinder.addFieldViews(this, container, filterFields);
    }

    /**
     * Fills only the values still at -1, and keeps them afterwards. Example: sum -1 with
     * getSumUpperBound() 500000 gives sum 500000, while a passed term of 12 stays 12. creditInfo must be
     * non-null whenever any value is still -1.
     */
    private void initPullToRefresh() {
        if (sum == -1) {
            sum = creditInfo.getSumUpperBound();
        }
        if (term == -1) {
            term = creditInfo.getTermUpperBound();
        }
        if (initialFee == -1) {
            initialFee = creditInfo.getInitialFeeUpperBound();
        }

        // applyOffer takes sum, initial fee and term in that order, which differs from the order
        // of the field declarations.
        filterWidget.applyOffer(sum, initialFee, term);
    }

    @Override
    public void onResume() {
        super.onResume();
        filterHelper.resume();

        // Limits loaded on an earlier resume are kept rather than fetched again.
        if (creditInfo == null) {
            filterHelper.reload();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        filterHelper.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        filterHelper.destroy();
    }

    @Override
    public CreditInfo getCreditInfo() {
        return creditInfo;
    }
}
