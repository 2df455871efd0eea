/*
 * Shows a sample check result by hosting a CheckResultFragment created with getInstance(true) in
 * the fragment container, under the check-result title.
 */
package com.torrelio.ui.unicom.bankcheck.example;

import android.os.Bundle;

import com.torrelio.R;
import com.torrelio.ui.common.MelneLinSlidingActivity;
import com.torrelio.ui.unicom.bankcheck.check.CheckResultFragment;

public class ExampleActivity extends MelneLinSlidingActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_unicom_example);
        setActionBarTitleResId(R.string.unicom_action_bar_check_result);

        // The fragment is added only on first creation; after recreation the fragment manager
        // restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container, CheckResultFragment.getInstance(true))
                .commit();
        }
    }
}
