/*
 * Closes a ChoicePopup once its dismiss animation ends; the other animation callbacks do nothing.
 */
package melnelin;

import android.animation.Animator;

class PopupDismissAnimatorListener implements Animator.AnimatorListener {
    final ChoicePopup popup;

    PopupDismissAnimatorListener(ChoicePopup popup) {
        this.popup = popup;
    }

    public void onAnimationStart(Animator animation) {

    }

    /**
     * superDismiss bypasses ChoicePopup.dismiss, which would otherwise start yet another closing
     * animation.
     */
    public void onAnimationEnd(Animator animation) {
        popup.superDismiss();

    }

    public void onAnimationCancel(Animator animation) {

    }

    public void onAnimationRepeat(Animator animation) {

    }
}
