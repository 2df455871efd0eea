/*
 * Guava Function that parses a string into a Long with Long.parseLong.
 */
package melnelin;

import com.google.common.base.Function;

final class LongParser implements Function<String, Long> {
    @Override
    public Long apply(String input) {
        return Long.parseLong(input);
    }
}
