/*
 * ORMLite-mapped base for a stored service parameter, with a generated dbId plus name, order,
 * value and subValue. Subclasses implement fillFrom to copy a ServiceParameter into these columns.
 * toString prints all five through Guava's toStringHelper.
 */
package melnelin;

import com.google.common.base.MoreObjects;
import com.j256.ormlite.field.DatabaseField;
import com.torrelio.data.dto.ServiceParameter;

public abstract class ServiceParameterEntry {
	/**
	 * ORMLite needs a no-argument constructor to create row objects.
	 */
	public ServiceParameterEntry() {
	}

	@DatabaseField(generatedId = true)
	public long dbId;

	@DatabaseField
	public String value;
	@DatabaseField
	public String subValue;
	@DatabaseField
	public String name;
	@DatabaseField
	public int order;

	public abstract void fillFrom(ServiceParameter parameter);

	@Override
	public String toString() {
		return MoreObjects.toStringHelper(this)
				.add("dbId", dbId)
				.add("order", order)
				.add("name", name)
				.add("value", value)
				.add("subValue", subValue)
				.toString();
	}

}
