/*
 * CreditCardUnlink maps to 1 and every other request type stays 0. A constant missing at load time
 * is caught, which leaves the table all zeros.
 */
package melnelin;

import com.torrelio.data.request.RequestType;

// Ordinal lookup table for switches over RequestType.
public class RequestTypeSwitchMap2 {
    static final int[] $SwitchMap$com$torrelio$data$request$RequestType = new int[RequestType.values().length];

    static {
        try {
            $SwitchMap$com$torrelio$data$request$RequestType[RequestType.CreditCardUnlink.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
    }
}
