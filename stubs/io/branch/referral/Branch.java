// Stand-in for the Branch referral SDK (io.branch.referral.Branch), which no registry serves:
// records nothing and sends nothing.
package io.branch.referral;

import android.content.Context;

import org.json.JSONObject;

public class Branch {
    private static Branch instance;

    private Branch() {
    }

    public static synchronized Branch getInstance(Context context) {
        if (instance == null) {
            instance = new Branch();
        }
        return instance;
    }

    /**
     * No Branch service is reached: the action is not reported.
     */
    public void userCompletedAction(String action, JSONObject metadata) {
    }
}
