/*
 * Groups bonus-related requests into one list operation according to two request flags: one adds
 * the card discount catalog sync, the other adds the bonus-plus and bonus merchant fetches. With
 * both flags off no sub-requests are added.
 */
package melnelin;

import android.location.Location;

import com.torrelio.data.request.Request;

import java.util.List;

public class MdmBonusRequests extends BaseListOperation {

    @Override
    protected void addSubRequests(Request request, List<Request> subRequests) {
        if (request.getBoolean("MASTERCARD_DISCOUNTS_ENABLED")) {
            subRequests.add(RequestFactory.masterCardDiscountRequest());
        }

        if (request.getBoolean("MDM_BONUSES_ENABLED")) {
            subRequests.add(RequestFactory.mdmBonusPlusRequest());
            // The request's LOCATION is handed on unchanged to the merchant request.
            subRequests.add(RequestFactory.mdmBonusMerchantRequest((Location) request.getParcelable("LOCATION")));
        }
    }
}
