/*
 * Payment statuses parsed from text values, each tied to a description string resource and a
 * report status image. findStatusByJsonValue turns a text value into a constant. The static and
 * instance tests sort the constants into finished, rejected and cancelable ones.
 */
package com.torrelio.data.model;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.bundleddata.images.ReportStatusImages;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;

public enum PaymentState {
    ACCEPTED(R.string.payment_status_accepted, ReportStatusImages.Wait),
    CHECK(R.string.payment_status_check, ReportStatusImages.Wait),
    PROVIDER_NOT_FOUND(R.string.payment_status_provider_not_found, ReportStatusImages.Rejected),
    CONNECTION_ERROR(R.string.payment_status_connection_error, ReportStatusImages.Rejected),
    PAY(R.string.payment_status_pay, ReportStatusImages.Wait), // выставлен счёт
    REJECTED_BY_PROVIDER(R.string.payment_status_rejected_by_provider, ReportStatusImages.Rejected), // отклонён провайдером
    UNKNOWN(R.string.payment_status_unknown, ReportStatusImages.Wait), // неизвестный статус
    ACQUIRING(R.string.payment_status_acquiring, ReportStatusImages.Wait), // идёт процесс эквайринга
    NOT_ACQUIRED(R.string.payment_status_not_acquired, ReportStatusImages.Rejected), // не удалось получить деньги
    ACQUIRING_CANCEL_ERROR(R.string.payment_status_acquiring_cancel_error, ReportStatusImages.Rejected), // ошибка при отмене оплаты
    PAYD(R.string.payment_status_payd, ReportStatusImages.Wait), // оплаченный счёт
    FINISHED_WITH_ERRORS(R.string.payment_status_finished_with_errors, ReportStatusImages.Rejected), // завершена с ошибками
    FINISHED(R.string.payment_status_finished, ReportStatusImages.Finished), // завершена успешно
    ROLLBACK(R.string.payment_status_rollback, ReportStatusImages.Rejected), // откат счёта
    ROLLBACK_CANCEL(R.string.payment_status_rollback_cancel, ReportStatusImages.Rejected), // идёт процесс отмены отката счёта
    ROLLBACK_WITH_REFUND(R.string.payment_status_rollback_with_refund, ReportStatusImages.Rejected),
    NOT_ENOUGH_MONEY(R.string.payment_status_not_enaugh_money, ReportStatusImages.Rejected), // нехватка баланса
    PROVIDER_IS_DISABLED(R.string.payment_status_provider_is_disabled, ReportStatusImages.Rejected), // провайдер временно не поддерживает
    CONNECTION_COUNT_EXCEED(R.string.payment_status_connection_count_exceed, ReportStatusImages.Rejected), // истёк лимит ожидания подключения
    SERVICE_IS_DISABLED(R.string.payment_status_service_is_disabled, ReportStatusImages.Rejected), // услуга времено не поддерживается
    LIMIT_EXCEEDED(R.string.payment_status_limit_exceeded, ReportStatusImages.Rejected); // превышен лимит платежей

    private final int descriptionResId;
    private final ReportStatusImages image;

    PaymentState(int descriptionResId, ReportStatusImages image) {
        this.descriptionResId = descriptionResId;
        this.image = image;
    }

    public String getDescription() {
        // Resolved through the application context on each call, so the text comes from the
        // current resources rather than being fixed when the enum loads.
        return
                MelneLinApplication.getContext().getString(descriptionResId);
    }

    public ReportStatusImages getImage() {
        return image;
    }

    public static PaymentState findStatusByJsonValue(String value) {
        // Matching is exact and case-sensitive on the constant name. For example, "FINISHED" gives
        // FINISHED, while "finished", null or any unknown text gives UNKNOWN.
        PaymentState result = PaymentState.UNKNOWN;

        for (PaymentState state : PaymentState.values()) {
            if (state.name().equals(value)) {
                result = state;
                break;
            }
        }

        return result;
    }

    public boolean isFinished() {
        // Only FINISHED counts; FINISHED_WITH_ERRORS falls in the rejected set instead.
        return this == FINISHED;
    }

    /**
     * Holds exactly the constants whose image is ReportStatusImages.Rejected. When a rejected
     * status is added, it must be listed here as well as given the Rejected image.
     */
    private static final Collection<PaymentState> rejectedStates = Collections.unmodifiableSet(EnumSet.of(
            PROVIDER_NOT_FOUND, CONNECTION_ERROR, REJECTED_BY_PROVIDER, NOT_ACQUIRED,
            ACQUIRING_CANCEL_ERROR, FINISHED_WITH_ERRORS, ROLLBACK, ROLLBACK_CANCEL,
            ROLLBACK_WITH_REFUND, NOT_ENOUGH_MONEY, PROVIDER_IS_DISABLED, CONNECTION_COUNT_EXCEED,
            SERVICE_IS_DISABLED, LIMIT_EXCEEDED));

    public static boolean isRejected(PaymentState state){
        // A null state gives false, because the wrapped EnumSet never contains null.
        return rejectedStates.contains(state);
    }

    /**
     * A payment can still be cancelled while it is in progress: neither finished nor rejected.
     * UNKNOWN is not cancelable, as nothing is known about the payment.
     */
    public boolean isCancelable() {
        // In effect only ACCEPTED, CHECK, PAY, ACQUIRING and PAYD are cancelable: the Wait-image
        // states other than UNKNOWN.
        return this != FINISHED && this != UNKNOWN && !isRejected(this);
    }
}
