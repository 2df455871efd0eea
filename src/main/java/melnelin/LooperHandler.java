/*
 * Handler on the given looper that calls the owner's onMessage for messages whose what is 1 and
 * passes all other messages to the default handling.
 */
package melnelin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class LooperHandler extends Handler {
	final LooperOwner owner;

	LooperHandler(LooperOwner owner, Looper looper) {
		super(looper);
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			owner.onMessage();
			break;
		default:
			super.handleMessage(msg);

		}
	}
}
