/*
 * Holds one commission definition and computes its fee for an amount. Rules come from a Commission
 * with zero-value rules dropped. calculateFee takes the matching rule's fee and clamps it to min
 * and max. addScaled adds fees with two-decimal rounding up.
 */
package melnelin;

import com.torrelio.data.dto.Commission;
import com.torrelio.data.dto.CommissionRule;
import com.torrelio.data.model.CommissionRuleInfo;
import com.torrelio.data.model.CommissionType;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CommissionInfo {

	public static final BigDecimal ONE_HUNDRED = new BigDecimal(100);

	private final long id;

	/**
	 * Lower and upper clamps for calculateFee; a null bound skips that clamp.
	 */
	private final BigDecimal min;

	private final BigDecimal max;

	private final List<CommissionRuleInfo> rules;

	private final String updateDate;

	private final CommissionType type;

	private final long serviceId;

	/**
	 * Placeholder with zero min and max and no rules, so calculateFee always returns zero.
	 */
	public CommissionInfo(long id) {
		this.id = id;
		this.min = BigDecimal.ZERO;
		this.max = BigDecimal.ZERO;
		this.rules = Collections.emptyList();
		this.updateDate = "";
		this.type = CommissionType.UPPER;
		this.serviceId = -1;
	}
	public CommissionInfo(Commission d) {
		this.id = d.id;
		this.min = d.min;
		this.max = d.max;
		this.updateDate = d.updateDate;
		this.type = ParcelUtils.parseEnum(CommissionType.class, d.type, CommissionType.UNKNOWN);
		this.serviceId = d.serviceId;

		if (CollectionUtils.isEmpty(d.rules)) {
			this.rules = Collections.emptyList();
		} else {
			List<CommissionRuleInfo> rawList = new ArrayList<>(d.rules.size());
			for (CommissionRule rule : d.rules) {
				CommissionRuleInfo commissionRuleInfo = new CommissionRuleInfo(rule);
				// Rules whose value equals zero are dropped, and the stored list is unmodifiable.
				if (BigDecimal.ZERO.compareTo(commissionRuleInfo.getValue()) != 0) {
					rawList.add(commissionRuleInfo);
				}
			}
			this.rules = Collections.unmodifiableList(rawList);
		}
	}

	public long getId() {
		return id;
	}

	public BigDecimal getMin() {
		return min;
	}

	public BigDecimal getMax() {
		return max;
	}

	public CommissionType getType() {
		return type;
	}

	public long getServiceId() {
		return serviceId;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("CommissionInfo [id=");
		sb.append(id);
		sb.append(", min=");
		sb.append(min);
		sb.append(", max=");
		sb.append(max);
		sb.append(", rules=");
		sb.append(rules);
		sb.append("]");
		return sb.toString();
	}

	public BigDecimal calculateFee(BigDecimal amount) {
		// A zero amount comes back unchanged. Otherwise each rule whose from..to range holds the
		// amount, ends included, overwrites the fee, so the last match wins and no match leaves 0.
		// PERCENT rounds up to cents: 1.5 on 333 is 4.995, giving 5.00.
		if (amount.compareTo(BigDecimal.ZERO) != 0) {
			BigDecimal commission = BigDecimal.ZERO;
			for (int i = 0, length = rules.size(); i < length; i++) {
				CommissionRuleInfo rule = rules.get(i);
				if (rule.getValue().compareTo(BigDecimal.ZERO) != 0) {
					if (amount.compareTo(rule.getFrom()) >= 0 && amount.compareTo(rule.getTo()) <= 0) {
						switch (rule.getType()) {
						case PERCENT:
							commission = rule.getValue().multiply(amount).divide(ONE_HUNDRED, 2, RoundingMode.UP);
							break;
						case FIXED:
							commission = rule.getValue();
							break;
						}
					}
				}
			}
			// min is applied before max, so if min exceeds max the fee ends up as max.
			if (getMin() != null) {
				commission = commission.max(getMin());
			}
			if (getMax() != null) {
				commission = commission.min(getMax());
			}
			amount = commission;
		}
		return amount;
	}

	/**
	 * Rounds the term up to two decimals, adds it, then rounds the sum the same way, so 100 +
	 * 0.123 gives 100.13.
	 */
	public static BigDecimal addScaled(BigDecimal base, BigDecimal term) {
		term = term.setScale(2, BigDecimal.ROUND_UP);
		base = base.add(term);
		return base.setScale(2, BigDecimal.ROUND_UP);
	}
}
