/*
 * Hosts one PaymentSelectorFragment in the fragment container and hands the operation the user
 * picks back to the caller as the activity result. On first creation it adds the fragment. After
 * recreation it looks up the fragment the manager restored. In both cases it keeps only a weak
 * reference, through which refresh presses and pull readiness are forwarded. The fragment calls
 * returnInfo when an item is tapped, which sets the result and closes the screen.
 */
package com.torrelio.ui.support;

import android.content.Intent;
import android.os.Bundle;

import com.torrelio.data.model.ExportReportInfo;
import com.torrelio.data.model.UserOperationReportInfo;
import com.torrelio.ui.common.MelneLinSlidingActivity;

import java.lang.ref.WeakReference;

import melnelin.R;

public class PaymentSelectorActivity extends MelneLinSlidingActivity {
    private WeakReference<PaymentSelectorFragment> fragmentRef;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fragment);
        setActionBarTitleResId(R.string.support_conversation_payment_selector_title);

        // A null bundle means first creation; otherwise the fragment manager has already re-added
        // the fragment, and adding another would stack a second one in the container.
        if (savedInstanceState == null) {
            final PaymentSelectorFragment fragment = new PaymentSelectorFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commit();
            fragmentRef = new WeakReference<>(fragment);
        } else {
            final Object restored = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            // The instanceof test also rejects null; if nothing matches, fragmentRef stays null
            // and both forwarding methods treat the fragment as absent.
            if (restored instanceof PaymentSelectorFragment) {
                fragmentRef = new WeakReference<>((PaymentSelectorFragment) restored);
            }
        }
    }
    /**
     * Result contract: RESULT_OK with the chosen operation wrapped in ExportReportInfo under
     * "EXTRA_INFO". The activity finishes right after setting it.
     */
    void returnInfo(UserOperationReportInfo info) {
        final ExportReportInfo resultInfo = new ExportReportInfo(info);

        final Intent result = new Intent();
        result.putExtra("EXTRA_INFO", resultInfo);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    protected void onRefreshPressed() {
        super.onRefreshPressed();
        // The fragment is reached only if the weak reference is set and still holds it; otherwise
        // only the base refresh runs.
        final PaymentSelectorFragment fragment = fragmentRef != null ? fragmentRef.get() : null;
        if (fragment != null) {
            fragment.onRefreshPressed();
        }
    }

    @Override
    public boolean isReadyForPull() {
        final PaymentSelectorFragment fragment = fragmentRef != null ? fragmentRef.get() : null;
        // Reports false when there is no live fragment, so a pull is never started without one.
        return fragment != null && fragment.isReadyForPull();
    }
}
