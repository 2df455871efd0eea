/*
 * ORMLite row that stores one string value under a string key. The key is the id column, named
 * "key".
 */
package melnelin;

import com.j256.ormlite.field.DatabaseField;

public class SettingsEntry {
	@DatabaseField(id = true, columnName = "key")
	public String key;

	@DatabaseField
	public String value;
}
