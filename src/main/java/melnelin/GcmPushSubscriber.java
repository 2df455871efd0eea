/*
 * Connects the application's GCM push dispatch to one PushReceiver for every GcmActionType.
 * Callers register with subscribe, switch foreground state with resume and pause, and finish with
 * unsubscribe; deliver forwards each push together with the current inBackground flag.
 */
package melnelin;

import com.torrelio.MelneLinApplication;
import com.torrelio.gcm.GcmActionType;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class GcmPushSubscriber {
    private boolean inBackground;
    /**
     * Weak so this subscriber does not keep the receiver reachable.
     */
    private final WeakReference<PushReceiver> receiverRef;
    private final Set<GcmActionType> types;

    public GcmPushSubscriber(PushReceiver receiver) {
        receiverRef = new WeakReference<>(receiver);
        types = new HashSet<>(Arrays.asList(GcmActionType.values()));
    }

    /**
     * Returns false once the receiver is gone or cleared. The inBackground flag is passed on.
     */
    public boolean deliver(GcmActionType type, JSONObject data) {
        PushReceiver receiver = receiverRef.get();
        return receiver != null ? receiver.onGcmPushReceive(type, data, inBackground) : false;
    }

    public void subscribe() {
        // A new subscription counts as background until resume is called.
        inBackground = true;
        MelneLinApplication.getInstance().registerGcmPushManager(types, this);
    }

    public void pause() {
        inBackground = true;
    }

    public void resume() {
        inBackground = false;
    }

    public void unsubscribe() {
        inBackground = true;
        MelneLinApplication.getInstance().unregisterGcmPushManager(this);
        // Cleared after unregistering, so any later deliver returns false.
        receiverRef.clear();
    }
}
