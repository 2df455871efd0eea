package com.torrelio.data.request;

import com.torrelio.data.service.RequestService;

/**
 * A request kind together with the operation that serves it.
 */
public interface RequestData {
    RequestType getRequestType();

    Class<? extends RequestService.Operation> getRequestOperation();
}
