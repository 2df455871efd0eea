/*
 * Drives one screen's data through a state machine: read cached items locally, send a server
 * request, then read the local store again and report the fresh items. The listener supplies the
 * local query and the request, receives onDataLoaded for the first read and onDataUpdated for the
 * final one. DataGetType decides which steps run, and advanceState performs one step per call.
 * Between calls, state, items and the load task can be set from outside through the static
 * accessors. The activities shown call resume, pause and destroy from their own lifecycle methods.
 */
package com.torrelio.ui.common;

import android.os.Bundle;

import com.torrelio.MelneLinApplication;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;

import java.util.List;

import melnelin.RequestListener2;
import melnelin.LoadTaskRunnable;
import melnelin.LocalDataLoadTask;
import melnelin.DataRestoreRunnable;
import melnelin.ServerRequestCallback;
import melnelin.DataSource;
import melnelin.CollectionUtils;
import melnelin.ExecutableTask;
import melnelin.RequestBatcher;
import melnelin.UiUtils;

public class DataGetHelper<InfoType> implements DataSource<InfoType> {

    private DataGetType fetchType;
    private ExecutableTask<?, ?, ?> loadTask;
    private DataLoadingState loadingState = DataLoadingState.LOCAL_DATA_NOT_REQUESTED;
    private final DataSource<InfoType> listener;
    private List<InfoType> items;
    /**
     * Queues server requests; pause cancels its pending work and resume flushes it.
     */
    private final RequestBatcher requestManager = new RequestBatcher();
    private final RequestListener2 requestSource;
    private final ServerRequestCallback responseListener;
    private boolean pendingReload = false;
    private boolean enabled = true;

    public DataGetHelper(DataSource<InfoType> listener, RequestListener2 requestSource, DataGetType fetchType, RequestType... requests) {
        this.listener = listener;
        this.requestSource = requestSource;
        this.responseListener = new ServerRequestCallback(this, requests);
        this.fetchType = fetchType;
    }

    /**
     * Single-request form; the request type comes before the fetch type here, the reverse of the
     * varargs constructor.
     */
    public DataGetHelper(DataSource<InfoType> listener, RequestListener2 requestSource, RequestType requiredRequest, DataGetType fetchType) {
        this(listener, requestSource, fetchType, requiredRequest);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setFetchType(DataGetType value) {
        fetchType = value;
    }

    public void reload() {
        // Reload starts over: the old task is cancelled and cached items are dropped before the
        // first step runs.
        reset();
        advanceState();
    }

    public void reset() {
        cancelLoadTask();
        registerRequest();
        loadingState = DataLoadingState.LOCAL_DATA_NOT_REQUESTED;
        items = null;
    }

    public void requestUpdate() {
        // The state is set even when no activity is resumed; it then waits for the next
        // advanceState call, such as refresh.
        loadingState = DataLoadingState.UPDATE_FROM_SERVER_NOT_STARTED;
        if (MelneLinApplication.isActivityResumed()) {
            advanceState();
        }
    }

    public void refresh() {
        advanceState();
    }

    public DataLoadingState getLoadingState() {
        return loadingState;
    }

    private boolean needsServerRequest() {
        // True only for SEND_REQUEST_IF_NOT_EXISTS with no cached items; this lets that type skip
        // the server when the cache has data.
        return fetchType == DataGetType.SEND_REQUEST_IF_NOT_EXISTS && CollectionUtils.isEmpty(items);
    }

    private void advanceState() {
        // Before dispatch, the state is normalised for the two one-sided types. ONLY_SEND_REQUEST
        // jumps from any local-read state to the server step, and ONLY_LOAD_FROM_DB turns any
        // server or second-read state into NEW_LOCAL_DATA_LOADED. Example: after reload with
        // ONLY_SEND_REQUEST, LOCAL_DATA_NOT_REQUESTED becomes UPDATE_FROM_SERVER_NOT_STARTED, and
        // the request goes out in the same call.
        if (fetchType == DataGetType.ONLY_SEND_REQUEST) {
            switch (loadingState) {
                case LOCAL_DATA_NOT_REQUESTED:
                case LOCAL_DATA_REQUESTED:
                case LOCAL_DATA_LOADED:
                    loadingState = DataLoadingState.UPDATE_FROM_SERVER_NOT_STARTED;
                    break;
            }
        } else if (fetchType == DataGetType.ONLY_LOAD_FROM_DB) {
            switch (loadingState) {
                case UPDATE_FROM_SERVER_NOT_STARTED:
                case UPDATE_FROM_SERVER_FINISHED:
                case NEW_LOCAL_DATA_REQUESTED:
                    loadingState = DataLoadingState.NEW_LOCAL_DATA_LOADED;
                    break;
            }
        }

        // Each call performs one step; UPDATE_FROM_SERVER_STARTED has no case, so calls made while
        // a request is in flight do nothing.
        switch (loadingState) {
            case LOCAL_DATA_NOT_REQUESTED:
                scheduleLoad(false);
                loadingState = DataLoadingState.LOCAL_DATA_REQUESTED;
                break;
            case LOCAL_DATA_REQUESTED:
                // Repeated calls while a read is running do not start a second task; a new one is
                // scheduled only if none exists or it was cancelled.
                if (loadTask == null || loadTask.isCancelled()) {
                    scheduleLoad(false);
                }
                break;
            case LOCAL_DATA_LOADED:
                // Cached items reach the listener before any server request is sent.
                onDataLoaded(items);
                if (fetchType == DataGetType.LOAD_FROM_DB_AND_SEND_REQUEST
                        || fetchType == DataGetType.ONLY_SEND_REQUEST
                        || needsServerRequest()) {
                    // The state is set before sendRequest because sendRequest overwrites it with
                    // NEW_LOCAL_DATA_LOADED when the listener has no request. Reversing the order
                    // would leave the helper waiting on a request that was never sent.
                    loadingState = DataLoadingState.UPDATE_FROM_SERVER_STARTED;
                    sendRequest();
                } else {
                    // No server step: NEW_LOCAL_DATA_LOADED is recorded, but onDataUpdated is
                    // called only on the next advanceState.
                    loadingState = DataLoadingState.NEW_LOCAL_DATA_LOADED;
                }
                break;
            case UPDATE_FROM_SERVER_NOT_STARTED:
                if (fetchType == DataGetType.LOAD_FROM_DB_AND_SEND_REQUEST
                        || fetchType == DataGetType.ONLY_SEND_REQUEST
                        || needsServerRequest()) {
                    loadingState = DataLoadingState.UPDATE_FROM_SERVER_STARTED;
                    sendRequest();
                } else {
                    loadingState = DataLoadingState.NEW_LOCAL_DATA_LOADED;
                }
                break;
            case UPDATE_FROM_SERVER_FINISHED:
                scheduleLoad(true);
                loadingState = DataLoadingState.NEW_LOCAL_DATA_REQUESTED;
                break;
            case NEW_LOCAL_DATA_REQUESTED:
                if (loadTask == null || loadTask.isCancelled()) {
                    scheduleLoad(true);
                }
                break;
            case NEW_LOCAL_DATA_LOADED:
                onDataUpdated(items);
                break;
        }
    }

    private void scheduleLoad(boolean newData) {
        cancelLoadTask();
        // The load task is started on the main thread, directly when already there and otherwise
        // by posting a LoadTaskRunnable. Any previous task is cancelled first.
        if (UiUtils.isMainThread()) {
            executeLoadTask(newData);
        } else {
            UiUtils.postOnMainThread(new LoadTaskRunnable(this, newData));
        }
    }

    private void executeLoadTask(boolean newData) {
        loadTask = new LocalDataLoadTask(this,newData).executeTask(new Void[0]);
    }

    private void cancelLoadTask() {
        if (loadTask != null) {
            loadTask.cancel(true);
            // The field is cleared so that advanceState's null check treats the read as not
            // running.
            loadTask = null;
        }
    }

    @Override
    public List<InfoType> loadLocalData() {
        return listener != null ? listener.loadLocalData() : null;
    }

    @Override
    public Request createRequest() {
        return listener != null ? listener.createRequest() : null;
    }

    @Override
    public String getResultExtraKey() {
        return listener != null ? listener.getResultExtraKey() : "";
    }

    public void sendRequest() {
        final Request request = createRequest();

        // With no request from the listener, the server step is skipped by marking
        // NEW_LOCAL_DATA_LOADED.
        if (request != null)
            requestManager.enqueue(request, responseListener);
        else
            loadingState = DataLoadingState.NEW_LOCAL_DATA_LOADED;
    }

    private void registerRequest() {
        final Request request = createRequest();
        requestManager.enqueue(request, responseListener);
    }

    @Override
    public void onDataLoaded(List<InfoType> data) {
        if (listener != null)
            listener.onDataLoaded(data);
    }

    @Override
    public void restoreState(Bundle savedState) {
        // Restoration is posted to the main thread as a DataRestoreRunnable and is skipped
        // entirely without a listener.
        if (listener != null)
            UiUtils.postOnMainThread(new DataRestoreRunnable(this, savedState));
    }

    @Override
    public void onDataUpdated(List<InfoType> data) {
        if (listener != null)
            listener.onDataUpdated(data);
    }

    public void resume() {
        // Pending requests are flushed first. A server update still marked as started is not
        // waited on; the cycle restarts from the local read. Otherwise, a reload flagged through
        // setPendingReload runs one step now.
        requestManager.flushPending();

        if (loadingState == DataLoadingState.UPDATE_FROM_SERVER_STARTED) {
            loadingState = DataLoadingState.LOCAL_DATA_NOT_REQUESTED;
            advanceState();
        } else if (pendingReload) {
            pendingReload = false;
            advanceState();
        }
    }

    public void pause() {
        requestManager.cancelPending();
    }

    public void destroy() {
        // As reset, but sends no request and drops the listeners: cancels the load task, drops
        // the items and returns to LOCAL_DATA_NOT_REQUESTED.
        cancelLoadTask();
        requestManager.cancelPending();
        loadingState = DataLoadingState.LOCAL_DATA_NOT_REQUESTED;
        items = null;
    }

    /**
     * Static accessors give outside code direct access to the private state, and setters return
     * the value stored. runLoadTask starts a task without the cancel and main-thread check that
     * scheduleLoad performs.
     */
    public static DataLoadingState setLoadingState(DataGetHelper dataGetHelper, DataLoadingState value) {
        dataGetHelper.loadingState = value;
        return value;
    }

    public static List setItems(DataGetHelper dataGetHelper, List value) {
        dataGetHelper.items = value;
        return value;
    }

    public static ExecutableTask getLoadTask(DataGetHelper dataGetHelper) {
        return dataGetHelper.loadTask;
    }

    public static ExecutableTask setLoadTask(DataGetHelper dataGetHelper, ExecutableTask executableTask) {
        dataGetHelper.loadTask = executableTask;
        return executableTask;
    }

    public static void runLoadTask(DataGetHelper dataGetHelper, boolean newData) {
        dataGetHelper.executeLoadTask(newData);
    }

    public static void advanceState(DataGetHelper dataGetHelper) {
        dataGetHelper.advanceState();
    }

    public static boolean setPendingReload(DataGetHelper dataGetHelper, boolean pendingReload) {
        dataGetHelper.pendingReload = pendingReload;
        return pendingReload;
    }

    public static DataSource getListener(DataGetHelper dataGetHelper) {
        return dataGetHelper.listener;
    }

    public static RequestBatcher getRequestManager(DataGetHelper dataGetHelper) {
        return dataGetHelper.requestManager;
    }

    public static RequestListener2 getRequestSource(DataGetHelper dataGetHelper) {
        return dataGetHelper.requestSource;
    }

    public static boolean isEnabled(DataGetHelper dataGetHelper) {
        return dataGetHelper.enabled;
    }

    public static DataGetType getFetchType(DataGetHelper dataGetHelper) {
        return dataGetHelper.fetchType;
    }

    /**
     * Chooses which steps advanceState runs: local read only, local read then request, request
     * only, or a request only when the local read found nothing.
     */
    public enum DataGetType {
        ONLY_LOAD_FROM_DB,
        LOAD_FROM_DB_AND_SEND_REQUEST,
        ONLY_SEND_REQUEST,
        SEND_REQUEST_IF_NOT_EXISTS
    }

    /**
     * Listed in cycle order; UPDATE_FROM_SERVER_NOT_STARTED is entered only through requestUpdate
     * or the ONLY_SEND_REQUEST normalisation.
     */
    public enum DataLoadingState {
        LOCAL_DATA_NOT_REQUESTED,
        LOCAL_DATA_REQUESTED,
        LOCAL_DATA_LOADED,
        UPDATE_FROM_SERVER_NOT_STARTED,
        UPDATE_FROM_SERVER_STARTED,
        UPDATE_FROM_SERVER_FINISHED,
        NEW_LOCAL_DATA_REQUESTED,
        NEW_LOCAL_DATA_LOADED
    }
}
