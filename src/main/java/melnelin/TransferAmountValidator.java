/*
 * Validates a transfer amount in order against the service bounds, the amount with fees, the
 * source balance, the credit and overdraft limits, and the service's amount pattern, returning the
 * first failure. applyCommissions rebuilds commissionResults whenever the minimum check passes,
 * and the formatted total with fees is written to paymentForm. setService must be called before
 * validate, or every non-empty amount returns Empty.
 */
package melnelin;

import com.torrelio.MelneLinApplication;
import com.torrelio.data.input.CommissionResult;
import com.torrelio.data.model.CardInfo;
import com.torrelio.data.model.CommissionType;
import com.torrelio.data.model.ServiceInfo;
import com.torrelio.data.validation.ValidationCode;
import com.torrelio.util.MdmUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;

public class TransferAmountValidator extends BaseValidator {

	private ServiceInfo service;
	/**
	 * Fees from the last applyCommissions call, ending with their sum.
	 */
	private List<CommissionResult> commissionResults;
	private boolean specialType;
	private CardInfo cardInfo;
	/**
	 * Receives the formatted total with fees, or an empty string on some failures; when it is null
	 * nothing is written.
	 */
	private InputField paymentForm;

	/**
	 * checkCommission turns on the balance check, checkLimit the credit and overdraft check, and
	 * useServiceLimits narrowing by the payment configuration.
	 */
	private boolean checkCommission = true;

	private boolean checkLimit = true;

	private boolean useServiceLimits = false;

	@Override
	public ValidationCode validate(InputField value) {
		ValidationCode result = super.validate(value);
		if (result == ValidationCode.OK && !value.isEmpty()) {
			if (service == null) {
				result = ValidationCode.Empty;
			} else {
				try {
					BigDecimal min = BigDecimal.valueOf(service.getMinAmount());
					BigDecimal max = BigDecimal.valueOf(service.getMaxAmount());
					// The configuration can only narrow the range, because the higher min and the
					// lower max win.
					if (useServiceLimits && service.hasPaymentConfiguration()) {
						ThresholdConfig configuration = service.getPaymentConfiguration();
						min = min.max(configuration.getMinAmount());
						max = max.min(configuration.getMaxAmount());
					}
					String amountStr = value.getStringValue();
					BigDecimal amount = NumberUtils.parseDecimalCommaOrNull(amountStr);
					if (amount == null) {
						result = ValidationCode.Empty;
					} else if (min.compareTo(max) > 0) {
						setError("");
						result = ValidationCode.Empty;
					} else if (amount.compareTo(min) < 0) {
						setLimit(min.intValue());
						result = ValidationCode.BelowMinimum;
					} else {
						// min is compared with the entered amount, but max with the amount plus
						// fees, so 1000 with a 10.00 fee is compared as 1010.00.
						BigDecimal fullAmount = applyCommissions(amount);
						long cardId = cardInfo == null ? 0 : cardInfo.getId();
						setError(TextFormatUtils.formatAmount(fullAmount));
						if (fullAmount.compareTo(max) > 0) {
							setLimit(max.intValue());
							result = ValidationCode.AboveMaximum;
						} else {
							if (checkCommission) {
								BigDecimal balance = null;
								// cardId 0 means no card, so the user balance or zero is used. For
								// a card, only MDM cards get a balance, and the others skip the
								// check.
								if (cardId == 0L) {
									balance = MelneLinApplication.getUserInfoManager().getBalanceOrZero();
								} else {
									CardInfo card = MelneLinApplication.getUserInfoManager().getCardById(cardId);
									if (MdmUtils.isMdmCard(card)) {
										balance = card.getExtension().getAvailableAmount();
									}
								}
								if (balance != null && balance.compareTo(fullAmount) < 0) {
									result = ValidationCode.NoMoneyNoHoney;
									return result;
								}
							}
							if (checkLimit) {
								// cardId 0 is passed as isBankAccount, which skips the credit
								// limit check.
								int code = findLimit(fullAmount, cardId == 0L);
								if (code >= 0) {
									setLimit(code);
									result = ValidationCode.AboveLimit;
									return result;
								}
							}

							// The pattern is matched against the text as typed, not the parsed
							// amount.
							Matcher m = service.getAmountMatcher();
							if (amountStr != null && m != null) {
								m.reset(amountStr);
								boolean match = m.matches();
								if (!match) {
									result = ValidationCode.AmountRegexpError;
									return result;
								}
							}
							result = ValidationCode.OK;
						}
					}
				} catch (NumberFormatException e) {
					setError("");
					setLimit(service.getMinAmount());
					result = ValidationCode.BelowMinimum;
				}
			}
		} else {
			setError("");
		}

		return result;
	}

	// Returns the exceeded limit, or -1 when the amount fits all limits.
	private int findLimit(BigDecimal value, boolean isBankAccount) {
		// For APP_RENEWAL, available funds are checked first and then the credit limit. Otherwise
		// both the credit limit (skipped for bank accounts) and the overdraft are checked, and the
		// smaller exceeded one is returned, so credit 500 and overdraft 300 with 600 give 300. A
		// null limit never counts as exceeded.
		int result = -1;
		if (specialType) {
			BigDecimal available = MelneLinApplication.getUserInfoManager().getAvailableFundsValue();
			if (isNotBelow(available, value)) {
				BigDecimal creditLimit = MelneLinApplication.getUserInfoManager().getCreditLimitValue();
				if (isNotBelow(creditLimit, value)) {
					// within the credit limit
				} else {
					result = creditLimit.intValue();
				}
			} else {
				result = available.intValue();
			}
		} else {
			if (isBankAccount) {
				result = -1;
			} else {
				BigDecimal creditLimit = MelneLinApplication.getUserInfoManager().getCreditLimitValue();
				if (isNotBelow(creditLimit, value)) {
					result = -1;
				} else {
					result = creditLimit.intValue();
				}
			}
			BigDecimal overdraft = MelneLinApplication.getUserInfoManager().getOverdraftValue();
			if (isNotBelow(overdraft, value)) {
				// within the overdraft limit
			} else {
				if (result == -1) {
					result = overdraft.intValue();
				} else {
					result = Math.min(overdraft.intValue(), result);
				}
			}
		}
		return result;
	}

	private boolean isNotBelow(BigDecimal available, BigDecimal amount) {
		return available == null || available.compareTo(amount) >= 0;
	}

	protected BigDecimal applyCommissions(BigDecimal amount) {
		List<CommissionInfo> commissions = service.getSubServices();
		if (commissionResults == null) {
			commissionResults = new ArrayList<CommissionResult>();
		} else {
			commissionResults.clear();
		}

		// Each sub-service fee is added to the running total. Regular fees are charged on the
		// entered amount. CREDIT_UPPER is charged only on the part of the total above an MDM
		// card's balance, and only while the card's available amount covers the total: a total of
		// 1000 over a balance of 800 is charged on 200.
		int cnt = commissions.size();
		BigDecimal total = amount;
		for (int i = 0; i < cnt; i++) {
			CommissionInfo commissionInfo = commissions.get(i);
			BigDecimal commissionValue;
			if (commissionInfo.getType() == CommissionType.CREDIT_UPPER) {
				if (MdmUtils.isMdmBranded((CardAppearance) cardInfo) && MdmUtils.hasPositiveAmount(cardInfo.getExtension())
					&& cardInfo.getExtension().getBalance().compareTo(total) < 0) {

					if (cardInfo.getExtension().getAvailableAmount().compareTo(total) < 0) {
						continue;
					}

					BigDecimal diff = total.subtract(cardInfo.getExtension().getBalance());
					if (diff.signum() < 0) {
						continue;
					}

					commissionValue = commissionInfo.calculateFee(diff);
				} else {
					continue;
				}
			} else {
				// regular commissions are charged on the entered amount
				commissionValue = commissionInfo.calculateFee(amount);
			}
			CommissionResult result = new CommissionResult(commissionInfo.getType(), commissionValue);
			commissionResults.add(result);
			total = CommissionInfo.addScaled(total, commissionValue);
		}

		// The card's bank fee is computed on the total that already includes the sub-service fees,
		// and a sum entry then closes the list.
		if (cardInfo != null) {
			CommissionInfo bank = cardInfo.getBank();
			BigDecimal commissionValue = bank.calculateFee(total);
			CommissionResult result = new CommissionResult(bank.getType(), commissionValue);
			commissionResults.add(result);
			total = CommissionInfo.addScaled(total, commissionValue);
		}

		CommissionResult commissionSum = CommissionResult.sumCommissions(commissionResults);
		commissionResults.add(commissionSum);
		return total;
	}

	private void setError(String str) {
		if (paymentForm != null) {
			paymentForm.setStringValue(str);
		}
	}

	/**
	 * Empty before the first applyCommissions; afterwards it is the live list, with the sum as its
	 * last entry.
	 */
	public List<CommissionResult> getCommissionResults() {
		if (commissionResults == null) {
			return Collections.emptyList();
		}
		return commissionResults;
	}

	public void setCardInfo(CardInfo info) {
		this.cardInfo = info;
	}

	public void setPaymentForm(InputField paymentForm) {
		this.paymentForm = paymentForm;
	}

	public boolean isCheckCommission() {
		return checkCommission;
	}

	public void setCheckCommission(boolean checkCommission) {
		this.checkCommission = checkCommission;
	}

	public void setCheckLimit(boolean checkLimit) {
		this.checkLimit = checkLimit;
	}

	public ServiceInfo getService() {
		return service;
	}

	/**
	 * service must be non-null, since its target is read here.
	 */
	public void setService(ServiceInfo service) {
		this.service = service;
		// specialType is true when the target provider is APP_RENEWAL. It switches findLimit to
		// the available-funds check.
		specialType = BankServiceProvider.APP_RENEWAL == service.getTarget().getProvider();
	}

	public CardInfo getCardInfo() {
		return cardInfo;
	}

	public void setUseServiceLimits(boolean useServiceLimits) {
		this.useServiceLimits = useServiceLimits;
	}

}
