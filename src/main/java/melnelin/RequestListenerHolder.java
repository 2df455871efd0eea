package melnelin;

import android.os.Bundle;

import com.torrelio.MelneLinApplication;
import com.torrelio.data.exception.ConnectionException;
import com.torrelio.data.request.Request;
import com.torrelio.data.requestmanager.RequestManager;

import java.lang.ref.WeakReference;

/**
 * Хранит слабую ссылку на слушателя запросов и передаёт ему результат обработки запроса.
 */
public final class RequestListenerHolder {

    final RequestManager requestManager;

    private final WeakReference<RequestListener> listenerRef;
    private final int listenerHash;

    /**
     * The listener is held only weakly, so this holder never keeps it alive; its hash is taken now
     * because the referent may be collected later.
     */
    public RequestListenerHolder(RequestManager requestManager, RequestListener listener) {
        this.requestManager = requestManager;
        this.listenerRef = new WeakReference<>(listener);
        this.listenerHash = 31 + listener.hashCode();
    }

    /**
     * Уведомление о том, что запрос обработан; результат передаётся слушателю.
     *
     * @param request    запрос, который был обработан
     * @param resultCode код результата; -1 означает ошибку
     * @param resultData результат обработки, уникальный для каждого запроса
     */
    public void onRequestFinished(final Request request, int resultCode, Bundle resultData) {
        // перед отправкой удаляем запрос из списка обрабатываемых
        synchronized (RequestManager.getPendingRequests(requestManager)) {
            RequestManager.getPendingRequests(requestManager).remove(request);
        }

        final RequestListener listener = listenerRef.get();
        if (listener == null) {
            // слушатель уже удалён сборщиком мусора
            if (MelneLinLog.isVerboseEnabled(RequestManager.getTag())) {
                MelneLinLog.logVerbose(RequestManager.getTag(),
                        "In RequestManager.ListenerHolder.onRequestFinished(...): request finished but 'listener' is null " +
                                "[request = " + request + ", resultData = " + resultData + "]");
            }
            return;
        }
        // Any code other than -1 is a success; only -1 carries an error kind under
        // "com.torrelio.extra.error".
        if (resultCode != -1) {
            listener.onRequestSucceeded(request, resultData); // если все хорошо ...
            return;
        }
        // 1 is a connection error, 2 needs authorization, 3 is a data error and 4 is a server
        // error. Any other value reaches no callback.
        switch (resultData.getInt("com.torrelio.extra.error")) { // если же нет, то смотрим, какая это ошибка и что делать
            case 1:
                final int connectionErrorStatusCode = resultData.getInt("com.torrelio.extra.connectionErrorStatusCode");
                // шлём отчёт об ошибке, если ошибка SSL
                if (!MelneLinApplication.isDevBuild() && ConnectionException.isSSLError(connectionErrorStatusCode)) {
                    final String reason = resultData.getString(
                            "com.torrelio.extra.connectionErrorDescription"
                    );
                    final String date = DateTimeUtils.formatDateTimeSeconds(System.currentTimeMillis());
                    final StringBuilder logBuilder = new StringBuilder()
                            .append("Got ")
                            .append(connectionErrorStatusCode == -2 ? "PEER_ERROR" : "SSL_ERROR")
                            .append(" Request type: ")
                            .append(request.getRequestType().name())
                            .append(" Reason: ")
                            .append(reason)
                            .append(" Date on device: ")
                            .append(date);
                    ErrorReporter.setValue("ssl_error.type", connectionErrorStatusCode == -2 ? "PEER_ERROR" : "SSL_ERROR");
                    ErrorReporter.setValue("ssl_error.date", date);
                    ErrorReporter.setValue("ssl_error.request_type", request.getRequestType().name());
                    ErrorReporter.setValue("ssl_error.reason", reason);
                    ErrorReporter.report(new Exception(logBuilder.toString()));
                }
                listener.onConnectionError(request, connectionErrorStatusCode);
                break;
            case 3:
                listener.onDataError(request, resultData);
                break;
            case 2:
                listener.onAuthRequired(request);
                break;
            case 4:
                listener.onServerError(request, resultData);
                break;
        }
    }

    @Override
    public boolean equals(Object object) {
        boolean result = false;
        if (object instanceof RequestListenerHolder) {
            RequestListenerHolder other = (RequestListenerHolder) object;
            result = (this.listenerRef != null) && (other.listenerRef != null) &&
                    (this.listenerHash == other.listenerHash);
        }
        return result;
    }

    @Override
    public int hashCode() {
        return listenerHash;
    }
}
