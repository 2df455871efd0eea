/*
 * Listens on the catalog manager's dispatcher for the full-catalog and after-login request types.
 * When either one succeeds, it tells the manager to notify its catalog listeners.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;

class CatalogRequestListener extends RequestHandler {
    final LocalCatalogsManager manager;

    CatalogRequestListener(LocalCatalogsManager catalogsManager) {
        super(catalogsManager.dispatcher, null, RequestType.CatalogAllOperation, RequestType.AfterLoggedIn);
        this.manager = catalogsManager;
    }

    @Override
    public void onRequestSucceeded(Request request, Bundle extras) {
        super.onRequestSucceeded(request, extras);
        switch (request.getRequestType()) {
            case CatalogAllOperation:
            case AfterLoggedIn:
                this.manager.notifyListeners();
                return;
            default:
                // Only the two types passed to the constructor are expected here, so any other
                // type is treated as a programming error.
                throw new IllegalStateException("In onRequestSuccessfullyFinished(...): received unknown request completion notification");
        }
    }
}
