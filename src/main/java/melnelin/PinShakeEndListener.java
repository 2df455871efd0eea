/*
 * When a PIN dot's shake animation ends, resets that dot's drawable level to 0, which clears its
 * error marking.
 */
package melnelin;

import android.view.animation.Animation;

class PinShakeEndListener extends AnimationEndListener {

	final PinView pinView;
	final int pinIndex;
	
    PinShakeEndListener(PinView pinView, int pinIndex) {
		this.pinView = pinView;
		this.pinIndex = pinIndex;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		pinView.pinViews[pinIndex].getDrawable().setLevel(0);
	}
}
