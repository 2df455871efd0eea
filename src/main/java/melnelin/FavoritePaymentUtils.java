/*
 * Static helpers that turn a UserPaymentInfo into the texts shown in a favorites row, sort
 * payments by auto payment, period and threshold state, and build or check FavoritePayment inputs.
 * nextPaymentTime and the private cutoff check feed getNextPaymentText, and the adapter calls the
 * text and classification helpers while binding rows. All times use the device's default time
 * zone, and no method keeps state between calls.
 */
package melnelin;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.input.FavoritePayment;
import com.torrelio.data.input.Payment;
import com.torrelio.data.model.AutoConfigurationInfo;
import com.torrelio.data.model.AutoConfigurationInfo.Period;
import com.torrelio.data.model.ServiceInfo;
import com.torrelio.data.model.ThresholdPaymentState;
import com.torrelio.data.model.UserPaymentInfo;
import com.torrelio.data.model.UserPaymentParameterInfo;
import com.torrelio.data.model.UserThresholdPaymentConfigurationInfo;
import com.torrelio.ui.favoritepayments.PaymentType;
import com.torrelio.util.CalendarUtils;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

public class FavoritePaymentUtils {

    /**
     * BigDecimal.valueOf(double) goes through Double.toString, so this is exactly 0.001 with scale
     * 3, not the binary expansion of the double.
     */
    public static final BigDecimal MIN_RATE = BigDecimal.valueOf(0.001);

    /**
     * A start time still in the future is returned unchanged; otherwise the result is the first
     * occurrence at or after now, keeping the start's time of day. Weekly example: start Monday
     * 10:00 and now Wednesday 12:00 gives next Monday 10:00; now Monday 12:00 gives Monday 10:00,
     * which has passed, so one week later.
     */
    public static long nextPaymentTime(long startDateInMillis, Period period) {
        Calendar currentTime = Calendar.getInstance(TimeZone.getDefault());
        Calendar currentPaymentDate = Calendar.getInstance(TimeZone.getDefault());
         currentPaymentDate.setTimeInMillis(startDateInMillis);

        if (startDateInMillis <= currentTime.getTimeInMillis()) {
            switch (period) {
                case WEEKLY:
                    // Read before the date is moved, because the loop below must bring the date
                    // back to this weekday.
                    int dayOfWeek = currentPaymentDate.get(Calendar.DAY_OF_WEEK);
                    // Move to the current day.
                    currentPaymentDate.set(Calendar.YEAR, currentTime.get(Calendar.YEAR));
                    currentPaymentDate.set(Calendar.DAY_OF_YEAR, currentTime.get(Calendar.DAY_OF_YEAR));
                    // Steps forward from today at most six times until the weekday matches the
                    // start's.
                    while (dayOfWeek != currentPaymentDate.get(Calendar.DAY_OF_WEEK)) {
                        currentPaymentDate.add(Calendar.DAY_OF_MONTH, 1);
                    }
                    if (currentPaymentDate.before(currentTime)) {
                        currentPaymentDate.add(Calendar.DAY_OF_MONTH, 7);
                    }
                    break;
                case MONTHLY:
                    // Keeps the start's day of month and time. The calendar is lenient by default,
                    // so a day past the end of the current month rolls into the next one, e.g. the
                    // 31st in a 30-day month becomes the 1st of the following month.
                    currentPaymentDate.set(Calendar.YEAR, currentTime.get(Calendar.YEAR));
                    currentPaymentDate.set(Calendar.MONTH, currentTime.get(Calendar.MONTH));
                    if (currentPaymentDate.before(currentTime)) {
                        currentPaymentDate.add(Calendar.MONTH, 1);
                    }
                    break;
            }
            startDateInMillis = currentPaymentDate.getTimeInMillis();
        }
        return startDateInMillis;
    }

    /**
     * True while the current time is earlier than 17:00:00.000 today in the default time zone.
     */
    private static boolean isBeforeCutoff() {
        Calendar cutoffTime = Calendar.getInstance();
        cutoffTime.set(Calendar.HOUR_OF_DAY, 17);
        cutoffTime.set(Calendar.MINUTE, 0);
        cutoffTime.set(Calendar.SECOND, 0);
        cutoffTime.set(Calendar.MILLISECOND, 0);
        Calendar currentTime = Calendar.getInstance();
        return currentTime.before(cutoffTime);
    }

    public static String getDisplayName(UserPaymentInfo info) {
        return info.getDescription() != null ? info.getDescription() : "";
    }

    /**
     * A null amount gives an empty text rather than a formatted zero.
     */
    public static CharSequence getAmountText(UserPaymentInfo info) {
        return info.getAmount() != null ? TextFormatUtils.formatAmountSpansGrouped(info
                .getAmount(), false, true) : "";
    }

    public static String getServiceTitle(UserPaymentInfo info) {
        return info.getServiceName() != null ? LocalizationManager.getInstance()
                .getLocalizedText(info.getServiceName()) : "";
    }

    /**
     * Cases are checked in order: isEffectivelyActive, then an auto configuration with auto
     * payment on, then a threshold configuration. The first that applies picks the text. A
     * threshold state that is none of active, error or waiting, or a payment matching no case,
     * gives an empty string.
     */
    public static String getNextPaymentText(UserPaymentInfo info) {
        String result = "";

        if (info.isEffectivelyActive()) {
            result = MelneLinApplication.getContext().getString(R.string.favorite_service_blocked);
        } else if (info.getAutoConfigurationInfo() != null && info.getAutoConfigurationInfo().isAutoPayment()) {
            long next = nextPaymentTime(info.getAutoConfigurationInfo().getStartDateMillis(), info.getAutoConfigurationInfo().getPeriod());
            String date;
            // Step back one period to check whether the previous occurrence falls on today.
            Calendar nextDate = Calendar.getInstance();
            nextDate.setTimeInMillis(next);
            switch (info.getAutoConfigurationInfo().getPeriod()) {
                case WEEKLY:
                    nextDate.add(Calendar.DAY_OF_MONTH, -7);
                    break;
                case MONTHLY:
                    nextDate.add(Calendar.MONTH, -1);
                    break;
            }

            // Example: weekly start Monday 10:00, checked Monday 12:00. The next time is the
            // following Monday, and one week back is today, so before 17:00 the row reads today;
            // from 17:00 on it shows the relative date of next Monday.
            if (isBeforeCutoff() && CalendarUtils.isToday(nextDate.getTimeInMillis())) {
                date = UiUtils.getString(R.string.today);
            } else {
                date = CalendarUtils.formatRelativeDate(next);
            }
            result = UiUtils.getString(R.string.favorite_next_payment, date);
        } else if (info.hasThresholdConfiguration()) {
            if (ThresholdPaymentState.isActive(info.getThresholdState())) {
                result = UiUtils.getString(R.string.auto_payment_by_balance);
            } else if (ThresholdPaymentState.isError(info.getThresholdState())) {
                result = UiUtils.getString(R.string.dialog_error_title);
            } else if (ThresholdPaymentState.isWaiting(info.getThresholdState())) {
                result = UiUtils.getString(R.string.auto_payment_waiting);
            }
        }
        return result;
    }

    /**
     * A null payment gives false. True when the auto configuration has auto payment on, or when
     * any threshold configuration object exists, whatever its state.
     */
    public static boolean hasAutoPayment(UserPaymentInfo userPaymentInfo) {
        boolean result = false;

        if (userPaymentInfo != null) {
            AutoConfigurationInfo autoConfigurationInfo = userPaymentInfo.getAutoConfigurationInfo();
            UserThresholdPaymentConfigurationInfo thresholdConfigurationInfo =
                    userPaymentInfo.getThresholdConfigurationInfo();

            if ((autoConfigurationInfo != null && autoConfigurationInfo.isAutoPayment())
                    || thresholdConfigurationInfo != null) {
                result = true;
            }
        }

        return result;
    }

    public static boolean hasNoAutoPayment(UserPaymentInfo item) {
        return !hasAutoPayment(item);
    }

    /**
     * True only when the auto configuration exists and carries a non-null period; isAutoPayment is
     * not checked here.
     */
    public static boolean hasPeriod(UserPaymentInfo userPaymentInfo) {
        boolean result = false;

        if (userPaymentInfo != null
                && userPaymentInfo.getAutoConfigurationInfo() != null
                && userPaymentInfo.getAutoConfigurationInfo().getPeriod() != null) {
            result = true;
        }

        return result;
    }

    /**
     * Returns null when either argument is null. Otherwise each field of the new favorite takes
     * the values of the first payment field with an equal alternate key. Fields with no match keep
     * what the FavoritePayment constructor gave them, and payment fields with no counterpart are
     * dropped.
     */
    public static FavoritePayment createFavoriteFrom(Payment payment, ServiceInfo info) {
        FavoritePayment result = null;

        if (payment != null && info != null) {
            result = new FavoritePayment(info, -1L);
            for (InputField destination : result.getFields()) {
                for (InputField field : payment.getFields()) {
                    if (field.getAlternateKey().equals(destination.getAlternateKey())) {
                        destination.copyFrom(field);
                        break;
                    }
                }
            }
            result.getTypeField().setValue(PaymentType.Favorite);
            // For multi-step services the amount is overwritten with "0" after the copy.
            if (info.isMultiStep()) {
                result.getAmountField().setStringValue("0");
            }

        }
        return result;
    }

    /**
     * A null payment gives false. A payment with no fields counts as new unless it is already a
     * FavoritePayment. With fields, UNICOM and INSURANCE services always give false. For other
     * services the payment is new only if it is not a FavoritePayment and no saved payment of the
     * same service has a parameter whose name and value equal the first field's key and value.
     */
    public static boolean isNewFavorite(Payment payment) {
        boolean result = false;

        if (payment != null) {
            List<InputField> fields = payment.getFields();
            if (CollectionUtils.isEmpty(fields)) {
                result = !(payment instanceof FavoritePayment);
            } else {
                long serviceId = payment.getServiceId();
                if (serviceId != BankServiceProvider.UNICOM
                        && serviceId != BankServiceProvider.INSURANCE) {
                    String paramName = fields.get(0).getKey();
                    // String.valueOf turns a null value into the text "null", which is then
                    // compared as it is.
                    String paramValue = String.valueOf(fields.get(0).getValue());

                    boolean isPresent = false;
                    // Scans every saved payment and parameter with no early exit; a single match
                    // is enough to mark the payment as present.
                    for (UserPaymentInfo info : MelneLinApplication.getUserInfoManager().getPayments()) {
                        for (UserPaymentParameterInfo param : info.getParameters()) {
                            if (info.getServiceId() == serviceId
                                    && param.getName().equals(paramName)
                                    && param.getValue().equals(String.valueOf(paramValue))) {
                                isPresent = true;
                            }
                        }
                    }

                    result = !(payment instanceof FavoritePayment || isPresent);
                }
            }
        }

        return result;
    }

    /**
     * A null payment is ignored. refreshAll runs only after the start date, period and Reminder
     * type are all set.
     */
    public static void setReminder(FavoritePayment payment, Period period, long date) {
        if (payment != null) {
            payment.getStartDateField().setDateValue(date);
            payment.getPeriodField().setValue(period);
            payment.getTypeField().setValue(PaymentType.Reminder);
            payment.refreshAll();
        }
    }

    /**
     * False for a null or empty collection; otherwise true at the first payment with a threshold
     * configuration in the waiting state.
     */
    public static boolean hasWaitingThreshold(Collection<UserPaymentInfo> payments) {
        if (!CollectionUtils.isEmpty(payments)) {
            for (UserPaymentInfo payment : payments) {
                if (payment.hasThresholdConfiguration()) {
                    if (ThresholdPaymentState.isWaiting(payment.getThresholdState())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Linear scan that returns the first payment with this id, or null if there is none; the
     * collection must not be null, as the loop would throw.
     */
    public static UserPaymentInfo findById(Collection<UserPaymentInfo> payments, long id) {
        for (UserPaymentInfo payment : payments) {
            if (payment.getId() == id) {
                return payment;
            }
        }
        return null;
    }
}
