/*
 * Registry of push subscribers per action type. add, remove and push all hold one private lock, so
 * a per-type list is never changed while push iterates it. push hands the payload to every
 * subscriber of the type and reports whether any of them claimed it.
 */
package com.torrelio.gcm;

import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import melnelin.GcmPushSubscriber;

public class GcmPushMap extends ConcurrentHashMap<GcmActionType, LinkedList<GcmPushSubscriber>> {
    private final Object mLock = new Object();

    public void add(GcmActionType type, GcmPushSubscriber subscriber) {
        synchronized (mLock) {
            LinkedList<GcmPushSubscriber> subscribers = get(type);
            if (subscribers == null) {
                subscribers = new LinkedList<>();
                put(type, subscribers);
            }
            subscribers.add(subscriber);
        }
    }

    public void remove(GcmPushSubscriber subscriber) {
        synchronized (mLock) {
            for (Map.Entry<GcmActionType, LinkedList<GcmPushSubscriber>> entry : entrySet()) {
                // LinkedList.remove drops only the first occurrence per list, and lists left empty
                // stay in the map.
                entry.getValue().remove(subscriber);
            }
        }
    }

    public boolean push(GcmActionType type, JSONObject data) {
        synchronized (mLock) {
            boolean consumed = false;
            LinkedList<GcmPushSubscriber> subscribers = get(type);
            if (subscribers != null) {
                for (GcmPushSubscriber subscriber : subscribers) {
                    // The non-short-circuit OR keeps calling later subscribers after one returns
                    // true.
                    consumed |= subscriber.deliver(type, data);
                }
            }
            return consumed;
        }
    }
}
