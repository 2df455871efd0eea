package melnelin;

import com.torrelio.data.request.Request;

import java.util.List;

/**
 * Loads what a logged-in user's screens show, in the order the after-login reload reads it: the
 * catalogue (CatalogRequestListener renews the local catalogues when this request ends), the
 * profile with its balance, identities, cards, favourite payments, unfinished multi-step payments
 * and in-app ads.
 */
public class AfterLoggedInOperation extends BaseListOperation {
    @Override
    protected void addSubRequests(Request request, List<Request> subRequests) {
        subRequests.add(RequestFactory.catalogAllRequest());
        subRequests.add(RequestFactory.userInfoFastRequest());
        subRequests.add(RequestFactory.identityListRequest());
        subRequests.add(RequestFactory.cardListUpdateFastRequest());
        subRequests.add(RequestFactory.userPaymentsRequest());
        subRequests.add(RequestFactory.multiStepSrvCheckAllRequest());
        subRequests.add(RequestFactory.inAppAdsListRequest());
    }
}
