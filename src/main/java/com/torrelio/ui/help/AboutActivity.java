package com.torrelio.ui.help;

import android.os.Bundle;
import android.widget.ListView;

import com.torrelio.R;
import com.torrelio.ui.common.MelneLinSlidingActivity;

import melnelin.LicenseResponseHandler;
import melnelin.RequestFactory;
import melnelin.RequestListener;
import melnelin.StringListAdapter;

/**
 * Help menu "About": the notices of the libraries the app is built with, one row each, read from
 * the app's licenses assets by the License request.
 */
public class AboutActivity extends MelneLinSlidingActivity {

    private StringListAdapter licensesAdapter;

    private final RequestListener licenseListener = new LicenseResponseHandler(this, null);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitleResId(R.string.about_title);
        setContentView(R.layout.activity_about);

        licensesAdapter = new StringListAdapter(this);
        ((ListView) findViewById(R.id.about_licenses)).setAdapter(licensesAdapter);
        executeRequest(RequestFactory.licenseRequest(), licenseListener);
    }

    public static StringListAdapter getLicensesAdapter(AboutActivity activity) {
        return activity.licensesAdapter;
    }
}
