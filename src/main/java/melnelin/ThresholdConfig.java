/*
 * Copies a ThresholdPaymentConfiguration's description and its four amount limits unchanged. It
 * also turns the configuration's thresholdList text, split by TextFormatUtils.commaSplitter, into
 * NameValue options. The getters return the stored objects, including the mutable options list.
 */
package melnelin;

import android.text.TextUtils;

import com.torrelio.data.dto.ThresholdPaymentConfiguration;
import com.torrelio.data.model.NameValue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ThresholdConfig {

    private String description;
    private BigDecimal minThreshold;
    private BigDecimal maxThreshold;
    private BigDecimal minAmount;
    private BigDecimal maxAmount;
    private List<NameValue> thresholdOptions;

    public ThresholdConfig(ThresholdPaymentConfiguration config) {
        this.description = config.description;
        this.minThreshold = config.minThreshold;
        this.maxThreshold = config.maxThreshold;
        this.minAmount = config.minAmount;
        this.maxAmount = config.maxAmount;

        // The list is always created, so getThresholdOptions returns an empty list, not null, when
        // thresholdList is null or empty.
        thresholdOptions = new ArrayList<NameValue>();
        if (!TextUtils.isEmpty(config.thresholdList)) {
            for (String amount : TextFormatUtils.commaSplitter.splitToList(config.thresholdList)) {
                // Each split piece becomes one option whose name and value are the same string,
                // kept in split order.
                thresholdOptions.add(new NameValue(amount, amount));
            }
        }
    }

    public String getDescription() {
        return description;
    }

    public BigDecimal getMinThreshold() {
        return minThreshold;
    }

    public BigDecimal getMaxThreshold() {
        return maxThreshold;
    }

    public BigDecimal getMinAmount() {
        return minAmount;
    }

    public BigDecimal getMaxAmount() {
        return maxAmount;
    }

    public List<NameValue> getThresholdOptions() {
        return thresholdOptions;
    }
}
