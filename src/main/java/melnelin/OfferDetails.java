/*
 * Holds the full details of one offer, built from its transfer object. Rates and amounts become
 * BigDecimal. The nested documents, discounts and payment-plan months are each mapped into their
 * own model objects, keeping the source order. Through CreditInfo the offer reports sum,
 * initial-fee and term bounds derived from its own minimums and maximums, the same interface
 * CreditLimit implements.
 */
package melnelin;

import com.torrelio.data.dto.UnicomDiscount;
import com.torrelio.data.dto.UnicomDocument;
import com.torrelio.data.dto.UnicomOfferDetails;
import com.torrelio.data.dto.UnicomPlanMonth;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Details of one offer. Amounts stay BigDecimal, but the CreditInfo bounds return ints truncated
 * from them.
 */
public class OfferDetails implements CreditInfo {
    private final long id;
    private final String title;
    private final BigDecimal rate;
    private final BigDecimal effectiveRate;
    private final BigDecimal monthlyPayment;
    private final int initialFeeMin;
    private final int initialFeeMax;
    private final BigDecimal amountMin;
    private final BigDecimal amountMax;
    private final int termMin;
    private final int termMax;
    private final int paymentType;
    private final BigDecimal overpayment;
    private final String terms;
    private final List<Document> documents;
    private final List<Discount> discounts;
    private final List<PlanMonth> planMonths;

    /**
     * note and selected are the only fields with setters; they start as null and false until a
     * caller sets them.
     */
    private String note;
    private boolean selected;

    private BigDecimal creditAmount;
    private BigDecimal creditOverdraft;
    private BigDecimal monthTotalAccum;

    public OfferDetails(UnicomOfferDetails offerDetails) {
        id = offerDetails.id;
        title = offerDetails.title;

        initialFeeMin = offerDetails.initialFeeMin;
        initialFeeMax = offerDetails.initialFeeMax;

        // Every BigDecimal conversion runs eagerly in this constructor, so a value BigDecimal
        // cannot convert makes construction itself throw rather than a later getter.
        amountMin = new BigDecimal(offerDetails.amountMin);
        amountMax = new BigDecimal(offerDetails.amountMax);
        termMin = offerDetails.termMin;
        termMax = offerDetails.termMax;
        paymentType = offerDetails.paymentType;
        rate = new BigDecimal(offerDetails.rate);
        effectiveRate = new BigDecimal(offerDetails.effectiveRate);
        monthlyPayment = new BigDecimal(offerDetails.monthlyPayment);
        overpayment = new BigDecimal(offerDetails.overpayment);
        terms = offerDetails.terms;

        // These three totals are converted the same way as the amounts above and are read only
        // through their getters.
        creditAmount = new BigDecimal(offerDetails.creditAmount);
        creditOverdraft = new BigDecimal(offerDetails.creditOverdraft);
        monthTotalAccum = new BigDecimal(offerDetails.monthTotalAccum);

        // The three source lists must be non-null because size() is called on each. Every
        // ArrayList is presized to its source count and filled in iteration order, so planMonths
        // keeps the month order the transfer object supplies.
        int documentCount = offerDetails.documents.size();
        documents = new ArrayList<>(documentCount);
        for (UnicomDocument unicomDocument : offerDetails.documents) {
            documents.add(new Document(unicomDocument));
        }

        int discountCount = offerDetails.discounts.size();
        discounts = new ArrayList<>(discountCount);
        for (UnicomDiscount unicomDiscount : offerDetails.discounts) {
            discounts.add(new Discount(unicomDiscount));
        }

        int planCount = offerDetails.planMonths.size();
        planMonths = new ArrayList<>(planCount);
        for (UnicomPlanMonth unicomPlanMonth : offerDetails.planMonths) {
            planMonths.add(new PlanMonth(unicomPlanMonth));
        }
    }

    public String getTitle() {
        return title;
    }

    /**
     * This and the other two list getters return the internal ArrayList itself, so a caller that
     * adds or removes items changes this object's data for every other holder too.
     */
    public List<PlanMonth> getPlanMonths() {
        return planMonths;
    }

    public List<Document> getDocuments() {
        return documents;
    }

    public List<Discount> getDiscounts() {
        return discounts;
    }

    public String getTerms() {
        return terms;
    }

    public BigDecimal getOverpayment() {
        return overpayment;
    }

    public BigDecimal getEffectiveRate() {
        return effectiveRate;
    }

    public BigDecimal getMonthlyPayment() {
        return monthlyPayment;
    }

    public BigDecimal getRate() {
        return rate;
    }

    public int getTermMin() {
        return termMin;
    }

    public int getTermMax() {
        return termMax;
    }

    public BigDecimal getAmountMin() {
        return amountMin;
    }

    public BigDecimal getAmountMax() {
        return amountMax;
    }

    public int getInitialFeeMin() {
        return initialFeeMin;
    }

    public int getInitialFeeMax() {
        return initialFeeMax;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return note;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public BigDecimal getCreditAmount() {
        return creditAmount;
    }

    public BigDecimal getCreditOverdraft() {
        return creditOverdraft;
    }

    public BigDecimal getMonthTotalAccum() {
        return monthTotalAccum;
    }

    @Override
    public int getSumLowerBound() {
        // intValue truncates toward zero, so an amountMin of 10000.99 yields a lower bound of
        // 10000; the fee and term bounds below pass their int fields through unchanged.
        return getAmountMin().intValue();
    }

    @Override
    public int getSumUpperBound() {
        return getAmountMax().intValue();
    }

    @Override
    public int getInitialFeeLowerBound() {
        return getInitialFeeMin();
    }

    @Override
    public int getInitialFeeUpperBound() {
        return getInitialFeeMax();
    }

    @Override
    public int getTermLowerBound() {
        return getTermMin();
    }

    @Override
    public int getTermUpperBound() {
        return getTermMax();
    }
}
