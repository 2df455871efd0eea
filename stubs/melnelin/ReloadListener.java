// Stand-in for the pull-to-refresh library's refresh listener (ActionBar-PullToRefresh), under the
// name the code gives it.
package melnelin;

import android.view.View;

public interface ReloadListener {
    /**
     * view is the pull-to-refresh layout the user pulled.
     */
    void onRefresh(View view);
}
