/*
 * Global-layout callback that keeps an ExpandAnimation's scroll target in view while the view
 * grows. It calls scrollToTarget after every layout pass. Once the animation clears its
 * layoutListener field, the next call removes this listener from the observer it was added to.
 */
package melnelin;

import android.view.ViewTreeObserver;

class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ExpandAnimation animation;
    final ViewTreeObserver observer;

    LayoutListener(ExpandAnimation animation, ViewTreeObserver observer) {
        this.animation = animation;
        this.observer = observer;
    }

    @Override
    public void onGlobalLayout() {
        // The check runs before the scroll, so the call that detaches the listener still performs
        // one final scrollToTarget.
        if (animation.layoutListener == null) {
            UiUtils.removeOnGlobalLayoutListener(observer, this);
        }
        animation.scrollToTarget();
    }

}
