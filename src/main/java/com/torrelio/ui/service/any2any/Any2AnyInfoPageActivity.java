/*
 * Shows an information screen for the any-to-any payment service. On creation it logs an analytics
 * event, records in preferences that the page has been seen, inflates its layout, and wires a
 * close button that finishes the activity.
 */
package com.torrelio.ui.service.any2any;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torrelio.MelneLinApplication;
import com.torrelio.ui.common.MelneLinActivity;

import melnelin.R;
import melnelin.ToolbarDecorator;

public final class Any2AnyInfoPageActivity extends MelneLinActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MelneLinApplication.trackUXEventWithGroup(R.string.analytics_group_a2a, R.string.analytics_event_a2a_info);

        // Setting the flag here stops Any2AnyPaymentActivity.initFromIntent from opening this page
        // again on later launches.
        MelneLinApplication.getPreferencesManager().markInfoPageSeen();
        setContentView(R.layout.activity_a2a_info_page);

        TextView closeButton = (TextView) findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean isReadyForPull() {
        return false;
    }

    @Override
    protected ToolbarDecorator createToolbarDecorator() {
        return null;
    }
}
