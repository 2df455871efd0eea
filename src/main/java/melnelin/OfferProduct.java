/*
 * Extracts the product identity of an offer, meaning product id, product title, bank logo string
 * and credit type, from the same transfer object Offer reads, and keeps it immutable.
 */
package melnelin;

import com.torrelio.data.dto.UnicomOffer;
import com.torrelio.ui.unicom.UnicomCreditType;

public class OfferProduct {
    private final long productId;
    private final String title;
    private final String bankLogo;
    private final UnicomCreditType creditType;

    public OfferProduct(UnicomOffer unicomOffer) {
        productId = unicomOffer.productId;
        // productTitle feeds title, which Offer.getTitle returns.
        title = unicomOffer.productTitle;
        bankLogo = unicomOffer.bankLogo;
        creditType = unicomOffer.creditType;
    }

    public long getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    public String getBankLogo() {
        return bankLogo;
    }

    public UnicomCreditType getCreditType() {
        return creditType;
    }
}
