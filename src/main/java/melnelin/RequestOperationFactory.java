/*
 * Builds a new operation for a request type by reflection, calling the public no-argument
 * constructor of the type's operation class.
 */
package melnelin;

import com.torrelio.data.request.RequestType;

import java.lang.reflect.InvocationTargetException;

public class RequestOperationFactory {

    /**
     * По типу запроса пытается создать экземпляр соответствующей операции.
     *
     * @param requestType тип запроса
     * @return операция
     */
    public static RequestOperation createOperation(RequestType requestType) {
        final Class implementation = requestType.getOperationClass();
        // A type with no operation class becomes an IllegalStateException naming the type, as does
        // every caught reflective failure; the reflective cases keep their cause.
        if (implementation == null) {
            throw new IllegalStateException("Invalid request type: requestType = " + requestType);
        }
        try {
            // A class without a public no-argument constructor gives NoSuchMethodException; a
            // class that is not a RequestOperation fails the cast with ClassCastException, which
            // is not caught here.
            return (RequestOperation) implementation.getConstructor().newInstance();
        }
        catch (InstantiationException e) {
            throw new IllegalStateException("Invalid request type: requestType = " + requestType, e);
        }
        catch (IllegalAccessException e) {
            throw new IllegalStateException("Invalid request type: requestType = " + requestType, e);
        }
        catch (NoSuchMethodException e) {
            throw new IllegalStateException("Invalid request type: requestType = " + requestType, e);
        }
        catch (InvocationTargetException e) {
            throw new IllegalStateException("Invalid request type: requestType = " + requestType, e);
        }
    }
}
