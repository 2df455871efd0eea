/*
 * Guava function that keys an offer by its product id, so offers of the same product fall into one
 * group.
 */
package melnelin;

import com.google.common.base.Function;

final class GroupIdFunction implements Function<Offer, Long> {

    @Override
    public Long apply(Offer input) {
        return getGroupKey(input);
    }

    public Long getGroupKey(Offer offer) {
        return offer.getProductInfo().getProductId();
    }
}
