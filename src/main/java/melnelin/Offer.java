/*
 * Converts one offer from its transfer object into an immutable model. The rate, monthly payment
 * and credit sum become BigDecimal, and the rate and payment display texts are computed once here,
 * so the getters do no formatting. Product fields go into an OfferProduct, and getTitle reads
 * through to it.
 */
package melnelin;

import com.torrelio.data.dto.UnicomOffer;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Offer {
    private final long id;
    private final OfferProduct productInfo;
    private final BigDecimal rate;
    private final CharSequence rateText;
    private final BigDecimal monthlyPayment;
    private final CharSequence monthlyPaymentText;
    private final int approvalExpectancy;
    private final int termMin;
    private final BigDecimal creditSum;
    private final int initialFeeMin;

    public Offer(UnicomOffer unicomOffer) {
        id = unicomOffer.id;
        productInfo = new OfferProduct(unicomOffer);
        rate = new BigDecimal(unicomOffer.rate);
        // CEILING rounds toward positive infinity at two decimals, so a rate of 12.341 becomes
        // "12.35%"; toPlainString keeps exponent notation out of the text.
        rateText = rate.setScale(2, RoundingMode.CEILING).toPlainString().concat("%");
        monthlyPayment = new BigDecimal(unicomOffer.monthlyPayment);
        // Formatting happens once here with an empty extra-text array, and the result is cached in
        // monthlyPaymentText.
        monthlyPaymentText = TextFormatUtils.formatAmountSpansGrouped(monthlyPayment, false, true, new CharSequence[0]);
        approvalExpectancy = unicomOffer.approvalExpectancy;
        termMin = unicomOffer.termMin;
        creditSum = new BigDecimal(unicomOffer.creditSum);
        initialFeeMin = unicomOffer.initialFeeMin;
    }

    public long getId() {
        return id;
    }

    public CharSequence getTitle() {
        return productInfo.getTitle();
    }

    public BigDecimal getRate() {
        return rate;
    }

    public CharSequence getRateText() {
        return rateText;
    }

    public CharSequence getMonthlyPaymentText() {
        return monthlyPaymentText;
    }

    public OfferProduct getProductInfo() {
        return productInfo;
    }

    public int getApprovalExpectancy() {
        return approvalExpectancy;
    }

    public int getTermMin() {
        return termMin;
    }

    public BigDecimal getCreditSum() {
        return creditSum;
    }

    public int getInitialFeeMin() {
        return initialFeeMin;
    }
}
