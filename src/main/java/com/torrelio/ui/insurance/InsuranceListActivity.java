/*
 * Lists the user's insurance policies and lets them open one or start buying a new one. A
 * DataGetHelper loads the list, and its callback reaches the adapter, progress view and action
 * button through the static accessors. Tapping a row opens the info page with request 1008. The
 * action button opens the purchase flow with 1006 unless no insurances remain. Successful child
 * flows close this screen as well.
 */
package com.torrelio.ui.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.Insurance;
import com.torrelio.data.request.RequestType;
import com.torrelio.ui.common.DataGetHelper;
import com.torrelio.ui.common.DataGetHelper.DataGetType;
import com.torrelio.ui.common.MelneLinSlidingActivity;

import melnelin.DialogHelper;
import melnelin.InsuranceListAdapter;
import melnelin.InsuranceListLoadCallback;
import melnelin.InsuranceListLoadingHelper;
import melnelin.LocalizationManager;
import melnelin.UiUtils;

public class InsuranceListActivity extends MelneLinSlidingActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private InsuranceListAdapter adapter;
    private ListView listView;
    private View progressView;
    private View actionButton;
    private DataGetHelper<Insurance> insuranceHelper;

    public static View getProgressView(InsuranceListActivity activity) { return activity.progressView; }
    public static View getActionButton(InsuranceListActivity activity) { return activity.actionButton; }
    public static InsuranceListAdapter getAdapter(InsuranceListActivity activity) { return activity.adapter; }

    private InsuranceListLoadCallback loadCallback = new InsuranceListLoadCallback(this, null);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_list);
        setActionBarTitleResId(R.string.insurance_promo_bar_title);

        // Created before any view lookup; it is paused and resumed with the activity's lifecycle
        // below.
        insuranceHelper = new DataGetHelper<>(loadCallback,
                new InsuranceListLoadingHelper(this),
                RequestType.InsurancesListWithRemaining,
                DataGetType.LOAD_FROM_DB_AND_SEND_REQUEST);

        progressView = findViewById(R.id.progress);
        actionButton = findViewById(R.id.action);
        actionButton.setOnClickListener(this);
        // The action button starts hidden, and nothing in this class shows it again.
        actionButton.setVisibility(View.GONE);
        listView = (ListView) findViewById(R.id.list_view);
        adapter = new InsuranceListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onRefreshPressed() {
        super.onRefreshPressed();
        insuranceHelper.reload();
        // The spinner appears only when the list is empty, so a refresh over existing rows does
        // not cover them.
        if (adapter.isEmpty()) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isReadyForPull() {
        // Pull-to-refresh is allowed only while the list is scrolled to its top.
        return !UiUtils.isScrolled(listView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        insuranceHelper.resume();
        // Reloads on resume only when nothing is displayed yet.
        if (adapter.isEmpty()) {
            insuranceHelper.reload();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        insuranceHelper.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        insuranceHelper.destroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The info page returns OK after a successful extension, which onActivityResult turns into
        // finishing here.
        InsuranceInfoPageActivity.startActivityForResult(this,
                (Insurance) adapter.getItem(position), 1008);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action:
                // A remaining count of zero shows the limit dialog instead of opening the purchase
                // flow.
                if (MelneLinApplication.getPreferencesManager().getInsurancesRemaining() == 0) {
                    DialogHelper.showErrorDialogFull(this,
                            LocalizationManager.getInstance().getTextForResource(
                            "InsurancePolicyLimits", R.string.insurance_limit_dialog_text), null, true);
                } else {
                    InsuranceServiceFirstPageActivity.startActivityForResult(this, 1006);
                }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1005 finishes whatever the result code, 1006 and 1008 finish only on OK, and
        // everything else goes to the base class.
        if (requestCode == 1005) {
            finish();
        } else if (requestCode == 1006 && resultCode == RESULT_OK) {
            finish();
        } else if (requestCode == 1008 && resultCode == RESULT_OK) {
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
