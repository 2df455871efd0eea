/*
 * Declares read access to one commission provider: its id, label, iterable pairs, list of
 * commission results, and minimum and maximum amounts as BigDecimal.
 */
package melnelin;

import com.torrelio.data.input.CommissionResult;
import com.torrelio.data.model.PairStrings;

import java.math.BigDecimal;
import java.util.List;

public interface CommissionProvider {
    long getId();

    String getLabel();

    Iterable<PairStrings> getPairs();

    List<CommissionResult> getCommissions();

    BigDecimal getMinAmount();

    BigDecimal getMaxAmount();
}
