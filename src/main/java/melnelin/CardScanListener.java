/*
 * Callback pair reporting a scanned card as a CreditCard, or a cancelled scan.
 */
package melnelin;

import io.card.payment.CreditCard;

public interface CardScanListener {
    void onCardScanned(CreditCard card);
    void onScanCancelled();
}
