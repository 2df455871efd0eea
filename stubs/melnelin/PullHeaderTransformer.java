// Stand-in for the pull-to-refresh library's header transformer (ActionBar-PullToRefresh), under
// the name the code gives it: what the pull-to-refresh layout tells its header.
package melnelin;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;

public interface PullHeaderTransformer {
    /**
     * The layout is set up; headerView is the layout's own progress strip.
     */
    void onViewReady(Activity activity, View headerView);

    void onConfigChanged(Activity activity, Configuration newConfig);

    /**
     * How far the pull has gone, from 0 to 1; at 1 a release refreshes.
     */
    void onPulled(float progress);

    void onRefreshStarted();

    void onReset();
}
