/*
 * ORMLite-mapped base with a generated id, an operation type and an amount stored as a string.
 */
package melnelin;

import com.j256.ormlite.field.DatabaseField;

public abstract class OperationRecord {
	@DatabaseField(generatedId = true)
	public long id;

	@DatabaseField
	public String type;

	@DatabaseField
	public String amount;
}
