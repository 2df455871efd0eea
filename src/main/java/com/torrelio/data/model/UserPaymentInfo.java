/*
 * Models a saved user payment, built from a UserPayment DTO or from a Parcel. The main constructor
 * converts the parameters into an unmodifiable list of UserPaymentParameterInfo and derives
 * paymentType once from the id and the auto and threshold configurations. The Parcel path reads
 * that type back instead of deriving it. isEffectivelyActive and the threshold getters combine
 * paymentType, the threshold configuration and service data from ServiceGroupRegistry.
 */
package com.torrelio.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.dto.UserAutoPaymentConfiguration;
import com.torrelio.data.dto.UserPayment;
import com.torrelio.data.dto.UserPaymentParameter;
import com.torrelio.data.dto.UserThresholdPaymentConfiguration;
import com.torrelio.ui.favoritepayments.PaymentType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import melnelin.CollectionUtils;
import melnelin.DateTimeUtils;
import melnelin.ParcelUtils;
import melnelin.ServiceGroupRegistry;
import melnelin.UserPaymentInfoCreator;

public class UserPaymentInfo implements Parcelable
{
	public static final Parcelable.Creator<UserPaymentInfo> CREATOR = new UserPaymentInfoCreator();

	private final long id;
	private final long serviceId;
	private final String serviceName;
	private final BigDecimal amount;
	private final long date;
	private final List<UserPaymentParameterInfo> parameters;
	private final String description;

	private final AutoConfigurationInfo autoConfigurationInfo;
	private final UserThresholdPaymentConfigurationInfo thresholdConfigurationInfo;
	private final PaymentType paymentType;

	// Lets the external creator reach the private parcel constructor.
	public UserPaymentInfo(Parcel source, ClassLoader loader, UserPaymentInfoCreator creator)
	{
		this(source, loader);
	}

	public UserPaymentInfo(UserPayment userPayment)
	{
		// DTO configurations are wrapped only when present; null ones stay null, which steers the
		// paymentType choice in the next constructor.
		this(userPayment.id,
				userPayment.serviceId,
				userPayment.serviceName,
				userPayment.amount,
				DateTimeUtils.toMillis(userPayment.date),
				userPayment.description,
				toAutoConfigurationInfo(userPayment.autoPaymentConfiguration),
				userPayment.parameters,
				toThresholdConfigurationInfo(userPayment.thresholdPaymentConfiguration));
	}

	public UserPaymentInfo(long id, long serviceId, String serviceName, BigDecimal amount, long date, String description, AutoConfigurationInfo autoConfigurationInfo, Collection<UserPaymentParameter> userPaymentParameters, UserThresholdPaymentConfigurationInfo thresholdPaymentConfigurationInfo)
	{
		this.id = id;
		this.serviceId = serviceId;
		this.serviceName = serviceName;
		this.amount = amount;
		this.date = date;
		this.description = description;
		this.autoConfigurationInfo = autoConfigurationInfo;
		this.thresholdConfigurationInfo = thresholdPaymentConfigurationInfo;

		// Null or empty input gives an empty unmodifiable list, so parameters is not null after
		// this constructor.
		if (CollectionUtils.isEmpty(userPaymentParameters))
		{
			this.parameters = Collections.unmodifiableList(Collections.<UserPaymentParameterInfo>emptyList());
		} else
		{
			List<UserPaymentParameterInfo> temp = new ArrayList<UserPaymentParameterInfo>(userPaymentParameters.size());
			for (UserPaymentParameter parameter : userPaymentParameters)
			{
				temp.add(new UserPaymentParameterInfo(parameter));
			}
			this.parameters = Collections.unmodifiableList(temp);
		}

		// The first matching rule wins: an id of 0 or below is Group, then any threshold
		// configuration makes it Threshold, then a missing auto configuration or period makes it
		// Favorite, and finally the auto flag picks Auto or Reminder. Example: id 5, no threshold,
		// and an auto configuration with a period and isAutoPayment false gives Reminder.
		if (this.id <= 0)
			this.paymentType = PaymentType.Group;
		else if(this.thresholdConfigurationInfo != null)
			this.paymentType = PaymentType.Threshold;
		else if(this.autoConfigurationInfo == null || this.autoConfigurationInfo.getPeriod() == null)
			this.paymentType = PaymentType.Favorite;
		else if (this.autoConfigurationInfo.isAutoPayment())
			this.paymentType = PaymentType.Auto;
		else
			this.paymentType = PaymentType.Reminder;
	}

	private UserPaymentInfo(Parcel source, ClassLoader loader)
	{
		this.id = source.readLong();
		this.serviceId = source.readLong();
		this.serviceName = ParcelUtils.readNullableString(source);
		this.amount = ParcelUtils.readNullableDecimal(source);
		this.date = source.readLong();

		// Reads the count-prefixed list written by writeToParcel; unlike in the main constructor,
		// this list is a plain mutable ArrayList.
		int length = source.readInt();
		this.parameters = new ArrayList<UserPaymentParameterInfo>(length);
		for (int i = 0; i < length; i++)
		{
			this.parameters.add((UserPaymentParameterInfo) source.readParcelable(loader));
		}

		this.description = ParcelUtils.readNullableString(source);
		// paymentType is read back as written, not re-derived from the configurations.
		this.paymentType = ParcelUtils.readEnum(PaymentType.class, source);
		// Paired with ParcelUtils.writeNullableParcelable, so absent configurations come back as
		// null.
		this.autoConfigurationInfo = (AutoConfigurationInfo) ParcelUtils.readNullableParcelable(source, loader);
		this.thresholdConfigurationInfo = (UserThresholdPaymentConfigurationInfo) ParcelUtils.readNullableParcelable(source, loader);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeLong(this.id);
		dest.writeLong(this.serviceId);
		ParcelUtils.writeNullableString(this.serviceName, dest);
		ParcelUtils.writeNullableDecimal(this.amount, dest);
		dest.writeLong(this.date);

		if (CollectionUtils.isEmpty(parameters))
		{
			dest.writeInt(0);
		} else
		{
			dest.writeInt(parameters.size());
			for (UserPaymentParameterInfo parameterInfo : parameters)
			{
				dest.writeParcelable(parameterInfo, flags);
			}
		}

		ParcelUtils.writeNullableString(this.description, dest);

		// paymentType must stay between description and the configuration parcelables to match the
		// reader.
		ParcelUtils.writeEnum(this.paymentType, dest);
		ParcelUtils.writeNullableParcelable(this.autoConfigurationInfo, dest, 0);
		ParcelUtils.writeNullableParcelable(this.thresholdConfigurationInfo, dest, 0);
	}

	private static AutoConfigurationInfo toAutoConfigurationInfo(UserAutoPaymentConfiguration configuration)
	{
		return configuration == null ? null : new AutoConfigurationInfo(configuration);
	}

	private static UserThresholdPaymentConfigurationInfo toThresholdConfigurationInfo(UserThresholdPaymentConfiguration configuration)
	{
		return configuration == null ? null : new UserThresholdPaymentConfigurationInfo(configuration);
	}

	public long getId()
	{
		return id;
	}

	public long getServiceId()
	{
		return serviceId;
	}

	public String getServiceName()
	{
		return serviceName;
	}

	public BigDecimal getAmount()
	{
		return amount;
	}

	public long getDate()
	{
		return date;
	}

	public List<UserPaymentParameterInfo> getParameters()
	{
		return parameters;
	}

	public String getDescription()
	{
		return description;
	}

	public AutoConfigurationInfo getAutoConfigurationInfo()
	{
		return autoConfigurationInfo;
	}

	public UserThresholdPaymentConfigurationInfo getThresholdConfigurationInfo()
	{
		return thresholdConfigurationInfo;
	}

	public PaymentType getPaymentType()
	{
		return paymentType;
	}

	public boolean isEffectivelyActive()
	{
		ServiceInfo serviceInfo = ServiceGroupRegistry.getServiceInfoById(serviceId);

		// && binds tighter than ||, so a real payment qualifies when its service is inactive, or
		// when it is a Threshold payment whose service has no payment configuration and whose
		// threshold state is active.
		return paymentType.isRealPayment()
				&& (ServiceGroupRegistry.isServiceInactive(serviceInfo)
					|| paymentType == PaymentType.Threshold
						&& !serviceInfo.hasPaymentConfiguration()
						&& ThresholdPaymentState.isActive(getThresholdState()));
	}

	public boolean hasThresholdConfiguration()
	{
		return thresholdConfigurationInfo != null;
	}

	public ThresholdPaymentState getThresholdState()
	{
		// With no threshold configuration, the state is UNKNOWN and getThresholdText returns an
		// empty string.
		return thresholdConfigurationInfo != null ? thresholdConfigurationInfo.getStatus()
				: ThresholdPaymentState.UNKNOWN;
	}

	public String getThresholdText()
	{
		return thresholdConfigurationInfo != null ? thresholdConfigurationInfo.getErrorDescription() : "";
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		// paymentType and the threshold configuration are not included.
		sb.append("UserPaymentInfo [id=").append(this.id)
				.append(", serviceId=").append(this.serviceId)
				.append(", serviceName=").append(this.serviceName)
				.append(", amount=").append(this.amount)
				.append(", date=").append(this.date)
				.append(", parameters=").append(this.parameters)
				.append(", description=").append(this.description)
				.append(", autoConfigurationInfo=").append(this.autoConfigurationInfo)
				.append("]");
		return sb.toString();
	}
}
