/*
 * ORMLite-mapped base for one parameter of an operation report. It holds a generated dbId, name,
 * value and subValue, a display order, a main flag, a type, a list value, a hidden flag and a
 * note.
 */
package melnelin;

import com.j256.ormlite.field.DatabaseField;

public abstract class UserOperationReportParameter2 {
	@DatabaseField(generatedId = true)
	public long dbId;

	@DatabaseField(columnName = "name")
	public String name;

	@DatabaseField()
	public String value;

	@DatabaseField()
	public String subValue;

	@DatabaseField()
	public long order;

	@DatabaseField()
	public boolean isMain;

	@DatabaseField()
	public String type;

	@DatabaseField()
	public String listValue;

	/**
	 * The column default of "0" means rows inserted without this column read back as false.
	 */
	@DatabaseField(defaultValue = "0")
	public boolean hidden;

	@DatabaseField()
	public String note;

	/**
	 * Prints every column except isMain, and it quotes the hidden boolean like a string.
	 */
	@Override
	public String toString() {
		return "UserOperationReportParameter{" +
				"dbId=" + dbId +
				", note='" + note + '\'' +
				", name='" + name + '\'' +
				", value='" + value + '\'' +
				", subValue='" + subValue + '\'' +
				", order=" + order +
				", type='" + type + '\'' +
				", listValue='" + listValue + '\'' +
				", hidden='" + hidden + '\'' +
				'}';
	}
}
