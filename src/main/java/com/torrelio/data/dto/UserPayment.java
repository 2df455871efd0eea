/*
 * Persists a payment as an OrmLite row with service, amount and date, its parameters loaded
 * eagerly, and optional foreign links to an auto-payment and a threshold-payment configuration.
 * toString renders the row for logs and uses formatItems to cap the parameter list.
 */
package com.torrelio.data.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Iterator;

@DatabaseTable(tableName = "UserPayments")
public class UserPayment {

	@DatabaseField(generatedId = true)
	public long dbId;
	/**
	 * An indexed id kept apart from the generated dbId row key.
	 */
	@DatabaseField(columnName = "id", index = true)
	public long id;
	@DatabaseField
	public long serviceId;
	@DatabaseField
	public String serviceName;
	@DatabaseField
	public BigDecimal amount;
	@DatabaseField
	public String date;
	/**
	 * Ordered by the children's generated dbId, so parameters come back in the order they were
	 * inserted.
	 */
	@ForeignCollectionField(eager = true, maxEagerLevel = 1, orderColumnName = "dbId")
	public Collection<UserPaymentParameter> parameters;
	@DatabaseField
	public String description;
	@DatabaseField(foreign = true, index = true)
	public UserAutoPaymentConfiguration autoPaymentConfiguration;
	@DatabaseField(foreign = true, index = true)
	public UserThresholdPaymentConfiguration thresholdPaymentConfiguration;

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// At most ten parameters are printed and a null collection prints as null; the threshold
		// configuration is not part of the output.
		builder.append("UserPayment [dbId=").append(dbId).append(", id=")
				.append(id).append(", serviceId=").append(serviceId)
				.append(", serviceName=").append(serviceName)
				.append(", amount=").append(amount).append(", date=")
				.append(date).append(", parameters=")
				.append(parameters != null ? formatItems(parameters, 10) : null)
				.append(", description=").append(description)
				.append(", autoPaymentConfiguration=")
				.append(autoPaymentConfiguration).append("]");
		return builder.toString();
	}
	
	/**
	 * Joins up to max elements with comma separators inside brackets, stopping early when the
	 * iterator runs out; three items with max 10 give [a, b, c], an empty collection gives [], and
	 * elements past max are dropped with no marker.
	 */
	private String formatItems(Collection<?> collection, int max) {
		StringBuilder builder = new StringBuilder();
		 builder.append("[");
		 Iterator<?> iter = collection.iterator();
		 for(int i=0; iter.hasNext() && i < max; i++) {
			 if(i>0) {
				 builder.append(", ");
			 }
			 builder.append(iter.next());
		 }
		 builder.append("]");
		 return builder.toString();
	}
}
