/*
 * Hosts GibddHistoryFragment in a sliding activity with a titled action bar, and passes refresh
 * presses and pull-readiness checks on to that fragment. On first creation it adds a new fragment
 * to the container. After recreation it looks up the fragment that the fragment manager restored,
 * so the historyFragment field refers to the fragment actually shown, or is null if the lookup
 * finds none. Creating the activity also posts a ReportsLimitReset update to the application. The
 * Companion starts the activity with a plain explicit intent.
 */
package com.torrelio.ui.service.gibdd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.torrelio.MelneLinApplication;
import com.torrelio.ui.common.MelneLinSlidingActivity;
import com.torrelio.util.UpdateKind;

import melnelin.ConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import melnelin.R;

public final class GibddHistoryActivity extends MelneLinSlidingActivity {
    public static final Companion Companion = new Companion(null);

    private GibddHistoryFragment historyFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fragment);
        setActionBarTitleResId(R.string.gibdd_history_action_bar_title);
        MelneLinApplication.notifyUpdate(UpdateKind.ReportsLimitReset);

        // Adding a fragment again after recreation would stack a second one over the restored
        // fragment in the same container.
        if (savedInstanceState == null) {
            historyFragment = new GibddHistoryFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_container, historyFragment)
                    .commit();
        } else {
            historyFragment = (GibddHistoryFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.fragment_container);
        }
    }

    @Override
    protected void onRefreshPressed() {
        super.onRefreshPressed();
        // The field is set when the fragment is added or restored; if neither happened it is null.
        // Then refresh reaches only the superclass.
        GibddHistoryFragment fragment = historyFragment;
        if (fragment != null) {
            fragment.onRefreshPressed();
        }
    }

    @Override
    public boolean isReadyForPull() {
        GibddHistoryFragment fragment = historyFragment;
        // With no fragment the activity reports that it is not ready, so a pull is refused rather
        // than failing on null.
        return fragment != null && fragment.isReadyForPull();
    }

    public static final class Companion {
        public final void startActivity(Activity source) {
            Intrinsics.checkParameterIsNotNull(source, "source");
            Intent intent = new Intent(source, GibddHistoryActivity.class);
            source.startActivity(intent);
        }

        private Companion() {
        }

        public Companion(ConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
