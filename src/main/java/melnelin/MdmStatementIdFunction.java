/*
 * Guava Function that maps an MdmStatement to its id string through getId(). A null input throws
 * NullPointerException.
 */
package melnelin;

import com.google.common.base.Function;
import com.torrelio.data.dto.MdmStatement;

public final class MdmStatementIdFunction implements Function<MdmStatement, String> {
	@Override
	public String apply(final MdmStatement input) {
		return extractId(input);
	}

	public String extractId(final MdmStatement statement) {
		return statement.getId();
	}
}
