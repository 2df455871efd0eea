/*
 * Drives the four PIN dot images through drawable levels: 0 for empty, 1 for filled and 2 for
 * error, with a shake animation on the error dot.
 */
package melnelin;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;

public class PinView {
    
    /**
     * The array order matches PIN positions 0 to 3, and the indices passed to updatePins refer to
     * it.
     */
    ImageView[] pinViews;

    private Animation shakeAnimation;

    public PinView(View parentView) {
        this.pinViews = new ImageView[] {
                (ImageView) parentView.findViewById(R.id.login_pin_1),
                (ImageView) parentView.findViewById(R.id.login_pin_2),
                (ImageView) parentView.findViewById(R.id.login_pin_3),
                (ImageView) parentView.findViewById(R.id.login_pin_4)
        };
        shakeAnimation = AnimationUtils.loadAnimation(MelneLinApplication.getContext(), R.anim.shake);
    }

    public void setFilledPins(int pinCount) {
        updatePins(pinCount, -1);
    }

    public void updatePins(int pinCount, int errorIndex) {

        for (int i = 0; i < pinViews.length; i++) {
            ImageView image = pinViews[i];
            // Error takes priority over filled. With pinCount 3 and errorIndex 2, the dots get
            // levels 1, 1, 2 and 0.
            image.getDrawable().setLevel(errorIndex == i ? 2 : pinCount > i ? 1 : 0);
            if (errorIndex == i) {
                image.clearAnimation();
                // One shared animation is reused, so its listener is replaced each time to point
                // at the current error dot.
                shakeAnimation.setAnimationListener(new PinShakeEndListener(this, errorIndex));
                pinViews[i].startAnimation(shakeAnimation);           		
            }
        }
    }
}
