package melnelin;

import android.content.Context;
import android.os.Bundle;

import com.torrelio.data.exception.ConnectionException;
import com.torrelio.data.exception.DataException;
import com.torrelio.data.exception.TIDAuthorizationException;
import com.torrelio.data.request.Request;
import com.torrelio.data.service.RequestService;

/**
 * One operation per request type. Failures are reported through the three exceptions that execute
 * declares.
 */
public interface RequestOperation extends RequestService.Operation {
    /**
     * Выполнение запроса и формирование результатов.
     *
     * @param context контекст выполнения
     * @param request запрос
     * @return результаты
     */
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException, TIDAuthorizationException;
}
