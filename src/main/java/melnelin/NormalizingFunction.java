/*
 * Adapts TextFormatUtils.maskCardNumber to Guava's Function so it can be passed as a
 * String-to-String function.
 */
package melnelin;

import com.google.common.base.Function;

public final class NormalizingFunction implements Function<String, String> {

    @Override
    public String apply(String input) {
        return normalize(input);
    }

    public String normalize(String input) {
        return TextFormatUtils.maskCardNumber(input);
    }
}
