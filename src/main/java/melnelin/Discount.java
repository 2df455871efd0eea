/*
 * Copies a discount's title and rate from its transfer object into an immutable holder; the rate
 * stays a String.
 */
package melnelin;

import com.torrelio.data.dto.UnicomDiscount;

public class Discount {
    private final String title;
    private final String rate;

    public Discount(UnicomDiscount unicomDiscount) {
        title = unicomDiscount.title;
        rate = unicomDiscount.rate;
    }

    public String getRate() {
        return rate;
    }

    public String getTitle() {
        return title;
    }
}
