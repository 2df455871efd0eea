// Stand-in for the pull-to-refresh library's set-up step (ActionBar-PullToRefresh), under the name
// the code gives it: wires the listener, the ready checks and the header into a layout.
package melnelin;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;

public final class PullToRefreshAttacher {
    private final Activity activity;
    private final ReloadListener refreshListener;
    private final Map<Class<?>, PullChecker> readyChecks;
    private final PullToRefreshOptions options;

    PullToRefreshAttacher(Activity activity, ReloadListener refreshListener,
                          Map<Class<?>, PullChecker> readyChecks, PullToRefreshOptions options) {
        this.activity = activity;
        this.refreshListener = refreshListener;
        this.readyChecks = new LinkedHashMap<Class<?>, PullChecker>(readyChecks);
        this.options = options;
    }

    public void attachTo(PullToRefreshLayout layout) {
        layout.setup(activity, refreshListener, readyChecks, options.headerTransformer);
    }
}
