// Stand-in for the pull-to-refresh library's layout
// (uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout), which no
// registry serves. A downward pull on its content, once the ready checks allow it, is shown by
// the header (by default a progress strip at the layout's top); a pull longer than a third of the
// layout's height starts a refresh and calls the refresh listener.
package uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.Collections;
import java.util.Map;

import melnelin.PullChecker;
import melnelin.PullHeaderTransformer;
import melnelin.ReloadListener;

public class PullToRefreshLayout extends FrameLayout {
    private final ProgressBar progressStrip;
    private final int touchSlop;
    private Activity activity;
    private ReloadListener refreshListener;
    private Map<Class<?>, PullChecker> readyChecks = Collections.emptyMap();
    private PullHeaderTransformer headerTransformer;
    private boolean refreshing;
    private boolean pulling;
    private float downY;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        progressStrip = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressStrip.setIndeterminate(true);
        progressStrip.setVisibility(View.GONE);
        addView(progressStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    /**
     * Called by the set-up step: the header is told that the layout is ready.
     */
    public void setup(Activity activity, ReloadListener refreshListener, Map<Class<?>, PullChecker> readyChecks,
                      PullHeaderTransformer headerTransformer) {
        this.activity = activity;
        this.refreshListener = refreshListener;
        this.readyChecks = readyChecks;
        this.headerTransformer = headerTransformer;
        if (headerTransformer != null) {
            headerTransformer.onViewReady(activity, progressStrip);
        }
    }

    /**
     * Shows or ends a refresh; the refresh listener is called only for a refresh the user pulls.
     */
    public void setRefreshing(boolean refreshing) {
        if (this.refreshing == refreshing) {
            return;
        }
        this.refreshing = refreshing;
        if (headerTransformer == null) {
            progressStrip.setVisibility(refreshing ? View.VISIBLE : View.GONE);
        } else if (refreshing) {
            headerTransformer.onRefreshStarted();
        } else {
            headerTransformer.onReset();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The progress strip stays in front of the content inflated after it.
        progressStrip.bringToFront();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (refreshListener == null || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!pulling && event.getY() - downY > touchSlop && isContentReadyForPull(event)) {
                    pulling = true;
                }
                break;
            default:
                pulling = false;
                break;
        }
        return pulling;
    }

    /**
     * Also takes the gesture when the content does not, so a pull on plain content still counts.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (refreshListener == null || refreshing) {
            return super.onTouchEvent(event);
        }
        float progress = getHeight() > 0 ? (event.getY() - downY) / (getHeight() / 3F) : 0F;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!pulling && event.getY() - downY > touchSlop && isContentReadyForPull(event)) {
                    pulling = true;
                }
                if (pulling && headerTransformer != null) {
                    headerTransformer.onPulled(Math.max(0F, Math.min(1F, progress)));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (pulling && progress >= 1F) {
                    pulling = false;
                    setRefreshing(true);
                    refreshListener.onRefresh(this);
                    return true;
                }
                endPull();
                return true;
            case MotionEvent.ACTION_CANCEL:
                endPull();
                return true;
            default:
                return true;
        }
    }

    private void endPull() {
        if (pulling && headerTransformer != null) {
            headerTransformer.onReset();
        }
        pulling = false;
    }

    /**
     * Asks the ready check registered for the content view's class; without one, the content is
     * ready when it cannot scroll further up.
     */
    private boolean isContentReadyForPull(MotionEvent event) {
        View content = null;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != progressStrip) {
                content = getChildAt(i);
                break;
            }
        }
        if (content == null) {
            return false;
        }
        float x = event.getX() - content.getLeft();
        float y = event.getY() - content.getTop();
        for (Map.Entry<Class<?>, PullChecker> check : readyChecks.entrySet()) {
            if (check.getKey().isInstance(content)) {
                return check.getValue().isReadyForPull(content, x, y);
            }
        }
        return !content.canScrollVertically(-1);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (headerTransformer != null) {
            headerTransformer.onConfigChanged(activity, newConfig);
        }
    }
}
