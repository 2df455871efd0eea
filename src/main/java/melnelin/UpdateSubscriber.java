/*
 * Filters and buffers update notifications for a fixed set of kinds. While not ready, updates for
 * kinds in pendingKinds are held, keeping only the latest Bundle per kind, and setReady(true)
 * delivers them to onUpdate2 and clears the buffer. BaseDictionaries passes the filter even when
 * not listed and is pre-subscribed when it is; setEnabled(false) drops every update.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.util.UpdateKind;
import com.torrelio.util.UpdateListener;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.lang3.ArrayUtils;

public abstract class UpdateSubscriber implements UpdateListener {
    private final AtomicBoolean ready = new AtomicBoolean(false);
    private final AtomicBoolean enabled = new AtomicBoolean(true);
    private Set<UpdateKind> pendingKinds = new HashSet<>();
    private Map<UpdateKind, Bundle> pendingBundles = new HashMap<>();
    private final List<UpdateKind> kinds;

    protected UpdateSubscriber(UpdateKind... kinds) {
        // The wrapper makes kinds read-only for callers of getKinds.
        this.kinds = Collections.unmodifiableList(Arrays.asList(kinds));
        // Only BaseDictionaries is buffered by default; other kinds need subscribeAll, or their
        // updates before readiness are lost.
        if (ArrayUtils.indexOf(kinds, UpdateKind.BaseDictionaries) != ArrayUtils.INDEX_NOT_FOUND) {
            pendingKinds.add(UpdateKind.BaseDictionaries);
        }
    }

    public void subscribeAll() {
        pendingKinds.addAll(kinds);
    }

    @Override
    public void onUpdate(UpdateKind updateKind, Bundle data) {
        if (!enabled.get()) return;

        // Example: with kinds {A} and not ready, an A update is dropped unless subscribeAll ran,
        // and a BaseDictionaries update is dropped too, since it is pending only when listed.
        if (updateKind == UpdateKind.BaseDictionaries || kinds.contains(updateKind)) {
            if (isReady()) {
                onUpdate2(updateKind, data);
            } else if (pendingKinds.contains(updateKind)) {
                // A second update of the same kind replaces the earlier Bundle.
                pendingBundles.put(updateKind, data);
            }
        }
    }

    public boolean isReady() {
        return ready.get();
    }

    public void setReady(boolean ready) {
        this.ready.set(ready);
        if (ready) {
            // Keys come in HashMap order, so buffered kinds are delivered in no fixed order.
            for (UpdateKind updateKind : pendingBundles.keySet()) {
                onUpdate2(updateKind, pendingBundles.get(updateKind));
            }

            // pendingKinds is kept, so buffering resumes if setReady(false) is called later.
            pendingBundles.clear();
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled.set(enabled);
    }

    public List<UpdateKind> getKinds() {
        return kinds;
    }

    protected abstract void onUpdate2(UpdateKind updateKind, Bundle data);
}
