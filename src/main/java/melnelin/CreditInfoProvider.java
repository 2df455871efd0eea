/*
 * Source from which CreditOfferSliders reads the current credit bounds.
 */
package melnelin;

public interface CreditInfoProvider {
    CreditInfo getCreditInfo();
}
