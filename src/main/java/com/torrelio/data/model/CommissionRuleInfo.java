/*
 * Immutable copy of a commission rule DTO: a from/to amount range, a value and a commission kind.
 * The kind arrives as text and is turned into the nested enum, with UNKNOWN handed to the parser
 * as the fallback. The fields are set once in the constructor and are only exposed through getters
 * and toString.
 */
package com.torrelio.data.model;

import com.torrelio.data.dto.CommissionRule;

import java.math.BigDecimal;

import melnelin.ParcelUtils;

public class CommissionRuleInfo {
	private final BigDecimal from;
	private final BigDecimal to;
	private final BigDecimal value;
	private final CommissionType type;


	public CommissionRuleInfo(CommissionRule commissionRule) {
		this.from = commissionRule.from;
		this.to = commissionRule.to;
		this.value = commissionRule.value;
		// UNKNOWN is the default the parser returns when the type text names no constant of the
		// nested enum.
		this.type = ParcelUtils.parseEnum(CommissionType.class, commissionRule.type, CommissionType.UNKNOWN);
	}

	public BigDecimal getFrom() {
		return from;
	}

	public BigDecimal getTo() {
		return to;
	}

	public BigDecimal getValue() {
		return value;
	}

	public CommissionType getType() {
		return type;
	}

	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("CommissionRuleInfo [from=");
		builder.append(from);
		builder.append(", to=");
		builder.append(to);
		builder.append(", value=");
		builder.append(value);
		builder.append(", type=");
		builder.append(type);
		builder.append("]");
		return builder.toString();
	}


	/**
	 * Nested enum, separate from the top-level CommissionType in the same package; inside this
	 * class the simple name refers to this one.
	 */
	public enum CommissionType {
		FIXED, PERCENT, UNKNOWN
	}
}
