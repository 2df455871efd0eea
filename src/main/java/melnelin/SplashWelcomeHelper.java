/*
 * Builds and drives the splash screen's welcome flow around three process-wide flags shared with
 * the gated runnables: welcomeDone, contentReady and actionAvailable. The factory methods return
 * either a plain step or a chain in which a welcome or content step sets flags and then calls a
 * gated runnable. That runnable runs the real task only when the welcome is done, content is ready
 * and the one-shot actionAvailable flag can be taken. showWelcome and showProgress switch the
 * activity's logo, progress, background and welcome view to match.
 */
package melnelin;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.torrelio.R;
import com.torrelio.SplashScreenActivity;
import com.torrelio.ui.welcome.WelcomeView;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SplashWelcomeHelper {
    static final AtomicBoolean welcomeDone = new AtomicBoolean(false);
    static final AtomicBoolean contentReady = new AtomicBoolean(false);
    /**
     * The gated runnables take this with getAndSet(false), so a task runs at most once until
     * WelcomeCompleteRunnable sets it back to true.
     */
    static final AtomicBoolean actionAvailable = new AtomicBoolean(true);

    /**
     * Continuing the last welcome only shows progress; otherwise the welcome-complete step runs
     * first and passes the gated task on to showWelcome.
     */
    public static Runnable createSplashRunnable(SplashScreenActivity activity, final Runnable task, boolean continueLastWelcome) {
        return continueLastWelcome
                ? new ShowProgressRunnable(activity)
                : new WelcomeCompleteRunnable(activity, new StartupGatedRunnable(task));
    }

    /**
     * When the last welcome is continued or the user is logged in, the task is returned unwrapped
     * and runs without waiting on the flags.
     */
    public static Runnable createWelcomeRunnable(SplashScreenActivity activity, Runnable task, boolean continueLastWelcomeOrLogged) {
        return continueLastWelcomeOrLogged
                ? task
                : new WelcomeHiddenRunnable(activity, new WelcomeGatedRunnable(task));
    }

    static void showWelcome(final SplashScreenActivity activity, final Runnable task) {
        // A finished welcome shows the logo, progress and login background instead of welcome
        // pages.
        if (welcomeDone.get()) {
            activity.getLogo().setVisibility(View.VISIBLE);
            activity.getProgress().setVisibility(View.VISIBLE);
            activity.getContentContainer().setBackgroundResource(R.drawable.login_background);
        } else {
            activity.getLogo().setVisibility(View.GONE);
            if (activity.hasWelcome()) {
                activity.setWelcomeWindowVisibility(View.VISIBLE);

            } else {
                final WelcomeView welcome = new WelcomeView(activity);
                welcome.setId(R.id.welcome_view);
                activity.setWelcomeWindow(welcome);
                welcome.setLastPageShowedListener(new SplashWelcomeCallback(activity, task));
                // A leftover view with the welcome id is removed first, so the container never
                // holds two welcome views.
                View existingChild = activity.getContentContainer().findViewById(R.id.welcome_view);
                if (null != existingChild) {
                    activity.getContentContainer().removeView(existingChild);
                }
                activity.getContentContainer().addView(welcome, new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            }
        }
    }

    public static void showStatusBar(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void showProgress(SplashScreenActivity activity) {
        showStatusBar(activity);
        activity.getLogo().setVisibility(View.GONE);
        activity.getProgress().setVisibility(View.VISIBLE);
        activity.getContentContainer().setBackgroundResource(R.drawable.welcome_loader);
    }
}
