package melnelin;

import com.torrelio.data.request.RequestType;

/**
 * Ordinal lookup table used when switching over request types.
 */
public class RequestTypeSwitchMap {
    /**
     * Indexed by RequestType ordinal. Only SupportMessages is set, to 1, and all other slots stay
     * 0.
     */
    static final int[] $SwitchMap$com$torrelio$data$request$RequestType = new int[RequestType.values().length];

    static {
        try {
            $SwitchMap$com$torrelio$data$request$RequestType[RequestType.SupportMessages.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
    }
}
