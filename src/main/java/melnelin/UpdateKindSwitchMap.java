/*
 * Maps each listed UpdateKind's ordinal to a fixed case number, from Favorites at 1 to Insurances
 * at 10, so a switch over update kinds can branch on ints. Kinds not listed keep 0. The array is
 * sized from UpdateKind.values() when the class loads. Each assignment sits in its own try, so a
 * missing enum constant, which raises NoSuchFieldError, leaves only that slot at 0 while the rest
 * are still filled.
 */
package melnelin;

import com.torrelio.util.UpdateKind;

public class UpdateKindSwitchMap {
    public static final int[] $SwitchMap$com$torrelio$util$UpdateKind = new int[UpdateKind.values().length];

    static {
        try {
            $SwitchMap$com$torrelio$util$UpdateKind[UpdateKind.Favorites.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$torrelio$util$UpdateKind[UpdateKind.Profile.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$torrelio$util$UpdateKind[UpdateKind.Cards.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$torrelio$util$UpdateKind[UpdateKind.CardsFast.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$torrelio$util$UpdateKind[UpdateKind.ProfileFast.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$torrelio$util$UpdateKind[UpdateKind.Identity.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$torrelio$util$UpdateKind[UpdateKind.BaseDictionaries.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$torrelio$util$UpdateKind[UpdateKind.MultiStepPayments.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$torrelio$util$UpdateKind[UpdateKind.MdmCards.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$torrelio$util$UpdateKind[UpdateKind.Insurances.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
    }
}
