/*
 * Expands into two sub-requests, the promo-code achievement request followed by the referral
 * request, without reading the incoming request.
 */
package melnelin;

import com.torrelio.data.request.Request;

import java.util.List;

public class StartupRequestsOperation extends BaseListOperation {

    @Override
    protected void addSubRequests(Request request, List<Request> requestList) {
        requestList.add(RequestFactory.promoCodeAchievementRequest());
        requestList.add(RequestFactory.promoCodeReferralRequest());
    }
}
