/*
 * Wraps one operation-history record for display and parceling, built either from a
 * UserOperationReport2 or from a Parcel. Both constructors fill the same fields, sort the
 * parameters by UserOperationReportParameterInfo.BY_ORDER, pick the main parameter and collect
 * commissions. Each then derives resolvedMsisdn last, because it depends on the parameters, msisdn
 * and amount already being set. The history and report-statement interfaces are served from these
 * fields, with titles, icons and amounts delegated to ReportUtils and ServiceReportHelper.
 * writeToParcel and the Parcel constructor must keep exactly the same field order.
 */
package com.torrelio.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.input.CommissionResult;
import com.torrelio.ui.home.v_2_1.history.HistoryInfo;
import com.torrelio.ui.reports.ReportUtils;
import com.torrelio.ui.reports.v_2_1.ReportStatement;
import com.torrelio.ui.widgets.PaymentBottomActions;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import melnelin.CollectionUtils;
import melnelin.OperationRecord;
import melnelin.ParcelUtils;
import melnelin.PaymentReportBinder;
import melnelin.ServiceGroup;
import melnelin.ServiceProvider;
import melnelin.ServiceGroupRegistry;
import melnelin.ServiceReportHelper;
import melnelin.Timestamped;
import melnelin.UserOperationReport2;
import melnelin.UserOperationReportInfoCreator;
import melnelin.UserOperationReportInfoDateComparator;
import melnelin.UserOperationReportParameter2;

public class UserOperationReportInfo implements Parcelable, HistoryInfo, ReportStatement, Timestamped
{
	public static final Parcelable.Creator<UserOperationReportInfo> CREATOR = new UserOperationReportInfoCreator();
	public static final Comparator<UserOperationReportInfo> DEFAULT_ORDER = new UserOperationReportInfoDateComparator();

	private final long transactionId;
	private final long serviceId;
	private final String serviceName;
	private final String msisdn;
	private final BigDecimal amount;
	/**
	 * Kept boxed so getDateCreatedObject can hand it out without unboxing, while
	 * getDateCreatedMillis and writeToParcel unbox it.
	 */
	private final Long dateCreatedMillis;
	private final long dateFinishedMillis;
	private final PaymentState status;
	private final PaymentSource source;
	private final long sourceId;
	private final long tid;
	private final long payerId;
	private final String description;
	private final ServiceType serviceType;
	private final String resolvedMsisdn;

	/**
	 * paymentId, not transactionId, is what getId reports to the history list.
	 */
	private long paymentId;
	private boolean publicPayment;

	protected List<UserOperationReportParameterInfo> parameters;
	private UserOperationReportParameterInfo mainParameter;
	private List<CommissionResult> commissions;

	/**
	 * Filled lazily by getTitle2 and getSubtitle and not parceled, so an unparceled copy rebuilds
	 * them on first use.
	 */
	private CharSequence cachedTitle;
	private CharSequence cachedSubtitle;

	public UserOperationReportInfo(UserOperationReport2 report)
	{
		// Runs first so that parameters and mainParameter are in place before resolveMsisdn reads
		// them at the end of the constructor.
		setParameters(report.getParameters());
		this.transactionId = report.transactionId;
		this.serviceId = report.serviceId;
		// Null name and msisdn become empty strings here, whereas the Parcel path keeps whatever
		// nullable string was written.
		this.serviceName = report.serviceName != null ? report.serviceName : "";
		this.msisdn = report.msisdn != null ? report.msisdn : "";
		this.amount = report.amount;
		this.dateCreatedMillis = report.dateCreatedMillis;
		this.dateFinishedMillis = report.dateFinishedMillis;
		this.publicPayment = report.publicPayment;
		// The third argument is the fallback constant used when the report text does not name one:
		// REGULAR, UNKNOWN and MELNELIN.
		this.serviceType = ParcelUtils.parseEnum(ServiceType.class, report.serviceType, ServiceType.REGULAR);
		this.status = ParcelUtils.parseEnum(PaymentState.class, report.status, PaymentState.UNKNOWN);
		this.source = ParcelUtils.parseEnum(PaymentSource.class, report.source, PaymentSource.MELNELIN);
		this.sourceId = report.sourceId;
		this.description = report.description;
		this.tid = report.tid;
		this.payerId = report.payerId;
		this.paymentId = report.paymentId;

		// Each OperationRecord becomes one CommissionResult; a null or empty record list leaves an
		// immutable empty list, so commissions is not null after this constructor.
		if (!CollectionUtils.isEmpty(report.getRecords()))
		{
			this.commissions = new ArrayList<CommissionResult>();
			for (OperationRecord record : report.getRecords())
			{
				this.commissions.add(new CommissionResult(record));
			}
		} else
		{
			this.commissions = Collections.emptyList();
		}

		// Must come last because it reads msisdn, amount (through isNegativeAmount) and
		// parameters, all of which are assigned above.
		resolvedMsisdn = resolveMsisdn();
	}

	@SuppressWarnings("unchecked")
	public UserOperationReportInfo(Parcel source)
	{
		this.transactionId = source.readLong();
		this.serviceId = source.readLong();
		this.serviceName = ParcelUtils.readNullableString(source);
		this.serviceType = ParcelUtils.readEnum(ServiceType.class, source);
		this.msisdn = ParcelUtils.readNullableString(source);
		this.amount = ParcelUtils.readNullableDecimal(source);
		this.dateCreatedMillis = source.readLong();
		this.dateFinishedMillis = source.readLong();
		this.status = ParcelUtils.readEnum(PaymentState.class, source);
		this.source = ParcelUtils.readEnum(PaymentSource.class, source);
		this.sourceId = source.readLong();
		this.description = ParcelUtils.readNullableString(source);
		this.tid = source.readLong();
		this.payerId = source.readLong();
		this.paymentId = source.readLong();

		ClassLoader classLoader = getClass().getClassLoader();

		// Mirrors writeToParcel, which writes a count followed by that many parcelables; a count
		// of 0 yields an empty but mutable list here.
		int count = source.readInt();
		this.parameters = new ArrayList<UserOperationReportParameterInfo>(count);
		for (int i = 0; i < count; i++)
		{
			this.parameters.add((UserOperationReportParameterInfo) source.readParcelable(classLoader));
		}
		// Sorted again and the main parameter re-picked, the same steps setParameters takes on the
		// report path.
		this.parameters = CollectionUtils.toSortedList(this.parameters, UserOperationReportParameterInfo.BY_ORDER);
		this.mainParameter = UserOperationReportParameterInfo.findMain(this.parameters);

		// Reads the list written by dest.writeList(commissions), using this class's loader to
		// rebuild the CommissionResult entries.
		this.commissions = (List<CommissionResult>) source.readArrayList(getClass().getClassLoader());

		resolvedMsisdn = resolveMsisdn();
	}

	/**
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeLong(this.transactionId);
		dest.writeLong(this.serviceId);
		ParcelUtils.writeNullableString(this.serviceName, dest);
		ParcelUtils.writeEnum(serviceType, dest);
		ParcelUtils.writeNullableString(this.msisdn, dest);
		ParcelUtils.writeNullableDecimal(this.amount, dest);
		dest.writeLong(this.dateCreatedMillis);
		dest.writeLong(this.dateFinishedMillis);
		ParcelUtils.writeEnum(this.status, dest);
		ParcelUtils.writeEnum(this.source, dest);
		dest.writeLong(this.sourceId);
		ParcelUtils.writeNullableString(this.description, dest);
		dest.writeLong(this.tid);
		dest.writeLong(this.payerId);
		dest.writeLong(this.paymentId);

		// A null or empty parameter list is written as count 0, so the reader's loop runs zero
		// times.
		if (CollectionUtils.isEmpty(parameters))
		{
			dest.writeInt(0);
		} else
		{
			dest.writeInt(parameters.size());
			for (UserOperationReportParameterInfo parameter : parameters)
			{
				dest.writeParcelable(parameter, flags);
			}
		}
		dest.writeList(commissions);
	}

	/**
	 * Converts each source parameter, sorts the result by BY_ORDER and picks the main one with
	 * findMain; null or empty input leaves an immutable empty list and no main parameter.
	 */
	private void setParameters(Collection<? extends UserOperationReportParameter2> sources)
	{
		if (CollectionUtils.isEmpty(sources))
		{
			this.parameters = Collections.emptyList();
			this.mainParameter = null;
		} else
		{
			this.parameters = new ArrayList<UserOperationReportParameterInfo>(sources.size());
			for (UserOperationReportParameter2 parameter : sources)
			{
				this.parameters.add(new UserOperationReportParameterInfo(parameter));
			}
			this.parameters = CollectionUtils.toSortedList(this.parameters, UserOperationReportParameterInfo.BY_ORDER);
			this.mainParameter = UserOperationReportParameterInfo.findMain(this.parameters);
		}
	}

	public long getTransactionId()
	{
		return transactionId;
	}

	public long getServiceId()
	{
		return serviceId;
	}

	public String getServiceName()
	{
		return serviceName;
	}

	public ServiceType getServiceType()
	{
		return serviceType;
	}

	public String getMsisdn()
	{
		return msisdn;
	}

	// Takes the value of a "msisdn" or "phone" parameter unless this is a refill that already has an msisdn.
	private String resolveMsisdn()
	{
		String resolved = getMsisdn();

		if (!CollectionUtils.isEmpty(getParameters()))
		{
			// Example: amount -100 with msisdn set keeps that msisdn. Amount 100, or -100 with an
			// empty msisdn, takes the display value of the first msisdn or phone parameter in
			// BY_ORDER order, and keeps msisdn when no parameter matches.
			if (!isNegativeAmount(this) || TextUtils.isEmpty(getMsisdn()))
			{
				for (UserOperationReportParameterInfo userParam : getParameters())
				{
					if ("msisdn".equals(userParam.getName())
							|| "phone".equals(userParam.getName()))
					{
						resolved = userParam.getDisplayValue();
						break;
					}
				}
			}
		}

		return resolved;
	}

	public String getResolvedMsisdn()
	{
		return resolvedMsisdn;
	}

	public BigDecimal getAmount2()
	{
		return amount;
	}

	public CharSequence getTitle2()
	{
		// The formatted amount is cached only when it is non-empty; an empty result is recomputed
		// on every call.
		if (TextUtils.isEmpty(cachedTitle))
			cachedTitle = ReportUtils.formatAmount(this);

		return cachedTitle;
	}

	public CharSequence getSubtitle()
	{
		// Same caching rule as getTitle2, but using the signed amount format.
		if (TextUtils.isEmpty(cachedSubtitle))
			cachedSubtitle = ReportUtils.formatAmountWithSign(this);

		return cachedSubtitle;
	}

	public CommissionResult getTotalCommission()
	{
		// Looks up the TOTAL_COMMISSION entry among the commissions, with
		// CommissionResult.UPPER_RESULT passed as the extra argument to findByType.
		return CommissionResult.findByType(getCommissions(), CommissionType.TOTAL_COMMISSION,
				CommissionResult.UPPER_RESULT);
	}

	public List<CommissionResult> getCommissions()
	{
		return commissions;
	}

	public long getDateCreatedMillis()
	{
		return dateCreatedMillis;
	}

	public long getDateFinishedMillis()
	{
		return dateFinishedMillis;
	}

	public PaymentState getStatus()
	{
		return status;
	}

	public PaymentSource getSource()
	{
		return source;
	}

	public long getSourceId()
	{
		return sourceId;
	}

	public String getDescription3()
	{
		return description;
	}

	public long getPayerId()
	{
		return payerId;
	}

	public long getPaymentId()
	{
		return paymentId;
	}

	public List<UserOperationReportParameterInfo> getParameters()
	{
		return parameters;
	}

	public UserOperationReportParameterInfo getMainParameter()
	{
		return mainParameter;
	}

	public GroupTarget resolveTarget()
	{
		// A social renewal maps to the social payment group whatever its serviceId is.
		if (ReportUtils.isSocialRenewal(this))
		{
			return ServiceProvider.SOCIAL_PAYMENT_GROUP.getTarget();
		}

		// The service id is used as a category id to find the group; a local id of 0 returns that
		// group's own target unchanged.
		ServiceGroup serviceGroup = ServiceGroupRegistry.getGroupByCategoryId(getServiceId());
		if (serviceGroup.getLocalId() == 0)
		{
			return serviceGroup.getTarget();
		}

		// Otherwise a target is rebuilt from the group's provider, local id and cash-out flag,
		// then looked up again so the registry returns the group registered for that target.
		GroupTarget target = serviceGroup.getTarget();
		GroupTarget resolvedTarget = new GroupTarget(target.getProvider(), serviceGroup.getLocalId(),
				target.isCashOut());
		return ServiceGroupRegistry.resolveGroupByTarget(resolvedTarget).getTarget();
	}

	/**
	 * A null report and a null amount both count as non-negative: -5 gives true, while 0 or null
	 * gives false.
	 */
	public static boolean isNegativeAmount(UserOperationReportInfo reportInfo)
	{
		if (reportInfo == null)
			return false;

		BigDecimal amount = reportInfo.getAmount2();
		if (amount == null)
			amount = BigDecimal.ZERO;

		return amount.signum() < 0;
	}

	/**
	 * Returns the boxed field directly, with no unboxing, unlike getDateCreatedMillis.
	 */
	public static Long getDateCreatedObject(UserOperationReportInfo operationReportInfo)
	{
		return operationReportInfo.dateCreatedMillis;
	}

	@Override
	public String toString()
	{
		// Omits serviceName, paymentId, commissions and resolvedMsisdn.
		StringBuilder sb = new StringBuilder();
		sb.append("UserOperationReportInfo [transactionId=").append(this.transactionId).append(", serviceId=")
				.append(this.serviceId).append(", serviceType=").append(this.serviceType).append(", msisdn=")
				.append(this.msisdn).append(", amount=").append(this.amount).append(", dateCreatedMillis=")
				.append(this.dateCreatedMillis).append(", dateFinishedMillis=").append(this.dateFinishedMillis)
				.append(", status=").append(this.status).append(", source=").append(this.source)
				.append(", sourceId=").append(this.sourceId).append(", description=").append(this.description)
				.append(", tid=").append(this.tid).append(", payerId=").append(this.payerId).append(", parameters=")
				.append(this.parameters).append("]");
		return sb.toString();
	}

	@Override
	public long getId()
	{
		return paymentId;
	}

	@Override
	public String getTitle()
	{
		return ServiceReportHelper.getReportTitle(this);
	}

	@Override
	public String getDescription2()
	{
		return ServiceReportHelper.getReportDescription(this);
	}

	@Override
	public void loadIcon(ImageView image)
	{
		ServiceReportHelper.showReportIcon(this, image);
	}

	@Override
	public boolean isRefill()
	{
		// A refill here is any operation with a negative amount.
		return isNegativeAmount(this);
	}

	@Override
	public boolean isPayment()
	{
		return true;
	}

	@Override
	public void bindExtendedContent(ViewGroup container, PaymentBottomActions actions, View detailsButton)
	{
		PaymentReportBinder.bind(container, actions, detailsButton, this);
	}

	@Override
	public BigDecimal getAmount()
	{
		// Unlike getAmount2, which returns the raw stored amount, this value comes from
		// ReportUtils.getOperationAmount.
		return ReportUtils.getOperationAmount(this);
	}

	@Override
	public CharSequence getDescription()
	{
		// Shares the cached signed-amount text with getSubtitle.
		return getSubtitle();
	}

	@Override
	public long getTimestamp2()
	{
		// Not a time: this is the hash code of the report description widened to long, which may
		// be negative, or 0 when the description is null.
		String descr = getDescription2();
		return descr != null ? descr.hashCode() : 0;
	}

	@Override
	public long getTimestamp()
	{
		// The later of the two dates; for example, created 1000 and finished 0 gives 1000.
		return Math.max(getDateCreatedMillis(), getDateFinishedMillis());
	}

	/**
	 * CARD and CARD_DIRECT share one description text. MELNELIN is the fallback used when the report
	 * source is not recognised.
	 */
	public enum PaymentSource
	{
		CARD(R.string.reports_payment_source_of_means_card),
		CARD_DIRECT(R.string.reports_payment_source_of_means_card),
		USER(R.string.reports_payment_source_of_means_user),
		RENEWAL(R.string.reports_payment_source_of_means_renewal),
		MELNELIN(R.string.reports_payment_no_source_of_means);

		private final int descriptionResId;

		private PaymentSource(int descriptionResId)
		{
			this.descriptionResId = descriptionResId;
		}

		public String getDescription()
		{
			// The text is looked up from resources through the application context on each call
			// rather than stored.
			return MelneLinApplication.getContext().getString(descriptionResId);
		}
	}
}
