// Stand-in for the AdWords conversion tracking SDK
// (com.google.ads.conversiontracking.AdWordsRemarketingReporter), which no registry serves:
// reports nothing.
package com.google.ads.conversiontracking;

import android.content.Context;

public class AdWordsRemarketingReporter {
    private AdWordsRemarketingReporter() {
    }

    /**
     * No ads service is reached: the remarketing report is dropped.
     */
    public static void reportWithConversionId(Context context, String conversionId, String label, String screenName) {
    }
}
