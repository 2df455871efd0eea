/*
 * Pairs a broadcast receiver with its intent filter and a registered flag that starts false;
 * toString prints the receiver and filter.
 */
package melnelin;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

class ReceiverRecord {
	final BroadcastReceiver receiver;
	final IntentFilter filter;
	boolean registered;

	ReceiverRecord(final IntentFilter filter, final BroadcastReceiver receiver) {
		this.filter = filter;
		this.receiver = receiver;
	}

	@Override
	public String toString() {
		// 128 is only the builder's starting capacity.
		StringBuilder builder = new StringBuilder(128);
		return builder.append("Receiver{").append(receiver).append(" filter=").append(filter).append("}").toString();
	}
}
