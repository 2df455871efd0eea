// Stand-in for the pull-to-refresh library's setup builder (ActionBar-PullToRefresh), under the
// name the code gives it: collects the refresh listener and the ready checks for a layout.
package melnelin;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PullToRefreshBuilder {
    private final Activity activity;
    private ReloadListener refreshListener;
    private final Map<Class<?>, PullChecker> readyChecks = new LinkedHashMap<Class<?>, PullChecker>();

    private PullToRefreshBuilder(Activity activity) {
        this.activity = activity;
    }

    public static PullToRefreshBuilder from(Activity activity) {
        return new PullToRefreshBuilder(activity);
    }

    public PullToRefreshBuilder setRefreshListener(ReloadListener listener) {
        refreshListener = listener;
        return this;
    }

    /**
     * The check asked for content views of the given class.
     */
    public PullToRefreshBuilder setReadyCheck(Class<?> viewClass, PullChecker check) {
        readyChecks.put(viewClass, check);
        return this;
    }

    public PullToRefreshAttacher attach(PullToRefreshOptions options) {
        return new PullToRefreshAttacher(activity, refreshListener, readyChecks, options);
    }
}
