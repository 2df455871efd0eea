package melnelin;

import android.os.Bundle;

import com.torrelio.data.request.Request;

import java.util.EventListener;

/**
 * Слушатель запросов. Листенер связывается с RequestManager'ом, чтобы знать,
 * когда запрос был успешно завершён или произошла ошибка.
 */
public interface RequestListener extends EventListener {

    /**
     * Вызывается при успешном завершении запроса. Все данные, полученные
     * при обработке запроса, передаются в параметре data.
     *
     * @param request завершённый запрос
     * @param data    результат обработки запроса
     */
    void onRequestSucceeded(Request request, Bundle data);

    /**
     * Вызывается при возникновении ошибки уровня бизнес-логики. Свойства
     * ошибки передаются в параметре errorData.
     *
     * @param request   запрос, при обработке которого возникла ошибка
     * @param errorData данные об ошибке
     */
    void onDataError(Request request, Bundle errorData);

    /**
     * Вызывается при возникновении ошибки авторизации.
     *
     * @param request запрос, при обработке которого произошла ошибка
     */
    void onAuthRequired(Request request);

    /**
     * Вызывается при возникновении ошибки соединения.
     *
     * @param request    запрос
     * @param statusCode код ошибки соединения
     */
    void onConnectionError(Request request, int statusCode);

    /**
     * Вызывается при возникновении ошибки на сервере.
     *
     * @param request   запрос
     * @param errorData данные об ошибке
     */
    void onServerError(Request request, Bundle errorData);
}
