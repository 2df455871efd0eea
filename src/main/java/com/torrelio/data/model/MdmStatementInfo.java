/*
 * Turns an MdmStatement DTO into a parcelable statement line that serves both history and report
 * screens. Every display method asks isPayment, which is true only when a UserOperationReportInfo
 * was built from the DTO: payments hand id, title, second description, icon and extended content
 * to that report, and other lines use their own detail, sub-detail, icon and merchant pattern. The
 * amount text is formatted lazily and cached in the one non-final field, which is not parceled.
 * writeToParcel and the Parcel constructor must keep the same field order and the same helper for
 * each field.
 */
package com.torrelio.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torrelio.R;
import com.torrelio.bundleddata.images.PresetIconManager;
import com.torrelio.bundleddata.images.PresetIconManager.PresetIconType;
import com.torrelio.data.dto.MdmStatement;
import com.torrelio.ui.home.v_2_1.history.HistoryInfo;
import com.torrelio.ui.reports.v_2_1.ReportStatement;
import com.torrelio.ui.widgets.PaymentBottomActions;

import java.math.BigDecimal;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import melnelin.ImageUtils;
import melnelin.InputFieldBinder;
import melnelin.MdmStatementInfoCreator;
import melnelin.MdmStatementRowBuilder;
import melnelin.ParcelUtils;
import melnelin.TextFormatUtils;
import melnelin.TextSource;
import melnelin.Timestamped;

/**
 * Card statement line for history and reports. A line with a melnelinReport is a payment and hands
 * id, title, icon and extended content to that report.
 */
public class MdmStatementInfo implements Parcelable, HistoryInfo, ReportStatement, TextSource, Timestamped {

	public static final Parcelable.Creator<MdmStatementInfo> CREATOR = new MdmStatementInfoCreator();

	private final long mdmId;
	private final BigDecimal accountAmount;
	private final String currency;
	private final String detail;
	private final BigDecimal feeAmount;
	private final BigDecimal transAmount;
	private final long transDate;
	private final MdmStatementType type;
	private final String subDetail;
	private final String icon;
	private final String iconUrl;
	private final String cardSuffix;
	/**
	 * Lazy cache for getAmountText; it is not written to the parcel, so an unparceled copy formats
	 * it again on first use.
	 */
	private CharSequence amountText;
	private final UserOperationReportInfo melnelinReport;
	private final long merchantCategoryId;
	private final long merchantPatternId;

	public MdmStatementInfo(MdmStatement statement) {
		this.mdmId = statement.mdmId;
		this.accountAmount = statement.accountAmount;
		this.currency = statement.currency;
		this.detail = statement.detail;
		this.feeAmount = statement.feeAmount;
		this.transAmount = statement.transAmount;
		this.transDate = statement.transDate;
		// Unknown or missing type text becomes UNKNOWN, which is passed as the default.
		this.type = ParcelUtils.parseEnum(MdmStatementType.class, statement.type, MdmStatementType.UNKNOWN);
		this.subDetail = statement.subDetail;
		this.icon = statement.icon;
		this.iconUrl = ImageUtils.addDefaultSizeParams(statement.iconUrl);
		this.cardSuffix = statement.cardSuffix;
		// A null melnelinReport makes isPayment false for the lifetime of the object.
		if (statement.melnelinReport != null) {
			// Wraps the DTO's report in its own model, so the statement keeps a
			// UserOperationReportInfo, not the DTO.
			this.melnelinReport = new UserOperationReportInfo(statement.melnelinReport);
		} else {
			this.melnelinReport = null;
		}
		this.merchantCategoryId = statement.merchantCategoryId;
		this.merchantPatternId = statement.merchantPatternId;
	}

	public long getMdmId() {
		return mdmId;
	}

	public BigDecimal getAccountAmount() {
		return accountAmount;
	}

	public String getCurrency() {
		return currency;
	}

	public String getDetail() {
		return detail;
	}

	public BigDecimal getFeeAmount() {
		return feeAmount;
	}

	public BigDecimal getTransAmount() {
		return transAmount;
	}

	public CharSequence getAmountText() {
		// isEmpty catches both null and "", so an empty formatting result is computed again on
		// each call.
		if (TextUtils.isEmpty(amountText)) {
			this.amountText = TextFormatUtils.formatAmountSpansAbs(getAccountAmount(), false, false, true);
		}

		return amountText;
	}

	public CharSequence getFormattedFeeAmount() {
		return TextFormatUtils.formatAmountSpans(getFeeAmount(), true);
	}

	public CharSequence getFormattedTransAmount() {
		CharSequence formatted;
		// Matches "RUR" ignoring case, so "rur" also gets the span format with no currency suffix.
		if ("RUR".equalsIgnoreCase(getCurrency())) {
			formatted = TextUtils.concat(TextFormatUtils.formatAmountSpans(getTransAmount(), true));
		} else {
			// Other currencies show the formatted amount, a space, then the currency code, for
			// example the amount followed by " USD".
			formatted = TextUtils.concat(TextFormatUtils.formatAmount(getTransAmount()), " ", getCurrency());
		}
		return formatted;
	}

	public UserOperationReportInfo getMelnelinReport() {
		return melnelinReport;
	}

	public boolean hasMelnelinReport() {
		return melnelinReport != null;
	}

	public String getCardSuffix() {
		return cardSuffix;
	}

	public long getMerchantCategoryId() {
		return merchantCategoryId;
	}

	public long getMerchantPatternId() {
		return merchantPatternId;
	}

	public long getTransDate() {
		return transDate;
	}

	public MdmStatementType getType() {
		return type;
	}

	// Parcelable

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(mdmId);
		// Amounts use the nullable-decimal helpers, while currency and detail use the plain string
		// calls; the reader must pair each field with the same kind of call.
		ParcelUtils.writeNullableDecimal(accountAmount, dest);
		dest.writeString(currency);
		dest.writeString(detail);
		ParcelUtils.writeNullableDecimal(feeAmount, dest);
		ParcelUtils.writeNullableDecimal(transAmount, dest);
		dest.writeLong(transDate);
		ParcelUtils.writeEnum(type, dest);
		ParcelUtils.writeNullableString(subDetail, dest);
		ParcelUtils.writeNullableString(icon, dest);
		ParcelUtils.writeNullableString(iconUrl, dest);
		ParcelUtils.writeNullableString(cardSuffix, dest);
		// Writes the nested report through the nullable helper, so a non-payment line reads back a
		// null report and stays non-payment.
		ParcelUtils.writeNullableParcelable(melnelinReport, dest, flags);
		dest.writeLong(merchantCategoryId);
		dest.writeLong(merchantPatternId);
	}

	public MdmStatementInfo(Parcel source) {
		mdmId = source.readLong();
		accountAmount = ParcelUtils.readNullableDecimal(source);
		currency = source.readString();
		detail = source.readString();
		feeAmount = ParcelUtils.readNullableDecimal(source);
		transAmount = ParcelUtils.readNullableDecimal(source);
		transDate = source.readLong();
		type = ParcelUtils.readEnum(MdmStatementType.class, source);
		subDetail = ParcelUtils.readNullableString(source);
		icon = ParcelUtils.readNullableString(source);
		iconUrl = ParcelUtils.readNullableString(source);
		cardSuffix = ParcelUtils.readNullableString(source);
		// The helper returns a generic Parcelable, so the result is cast back to the report type.
		melnelinReport = (UserOperationReportInfo) ParcelUtils.readNullableParcelable(source, UserOperationReportInfo.class.getClassLoader());
		merchantCategoryId = source.readLong();
		merchantPatternId = source.readLong();
	}

	@Override
	public boolean hasText() {
		return !TextUtils.isEmpty(getText());
	}

	@Override
	public String getText() {
		return icon;
	}

	@Override
	public long getTimestamp() {
		return transDate;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getSubDetail() {
		return subDetail;
	}

	@Override
	public long getId() {
		// -1 marks a line without a report id.
		return isPayment() ? melnelinReport.getId() : -1L;
	}

	@Override
	public String getTitle() {
		return isPayment() ? melnelinReport.getTitle() : getDetail();
	}

	@Override
	public String getDescription2() {
		return isPayment() ? melnelinReport.getDescription2() : getSubDetail();
	}

	@Override
	public void loadIcon(ImageView imageView) {
		if (isPayment()) {
			melnelinReport.loadIcon(imageView);
		} else {
			// Looks up a preset history icon from this line's icon text, with mcc_default as the
			// fallback.
			int defaultIconResId = PresetIconManager.getPresetIconOrDefault(this,
				PresetIconType.HISTORY, R.drawable.mcc_default);
			// Cancels any earlier Glide request on the view first, so an old load cannot finish
			// into a reused view.
			Glide.clear(imageView);

			if (!TextUtils.isEmpty(getIconUrl())) {
				// Loads the remote icon as a bitmap, caches it on disk, fades it in, and shows the
				// preset icon until it arrives.
				Glide
						.with(imageView.getContext())
						.load(getIconUrl())
						.asBitmap()
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.animate(android.R.anim.fade_in)
						.placeholder(defaultIconResId)
						.into(imageView);
			} else {
				// With no URL, the preset icon is set directly and nothing is loaded.
				InputFieldBinder.setImageResource(imageView, defaultIconResId);
			}
		}
	}

	@Override
	public boolean isRefill() {
		// Only a positive account amount counts: 100 is a refill, while 0 and -100 are not.
		return getAccountAmount().signum() > 0;
	}

	@Override
	public boolean isPayment() {
		return hasMelnelinReport();
	}

	@Override
	public BigDecimal getAmount() {
		// Reports the magnitude only, for example -250.00 becomes 250.00; the direction comes from
		// isRefill.
		return getAccountAmount().abs();
	}

	@Override
	public CharSequence getDescription() {
		return getAmountText();
	}

	@Override
	public long getTimestamp2() {
		// Builds a grouping key, as a hash for payments or the merchant pattern id otherwise.
		long operationTc2 = 0L;
		if (isPayment()) {
			final long serviceId = melnelinReport.getServiceId();
			final String description2 = melnelinReport.getDescription2();
			// Folds serviceId into an int, multiplies it by 31 and adds the hash of description2
			// in int arithmetic before widening: serviceId 5 with a null description2 gives 155.
			operationTc2 = 31 * (int) (serviceId ^ (serviceId >>> 32))
					+ (description2 != null ? description2.hashCode() : 0);
		} else {
			operationTc2 = merchantPatternId;
		}
		return operationTc2;
	}

	@Override
	public void bindExtendedContent(ViewGroup target,
									PaymentBottomActions bottomActions, View contentSplitter) {
		if (isPayment()) {
			melnelinReport.bindExtendedContent(target, bottomActions, contentSplitter);
		} else {
			// Non-payment lines build their extended rows from this statement's own fields.
			MdmStatementRowBuilder.show(target, bottomActions, contentSplitter, this);
		}
	}
}
