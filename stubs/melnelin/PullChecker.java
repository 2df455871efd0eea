// Stand-in for the pull-to-refresh library's view delegate (ActionBar-PullToRefresh), under the
// name the code gives it: tells whether the content view may be pulled.
package melnelin;

import android.view.View;

public interface PullChecker {
    /**
     * x and y are the touch point in the view's coordinates.
     */
    boolean isReadyForPull(View view, float x, float y);
}
