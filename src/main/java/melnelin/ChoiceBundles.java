/*
 * Flattens RemoteInput objects into Bundles under fixed string keys, one bundle per input, keeping
 * the result key, label, choices, free-form flag and extras.
 */
package melnelin;

import android.os.Bundle;
import android.support.v4.app.RemoteInput;

public class ChoiceBundles {
    static Bundle toBundle(final RemoteInput choice) {
        final Bundle options = new Bundle();
        options.putString("resultKey", choice.getResultKey());
        options.putCharSequence("label", choice.getLabel());
        options.putCharSequenceArray("choices", choice.getChoices());
        options.putBoolean("allowFreeFormInput", choice.getAllowFreeFormInput());
        options.putBundle("extras", choice.getExtras());
        return options;
    }

    public static Bundle[] toBundles(final RemoteInput[] choices) {
        Bundle[] result;
        // A null array maps to null rather than to an empty array; a null element would fail
        // inside toBundle.
        if (choices == null) {
            result = null;
        } else {
            result = new Bundle[choices.length];
            for (int i = 0; i < choices.length; i++) {
                result[i] = toBundle(choices[i]);
            }
        }
        return result;
    }
}
