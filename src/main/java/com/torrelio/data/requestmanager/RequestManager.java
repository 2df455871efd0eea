package com.torrelio.data.requestmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import com.torrelio.MelneLinApplication;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;
import com.torrelio.data.service.RequestService;
import com.torrelio.util.UpdateKind;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import melnelin.MelneLinLog;
import melnelin.RequestListener;
import melnelin.RequestListenerHolder;

/**
 * Sends requests to the RequestService and hands each outcome to the listeners of the request, on
 * the main thread. An equal request that is still running is not sent again: its listeners join
 * the running one. The latest outcomes are kept, so a listener that comes back after a request
 * has finished can still be told.
 */
public class RequestManager {

    private static final String TAG = RequestManager.class.getSimpleName();
    private static final int MAX_CACHED_RESULTS = 30;

    private static RequestManager instance;

    private final Context context;
    private final Class<? extends RequestService> serviceClass;
    private final Handler mainHandler;
    private final Map<Request, RequestReceiver> pendingRequests = new HashMap<>();
    private final Map<Request, CachedResult> resultCache = new ResultCache();

    public RequestManager(Context context, Class<? extends RequestService> serviceClass) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.serviceClass = serviceClass;
        this.mainHandler = new Handler(Looper.getMainLooper());
        instance = this;
    }

    public static String getTag() {
        return TAG;
    }

    public static Map<Request, RequestReceiver> getPendingRequests(RequestManager requestManager) {
        return requestManager.pendingRequests;
    }

    /**
     * True while the manager of the application has a request running.
     */
    public static boolean hasPendingRequests() {
        final RequestManager manager = instance;
        if (manager == null) {
            return false;
        }
        synchronized (manager.pendingRequests) {
            return !manager.pendingRequests.isEmpty();
        }
    }

    public void execute(Request request, Collection<RequestListener> listeners) {
        if (request == null) {
            // a screen registers its listener with the request it has, which may be none: nothing is sent
            return;
        }
        synchronized (pendingRequests) {
            RequestReceiver receiver = pendingRequests.get(request);
            if (receiver != null) {
                // an equal request is running: the listeners wait for its outcome
                for (RequestListener listener : listeners) {
                    receiver.addListenerHolder(new RequestListenerHolder(this, listener));
                }
                return;
            }
            receiver = new RequestReceiver(request);
            for (RequestListener listener : listeners) {
                receiver.addListenerHolder(new RequestListenerHolder(this, listener));
            }
            pendingRequests.put(request, receiver);
            final Intent intent = new Intent(context, serviceClass);
            intent.putExtra(RequestService.INTENT_EXTRA_REQUEST, request);
            intent.putExtra(RequestService.INTENT_EXTRA_RECEIVER, receiver);
            context.startService(intent);
        }
    }

    public boolean isRequestInProgress(Request request) {
        synchronized (pendingRequests) {
            return pendingRequests.containsKey(request);
        }
    }

    public boolean isRequestTypeInProgress(RequestType type) {
        synchronized (pendingRequests) {
            for (Request request : pendingRequests.keySet()) {
                if (request.getType() == type) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Adds a listener to a running request; nothing happens when the request is not running.
     */
    public void addListener(RequestListener listener, Request request) {
        if (listener == null || request == null) {
            return;
        }
        synchronized (pendingRequests) {
            final RequestReceiver receiver = pendingRequests.get(request);
            if (receiver != null) {
                receiver.addListenerHolder(new RequestListenerHolder(this, listener));
            }
        }
    }

    public void removeListener(RequestListener listener, Request request) {
        if (listener == null || request == null) {
            return;
        }
        synchronized (pendingRequests) {
            final RequestReceiver receiver = pendingRequests.get(request);
            if (receiver != null) {
                receiver.removeListenerHolder(new RequestListenerHolder(this, listener));
            }
        }
    }

    /**
     * Tells a listener the kept outcome of a finished request. Returns false when none is kept.
     */
    public boolean notifyListener(RequestListener listener, Request request) {
        final CachedResult result;
        synchronized (resultCache) {
            result = resultCache.get(request);
        }
        if (listener == null || result == null) {
            return false;
        }
        new RequestListenerHolder(this, listener).onRequestFinished(request, result.resultCode, result.resultData);
        return true;
    }

    public void clearCache() {
        synchronized (resultCache) {
            resultCache.clear();
        }
    }

    private void onRequestFinished(Request request, RequestReceiver receiver, int resultCode, Bundle resultData) {
        synchronized (resultCache) {
            resultCache.put(request, new CachedResult(resultCode, resultData));
        }
        final List<RequestListenerHolder> holders;
        synchronized (pendingRequests) {
            if (pendingRequests.get(request) == receiver) {
                pendingRequests.remove(request);
            }
            holders = receiver.takeListenerHolders();
        }
        if (MelneLinLog.isVerboseEnabled(TAG)) {
            MelneLinLog.logVerbose(TAG, "Request finished: " + request + ", resultCode = " + resultCode
                    + ", listeners = " + holders.size());
        }
        for (RequestListenerHolder holder : holders) {
            holder.onRequestFinished(request, resultCode, resultData);
        }
        if (!hasPendingRequests()) {
            // the update has ended: the screens end their progress (the refresh strip)
            MelneLinApplication.notifyUpdate(UpdateKind.Reload);
        }
    }

    /**
     * Receives the outcome of one request from the service, on the main thread.
     */
    public final class RequestReceiver extends ResultReceiver {
        private final Request request;
        private final Set<RequestListenerHolder> listenerHolders = new HashSet<>();

        RequestReceiver(Request request) {
            super(null);
            this.request = request;
        }

        void addListenerHolder(RequestListenerHolder holder) {
            synchronized (listenerHolders) {
                listenerHolders.add(holder);
            }
        }

        void removeListenerHolder(RequestListenerHolder holder) {
            synchronized (listenerHolders) {
                listenerHolders.remove(holder);
            }
        }

        List<RequestListenerHolder> takeListenerHolders() {
            synchronized (listenerHolders) {
                final List<RequestListenerHolder> result = new ArrayList<>(listenerHolders);
                listenerHolders.clear();
                return result;
            }
        }

        @Override
        protected void onReceiveResult(final int resultCode, final Bundle resultData) {
            // the service sends from its worker thread: the outcome is posted to the main thread
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onRequestFinished(request, RequestReceiver.this, resultCode, resultData != null ? resultData : new Bundle());
                }
            });
        }
    }

    private static final class CachedResult {
        final int resultCode;
        final Bundle resultData;

        CachedResult(int resultCode, Bundle resultData) {
            this.resultCode = resultCode;
            this.resultData = resultData;
        }
    }

    /**
     * Keeps the latest outcomes, dropping the oldest beyond MAX_CACHED_RESULTS.
     */
    private static final class ResultCache extends LinkedHashMap<Request, CachedResult> {
        private static final long serialVersionUID = 1L;

        @Override
        protected boolean removeEldestEntry(Map.Entry<Request, CachedResult> eldest) {
            return size() > MAX_CACHED_RESULTS;
        }
    }
}
