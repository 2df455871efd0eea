/*
 * Pairs an Intent with a list of ReceiverRecord entries; both references are final, though the
 * list's contents can still change.
 */
package melnelin;

import android.content.Intent;

import java.util.ArrayList;

class IntentWithItems {
    final Intent intent;
    final ArrayList<ReceiverRecord> items;

    IntentWithItems(Intent intent, ArrayList<ReceiverRecord> items) {
        this.intent = intent;
        this.items = items;
    }
}
