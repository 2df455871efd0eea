/*
 * Requests all catalogs. When that request or an after-login request succeeds, each registered
 * catalog listener reloads its base dictionaries in turn, timed one by one, with failures logged
 * rather than ending the loop. A BaseDictionaries update is then broadcast app-wide. Listeners are
 * called only after registerListeners has run, and calling it twice adds every listener twice.
 */
package melnelin;

import com.torrelio.MelneLinApplication;
import com.torrelio.data.request.Request;
import com.torrelio.util.UpdateKind;
import com.torrelio.util.UpdateListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LocalCatalogsManager extends BaseManager implements UpdateListener2 {
    private static final String logTag = LocalCatalogsManager.class.getSimpleName();
    private final CatalogRequestListener requestListener = new CatalogRequestListener(this);
    private final List<UpdateListener> listeners = new ArrayList();

    @Override
    public RequestListener getUpdate() {
        // This is the same listener that requestCatalogs enqueues with, and it is also registered
        // for after-login requests.
        return this.requestListener;
    }

    public void registerListeners() {
        this.listeners.addAll(Arrays.asList(new UpdateListener[]{LocalizationManager.updateListener, MelnelinSettings.updateListener, CityCatalog.updateListener, ServiceGroupRegistry.updateListener, ServiceCache.updateListener, UnicomCityRegistry.updateListener, PushSettings.updateListener, MelneLinApplication.getSmsBalanceManager().getUpdateListener(), MelneLinApplication.getMdmLoginListener().getUpdateListener()}));
    }

    public void requestCatalogs() {
        Request request = RequestFactory.catalogAllRequest();
        this.dispatcher.enqueue(request, this.requestListener);
    }

    public void notifyListeners() {
        long totalExecutionTime = 0;
        for (UpdateListener listener : this.listeners) {
            long startTime = System.currentTimeMillis();
            try {
                // An exception from one listener is logged at warn level and the loop goes on, so
                // one failing catalog does not block the ones after it.
                listener.onUpdate(UpdateKind.BaseDictionaries, null);
            } catch (Exception e) {
                if (MelneLinLog.isWarnEnabled(logTag)) {
                    MelneLinLog.logWarn(logTag, "In LocalCatalogsManager.notifyListeners(): failed to load dictionaries from database: ", e);
                }
            }
            // The time is measured even when the listener threw, and it is added to the total. A
            // listener taking 40 ms and another taking 15 ms give a total of 55 ms.
            long executionTime = System.currentTimeMillis() - startTime;
            totalExecutionTime += executionTime;
            if (MelneLinLog.isInfoEnabled(logTag)) {
                MelneLinLog.logInfo(logTag, String.format("In LocalCatalogsManager.notifyListeners(...): catalog update execution time is %d ms [catalog = %s]", new Object[]{Long.valueOf(executionTime), String.valueOf(listener.getClass().getSimpleName())}));
            }
        }
        if (MelneLinLog.isInfoEnabled(logTag)) {
            MelneLinLog.logInfo(logTag, String.format("In LocalCatalogsManager.notifyListeners(...): total catalog update execution time is %d ms", new Object[]{Long.valueOf(totalExecutionTime)}));
        }
        // Sent once after all listeners, whether or not any of them failed.
        MelneLinApplication.notifyUpdate(UpdateKind.BaseDictionaries);
    }
}
