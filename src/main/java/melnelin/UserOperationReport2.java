/*
 * ORMLite-mapped base for a stored user operation report. It has a generated dbId plus columns for
 * transaction, service, payer, amount, timestamps, status, source and payment. transactionId, both
 * millisecond timestamps and paymentId are indexed. Subclasses supply their parameters and records
 * through the two abstract getters. toString prints most columns but leaves out serviceType,
 * paymentId, publicPayment and both collections.
 */
package melnelin;

import com.j256.ormlite.field.DatabaseField;

import java.math.BigDecimal;
import java.util.Collection;

public abstract class UserOperationReport2 {
	@DatabaseField(generatedId = true, columnName = "dbId")
	public long dbId;

	@DatabaseField(index = true, columnName = "transactionId")
	public long transactionId;

	@DatabaseField(columnName = "serviceId")
	public long serviceId;

	@DatabaseField
	public String serviceName;

	@DatabaseField
	public String serviceType;

	@DatabaseField
	public String msisdn;

	@DatabaseField
	public BigDecimal amount;

	@DatabaseField(columnName = "dateCreatedMillis", index = true)
	public long dateCreatedMillis;

	@DatabaseField(index = true, columnName = "dateFinishedMillis")
	public long dateFinishedMillis;

	@DatabaseField(columnName = "status")
	public String status;

	@DatabaseField(columnName = "source")
	public String source;

	@DatabaseField
	public long sourceId;

	@DatabaseField
	public String description;

	@DatabaseField
	public long tid;

	@DatabaseField
	public long payerId;

	@DatabaseField(columnName = "userId")
	public String userId;

	@DatabaseField(columnName = "paymentId", index = true)
	public long paymentId;

	@DatabaseField
	public boolean publicPayment;

	/**
	 * Subclasses return parameter rows typed as subtypes of UserOperationReportParameter2, and
	 * operation records as subtypes of OperationRecord.
	 */
	public abstract Collection<? extends UserOperationReportParameter2> getParameters();

	public abstract Collection<? extends OperationRecord> getRecords();

	@Override
	public String toString() {
		return "UserOperationReport" +
				" [dbId=" + dbId +
				", transactionId=" + transactionId +
				", serviceId=" + serviceId +
				", serviceName=" + serviceName +
				", msisdn=" + msisdn +
				", amount=" + amount +
				", dateCreatedMillis=" + dateCreatedMillis +
				", dateFinishedMillis=" + dateFinishedMillis +
				", status=" + status +
				", source=" + source +
				", sourceId=" + sourceId +
				", description=" + description +
				", tid=" + tid +
				", payerId=" + payerId +
				", userId=" + userId +
				"]";
	}
}
