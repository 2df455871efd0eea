/*
 * Flat, parcelable snapshot of one report entry for export, built either from a user operation
 * report or from a statement entry. fromMdmStatement prefers the operation report embedded in a
 * statement and otherwise derives every field from the statement itself. As a CommissionProvider,
 * the object exposes the title as the label, together with the total and net amounts, the
 * commissions and the parameter pairs. writeToParcel and the parcel constructor use one fixed
 * field order.
 */
package com.torrelio.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.torrelio.R;
import com.torrelio.data.input.CommissionResult;
import com.torrelio.ui.reports.ReportUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import melnelin.CommissionProvider;
import melnelin.ExportReportInfoCreator;
import melnelin.LocalizationManager;
import melnelin.ParcelUtils;
import melnelin.ReportParameterToPairFunction;
import melnelin.TextFormatUtils;
import melnelin.UiUtils;

public class ExportReportInfo implements Parcelable, CommissionProvider {
	private final String title;
	private final BigDecimal totalAmount;
	private final BigDecimal netAmount;
	private final List<CommissionResult> commissions;
	private final long timestamp;
	private final String statusDescription;
	private final long id;
	private final List<PairStrings> pairs;
	private final String subtitle;

	public ExportReportInfo(UserOperationReportInfo data) {
		title = data.getServiceName();
		commissions = data.getCommissions();
		netAmount = data.getAmount2();
		totalAmount = ReportUtils.getOperationAmount(data);
		timestamp = data.getDateCreatedMillis();
		// Each report parameter becomes a string pair through a function that receives this object
		// before subtitle, status and id are assigned. Lists.newArrayList iterates the transformed
		// view immediately, so the pairs are built here, once.
		pairs = Lists.newArrayList(Iterables.transform(data.getParameters(), new ReportParameterToPairFunction(this)));
		subtitle = ReportUtils.getSourceOfMeansName(data);
		statusDescription = data.getStatus().getDescription();
		id = data.getTransactionId();
	}

	public ExportReportInfo(MdmStatementInfo mdm) {
		BigDecimal amount = mdm.getAccountAmount();
		// A positive amount uses a fixed renewal label as the title and the detail as the
		// subtitle. Zero or a negative amount uses the detail as the title and the masked card
		// suffix as the subtitle, prefixed with the localized branding code when that code is not
		// empty.
		if (amount.signum() > 0) {
			title = UiUtils.getString(R.string.reports_renewal_source_mdm);
			subtitle = mdm.getDetail();
		} else {
			title = mdm.getDetail();
			String prefix = LocalizationManager.getInstance().getLocalizedText("bankBranding.code.MELNELIN");
			String cardSuffix = TextFormatUtils.maskCardNumber(mdm.getCardSuffix());
			if (TextUtils.isEmpty(prefix)) {
				subtitle = cardSuffix;
			} else {
				subtitle = prefix + " " + cardSuffix;
			}
		}
		pairs = Collections.emptyList();
		// Amounts are kept as magnitudes: an amount of -500 with a fee of -10 gives a total of
		// 500, a single TOTAL_COMMISSION of 10, and a net of 490.
		totalAmount = amount.abs();
		BigDecimal fee = mdm.getFeeAmount().abs();
		commissions = new ArrayList<>();
		commissions.add(new CommissionResult(CommissionType.TOTAL_COMMISSION, fee));
		netAmount = totalAmount.subtract(fee);
		timestamp = mdm.getTimestamp();
		// Statement entries always carry the FINISHED state's description.
		statusDescription = PaymentState.FINISHED.getDescription();
		id = mdm.getMdmId();
	}

	/**
	 * A null report yields null instead of an object.
	 */
	public static ExportReportInfo fromOperationInfo(UserOperationReportInfo reportInfo) {
		return reportInfo == null ? null : new ExportReportInfo(reportInfo);
	}

	public static ExportReportInfo fromMdmStatement(MdmStatementInfo statementInfo) {
		if (statementInfo == null) {
			return null;
		}

		if (statementInfo.getMelnelinReport() != null) {
			return new ExportReportInfo(statementInfo.getMelnelinReport());
		} else {
			return new ExportReportInfo(statementInfo);
		}
	}

	@Override
	public String getLabel() {
		return title;
	}

	@Override
	public BigDecimal getMinAmount() {
		return totalAmount;
	}

	@Override
	public BigDecimal getMaxAmount() {
		return netAmount;
	}

	@Override
	public List<CommissionResult> getCommissions() {
		return commissions;
	}

	@Override
	public long getId() {
		return timestamp;
	}

	@Override
	public Iterable<PairStrings> getPairs() {
		return pairs;
	}

	public String getStatusDescription() {
		return statusDescription;
	}

	public long getId2() {
		return id;
	}

	public String getSubtitle() {
		return subtitle;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		ParcelUtils.writeNullableDecimal(totalAmount, dest);
		ParcelUtils.writeNullableDecimal(netAmount, dest);
		dest.writeList(commissions);
		dest.writeLong(timestamp);
		dest.writeString(statusDescription);
		dest.writeLong(id);
		ParcelUtils.writeParcelableList(pairs, dest, flags);
		dest.writeString(subtitle);
	}

	public static final Parcelable.Creator<ExportReportInfo> CREATOR = new ExportReportInfoCreator();

	/**
	 * Reads the fields in exactly the order writeToParcel writes them; any new field must be added
	 * at the same position in both.
	 */
	public ExportReportInfo(Parcel parcel) {
		title = parcel.readString();
		totalAmount = ParcelUtils.readNullableDecimal(parcel);
		netAmount = ParcelUtils.readNullableDecimal(parcel);
		commissions = parcel.readArrayList(getClass().getClassLoader());
		timestamp = parcel.readLong();
		statusDescription = parcel.readString();
		id = parcel.readLong();
		pairs = ParcelUtils.readParcelableList(parcel, PairStrings.class.getClassLoader());
		subtitle = parcel.readString();
	}
}
