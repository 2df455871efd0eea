/*
 * Tracks which listeners wait on which requests and routes them through the application's
 * RequestManager, all under one private lock. enqueue and enqueueAll record listeners as pending,
 * then either attach them to a running equal request or execute the request with them.
 * enqueueDeferred parks a request while any request of its type runs. completeRequest, called when
 * a request finishes, moves parked requests of that type into the normal path and drops the
 * finished request's pending entries. flushPending and cancelPending act on every pending entry at
 * once.
 */
package melnelin;

import com.google.common.collect.HashMultimap;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;
import com.torrelio.data.requestmanager.RequestManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Keeps listeners of sent requests and lets a request wait until a running
 * request of the same type completes before it is sent.
 */
public class RequestBatcher {
    /**
     * Guards both multimaps. Methods nest, such as enqueueDeferred calling enqueueAll, which works
     * because Java monitors are reentrant.
     */
    private final Object lock;
    private final RequestManager requestManager;
    /**
     * Maps each request to the listeners handed to the manager and not yet released. It is a set
     * multimap, so adding the same listener twice for an equal request keeps one entry.
     */
    private final HashMultimap<Request, RequestListener> pendingRequests;
    /**
     * Requests parked by enqueueDeferred, waiting for completeRequest to be called with a request
     * of the same type.
     */
    private final HashMultimap<Request, RequestListener> deferredRequests;

    public RequestBatcher() {
        lock = new Object();
        requestManager = MelneLinApplication.getRequestManager();
        pendingRequests = HashMultimap.create();
        deferredRequests = HashMultimap.create();
    }

    public void flushPending() {
        synchronized (lock) {
            List<Request> removeRequest = new ArrayList<>();
            for (Request request : pendingRequests.keySet()) {
                // A request that is still running keeps its entries and gets its listeners
                // attached again. A finished one has its listeners notified and is dropped.
                if (requestManager.isRequestInProgress(request)) {
                    for (RequestListener l : pendingRequests.get(request)) {
                        requestManager.addListener(l, request);
                    }
                } else {
                    for (RequestListener l : pendingRequests.get(request)) {
                        requestManager.notifyListener(l, request);
                    }
                    removeRequest.add(request);
                }
            }
            // Keys are removed after the loop, because changing the multimap while iterating its
            // key set would make the iteration fail.
            CollectionUtils.removeKeys(pendingRequests, removeRequest);
        }
    }

    public void cancelPending() {
        synchronized (lock) {
            // Detaches every pending listener from the manager. The entries themselves stay in
            // pendingRequests.
            for (Request request : pendingRequests.keySet()) {
                for (RequestListener l : pendingRequests.get(request)) {
                    requestManager.removeListener(l, request);
                }
            }
        }
    }

    public void enqueue(Request request, RequestListener... listeners) {
        enqueueAll(request, Arrays.asList(listeners));
    }

    public void enqueueAll(Request request, Collection<RequestListener> listeners) {
        synchronized (lock) {
            pendingRequests.putAll(request, listeners);
            if (requestManager.isRequestInProgress(request)) {
                for (RequestListener l : listeners) {
                    requestManager.addListener(l, request);
                }
            } else {
                // The request is not running yet, so the manager starts it with the listeners
                // directly.
                requestManager.execute(request, listeners);
            }
        }
    }

    public void enqueueDeferred(Request request, RequestListener... deferredListeners) {
        synchronized (lock) {
            List<RequestListener> listeners = Arrays.asList(deferredListeners);
            // Checks by type, not by equal request: any running request of the same type parks
            // this one.
            if (requestManager.isRequestTypeInProgress(request.getType())) {
                // request of this type already in progress, defer until it completes
                deferredRequests.putAll(request, listeners);
            } else {
                // add as request without deferring
                enqueueAll(request, listeners);
            }
        }
    }

    public void removeListener(Request request, RequestListener listener) {
        synchronized (lock) {
            pendingRequests.remove(request, listener);
            requestManager.removeListener(listener, request);
        }
    }

    public boolean completeRequest(Request completeRequest) {
        synchronized (lock) {
            List<Request> deferredRequestsToEnqueueAll = new ArrayList<>();
            RequestType completedType = completeRequest.getType();
            // check for deferred requests
            Set<Request> deferredRequestSet = deferredRequests.keySet();
            for (Request deferredRequest : deferredRequestSet) {
                // Example: finishing a request of type T re-enqueues every parked request of type
                // T, and each one then runs or joins a running equal request.
                if (deferredRequest.getType() == completedType) {
                    // add deferred request as normal request
                    enqueueAll(deferredRequest, deferredRequests.get(deferredRequest));
                    deferredRequestsToEnqueueAll.add(deferredRequest);
                }
            }
            CollectionUtils.removeKeys(deferredRequests, deferredRequestsToEnqueueAll);

            // Returns true only if the finished request had pending listeners. removeAll returns
            // the removed values, which is empty when there were none.
            return !CollectionUtils.isEmpty(pendingRequests.removeAll(completeRequest));
        }
    }
    public boolean isPendingEmpty() {
        synchronized (lock) {
            return pendingRequests.isEmpty();
        }
    }
}
