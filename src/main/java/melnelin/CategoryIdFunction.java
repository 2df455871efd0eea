/*
 * Guava function that extracts a merchant category's id, used to index categories by id.
 */
package melnelin;

import com.google.common.base.Function;
import com.torrelio.data.dto.MdmMerchantCategory;

final class CategoryIdFunction implements Function<MdmMerchantCategory, Long> {
    @Override
    public Long apply(MdmMerchantCategory input) {
        return input.id;
    }
}
