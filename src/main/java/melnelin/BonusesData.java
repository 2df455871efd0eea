/*
 * Holds loaded bonus plus entries, merchants and discounts, with two flags deciding when the data
 * counts as available.
 */
package melnelin;

import com.torrelio.data.dto.MasterCardDiscount;
import com.torrelio.data.dto.MdmBonusPlus;
import com.torrelio.data.model.MdmBonusMerchantInfo;

import java.util.List;

/**
 * Stores bonuses/discounts data.
 */
public class BonusesData {

    public List<MdmBonusPlus> plusList;
    public List<MdmBonusMerchantInfo> merchants;
    public List<MasterCardDiscount> discounts;
    public boolean requiresPlus;
    public boolean requiresMerchant;

    /**
     * Each flag gates a different list: requiresMerchant needs discounts and requiresPlus needs
     * merchants. For example, plus required with no merchants gives false, and both flags false
     * gives true whatever the lists hold.
     */
    public boolean isAvailable() {
        return (!CollectionUtils.isEmpty(discounts) || !requiresMerchant) && (!CollectionUtils.isEmpty(merchants) || !requiresPlus);
    }

    public BonusesData(boolean plus, boolean merchant) {
        requiresPlus = plus;
        requiresMerchant = merchant;
    }

    public BonusesData copy() {
        return new BonusesData(requiresPlus, requiresMerchant);
    }
}
