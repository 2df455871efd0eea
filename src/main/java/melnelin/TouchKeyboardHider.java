/*
 * Touch listener that requests focus for an unfocused view on press or release. It returns false,
 * so the view still handles the event.
 */
package melnelin;

import android.view.MotionEvent;
import android.view.View;

final class TouchKeyboardHider implements View.OnTouchListener {
	@Override
	public boolean onTouch(final View view, final MotionEvent event) {
		// The mask strips pointer-index bits, so actions from extra pointers compare as plain down
		// or up.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_UP:
				if (!view.hasFocus()) {
					UiUtils.requestFocus(view);
				}
				break;
		}

		return false;
	}
}
