/*
 * Shows the check result screen. When the launching intent carries BUNDLE_CHECK_INFO, it inflates
 * a stubbed tab host with a result tab and an offers tab, and both tabs get the same extras
 * bundle; otherwise it shows an error dialog instead.
 */
package com.torrelio.ui.unicom.bankcheck.check;

import android.os.Bundle;
import android.view.ViewStub;

import com.torrelio.R;
import com.torrelio.ui.common.MelneLinSlidingActivity;
import com.torrelio.ui.widgets.MelnelinTabHost;

import melnelin.DialogHelper;
import melnelin.TransferFailureCallback;

public class CheckActivity extends MelneLinSlidingActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_unicom_check);
        setActionBarTitleResId(R.string.unicom_action_bar_check_result);

        Bundle bundle = getIntent().getExtras();

        // The stub is inflated only on this path, so the tab host exists only when check info is
        // present; getExtras() can return null, and that also leads to the error dialog.
        if (bundle != null && bundle.containsKey("BUNDLE_CHECK_INFO")) {
            ViewStub stub = (ViewStub) findViewById(R.id.stub);
            stub.inflate();

            MelnelinTabHost tabHost = (MelnelinTabHost) findViewById(android.R.id.tabhost);
            tabHost.setup(getSupportFragmentManager())
                    .addTab(R.string.unicom_check_check_result_tab,
                            CheckResultFragment.class, bundle)
                    .addTab(R.string.unicom_check_offers_tab,
                            OffersContentListFragment.class, bundle);
        } else {
            // bundle may be null here and is passed to the failure callback as it is.
            DialogHelper.showErrorDialogResFull(this, R.string.processing_bad_request,
                    new TransferFailureCallback(this, bundle), false);
        }
    }
}
