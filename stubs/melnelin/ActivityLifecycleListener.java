// Stand-in for the pull-to-refresh library's base header transformer (ActionBar-PullToRefresh),
// under the name the code gives it: shows its header view while a pull or a refresh is on and
// hides it otherwise.
package melnelin;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;

public abstract class ActivityLifecycleListener implements PullHeaderTransformer {
    private View headerView;

    @Override
    public void onViewReady(Activity activity, View headerView) {
        this.headerView = headerView;
        onReset();
    }

    /**
     * The header keeps its views across configuration changes.
     */
    @Override
    public void onConfigChanged(Activity activity, Configuration newConfig) {
    }

    @Override
    public void onPulled(float progress) {
        if (headerView != null) {
            headerView.setVisibility(View.VISIBLE);
            headerView.setAlpha(Math.max(0F, Math.min(1F, progress)));
        }
    }

    @Override
    public void onRefreshStarted() {
        if (headerView != null) {
            headerView.setVisibility(View.VISIBLE);
            headerView.setAlpha(1F);
        }
    }

    @Override
    public void onReset() {
        if (headerView != null) {
            headerView.setVisibility(View.GONE);
        }
    }
}
