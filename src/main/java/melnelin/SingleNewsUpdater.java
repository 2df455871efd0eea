/*
 * Hides the news progress view and, if the date view is still empty, shows the empty view.
 */
package melnelin;

import android.text.TextUtils;
import android.view.View;

import com.torrelio.ui.news.SingleNewsActivity;

class SingleNewsUpdater implements Runnable {
    final SingleNewsRequestCallback callback;

    SingleNewsUpdater(SingleNewsRequestCallback singleNewsRequestCallback) {
        callback = singleNewsRequestCallback;
    }

    @Override
    public void run() {
        SingleNewsActivity.getProgressView(callback.activity).setVisibility(View.INVISIBLE);
        // The date view is the marker because showNews fills it together with the title and
        // description.
        if (TextUtils.isEmpty(SingleNewsActivity.getDateView(callback.activity).getText())) {
            SingleNewsActivity.getEmptyView(callback.activity).setVisibility(View.VISIBLE);
        }
    }
}
