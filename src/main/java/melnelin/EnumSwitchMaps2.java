/*
 * Lookup tables that turn enum ordinals into small case numbers, one for RequestType and one for
 * UpdateKind, both filled once in the static initializer. A listed constant's slot holds its case
 * number, 1 to 4 for request types and 1 to 6 for update kinds, and every other slot stays 0.
 */
package melnelin;

import com.torrelio.data.request.RequestType;
import com.torrelio.util.UpdateKind;

public class EnumSwitchMaps2 {
    /**
     * Sized from values().length so every ordinal of the enum present at run time has a slot,
     * including constants given no case number.
     */
    static final int[] $SwitchMap$com$torrelio$data$request$RequestType = new int[RequestType.values().length];
    static final int[] $SwitchMap$com$torrelio$util$UpdateKind;

    static {
        // Each entry has its own try, so a constant missing from the enum at run time raises
        // NoSuchFieldError, leaves only that slot at 0, and the remaining entries still get
        // filled.
        try {
            $SwitchMap$com$torrelio$data$request$RequestType[RequestType.CheckForNewMessageFromSupport.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$torrelio$data$request$RequestType[RequestType.CreditCardLinkingInitiation.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$torrelio$data$request$RequestType[RequestType.SmsParseOperations.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$torrelio$data$request$RequestType[RequestType.InAppAdClose.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        // Unlike the request-type table, this one is created inside the initializer, just before
        // its entries are set.
        $SwitchMap$com$torrelio$util$UpdateKind = new int[UpdateKind.values().length];
        try {
            $SwitchMap$com$torrelio$util$UpdateKind[UpdateKind.BaseDictionaries.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$torrelio$util$UpdateKind[UpdateKind.InAppAd.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$torrelio$util$UpdateKind[UpdateKind.Insurances.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$torrelio$util$UpdateKind[UpdateKind.Cards.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$torrelio$util$UpdateKind[UpdateKind.Profile.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$torrelio$util$UpdateKind[UpdateKind.MultiStepPayments.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
    }
}
