/*
 * Maps each CommissionType ordinal to a switch case number: FIXED to 1 and PERCENT to 2, while any
 * other ordinal keeps 0.
 */
package melnelin;

import com.torrelio.data.model.CommissionRuleInfo;

// Switch table for CommissionRuleInfo.CommissionType values.
class CommissionTypeSwitchMap {
    static final int[] $SwitchMap$com$torrelio$data$model$CommissionRuleInfo$CommissionType = new int[CommissionRuleInfo.CommissionType.values().length];

    static {
        // If the enum lacks a constant at run time, NoSuchFieldError is swallowed, so that entry
        // stays 0 and the other mapping still loads.
        try {
            $SwitchMap$com$torrelio$data$model$CommissionRuleInfo$CommissionType[CommissionRuleInfo.CommissionType.FIXED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$torrelio$data$model$CommissionRuleInfo$CommissionType[CommissionRuleInfo.CommissionType.PERCENT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
