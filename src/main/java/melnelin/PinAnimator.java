package melnelin;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.torrelio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Animates the login screen between its states: the contents fade out and back in around a state
 * change, the row of PIN slots slides out, and a fresh row slides in when the PIN is to be
 * repeated (and back when it is entered anew). Runnables queued with enqueue run once no
 * animation is playing.
 */
public class PinAnimator {
    private static final long DURATION = 250L;

    private final View contentsLayout;
    private final View pinLayout;
    private final List<Runnable> queue = new ArrayList<Runnable>();
    private int running = 0;

    public PinAnimator(View rootView) {
        contentsLayout = rootView.findViewById(R.id.login_contents_layout);
        // The four slots share one row.
        pinLayout = (View) rootView.findViewById(R.id.login_pin_1).getParent();
    }

    public void showPinLayout() {
        UiUtils.setVisible(pinLayout, true);
    }

    public void hidePinLayout() {
        UiUtils.setVisible(pinLayout, false);
    }

    /**
     * Fades the contents out, runs the action (which sets up the next state) and fades them in.
     */
    public void fadeOutThen(final Runnable action) {
        Animation fadeOut = new AlphaAnimation(1f, 0f);
        play(contentsLayout, fadeOut, new Runnable() {
            @Override
            public void run() {
                if (action != null) {
                    action.run();
                }
                play(contentsLayout, new AlphaAnimation(0f, 1f), null);
            }
        });
    }

    /**
     * Slides the PIN row out to the left and runs the action when it is gone.
     */
    public void slidePinsOut(final Runnable action) {
        Animation slideOut = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, -1f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        slideOut.setFillAfter(true);
        play(pinLayout, slideOut, new Runnable() {
            @Override
            public void run() {
                pinLayout.clearAnimation();
                if (action != null) {
                    action.run();
                }
            }
        });
    }

    /**
     * A fresh (empty) row of slots comes in from the right, for repeating the PIN.
     */
    public void showPinCopies() {
        play(pinLayout, new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f), null);
    }

    /**
     * The row comes back in from the left, for entering the PIN anew.
     */
    public void hidePinCopies() {
        play(pinLayout, new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f), null);
    }

    /**
     * Runs the task now when nothing is animating, else after the last running animation.
     */
    public void enqueue(Runnable task) {
        if (running == 0) {
            task.run();
        } else {
            queue.add(task);
        }
    }

    private void play(View view, Animation animation, final Runnable onEnd) {
        running++;
        animation.setDuration(DURATION);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
            }

            @Override
            public void onAnimationEnd(Animation a) {
                running--;
                if (onEnd != null) {
                    onEnd.run();
                }
                if (running == 0 && !queue.isEmpty()) {
                    List<Runnable> tasks = new ArrayList<Runnable>(queue);
                    queue.clear();
                    for (Runnable task : tasks) {
                        task.run();
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
        view.startAnimation(animation);
    }
}
