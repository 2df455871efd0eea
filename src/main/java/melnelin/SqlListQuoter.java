package melnelin;

import com.google.common.base.Joiner;

import java.util.List;

/**
 * SqlListQuoter makes a list of quoted string enumerations
 */
public class SqlListQuoter {
	private final static Joiner backtickJoiner = Joiner.on("`,`");
	private final static Joiner singleQuoteJoiner = Joiner.on("','");

	/**
	 * Enquote elements of a list with backticks
	 * @param columns the list of elements
	 * @return the list of enquoted elements separated with comma
	 */
	public static String joinBackticks(List<String> columns) {
		// ["a","b"] gives `a`,`b` and an empty list gives ``. Guava's Joiner throws
		// NullPointerException on a null element.
		return "`" + backtickJoiner.join(columns) + '`';
	}
	
	/**
	 * Enquote elements of a list with single quotes
	 * @param columns the list of elements
	 * @return the list of enquoted elements separated with comma
	 */
	public static String joinSingleQuotes(List<String> columns) {
		// ["a","b"] gives 'a','b'.
		return "'" + singleQuoteJoiner.join(columns) + '\'';
	}
}
