package com.torrelio.data.network;

import org.jetbrains.annotations.NotNull;

import melnelin.KotlinMetadata;
import com.torrelio.data.request.Request;

@KotlinMetadata(data = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006\u00a8\u0006\u0007", strings = {"Lcom/torrelio/data/network/DataError;", "Lcom/torrelio/data/network/MelnelinError;", "request", "Lcom/torrelio/data/request/Request;", "(Lcom/torrelio/data/request/Request;)V", "getRequest", "()Lcom/torrelio/data/request/Request;", "common_release"})
public final class DataError extends MelnelinError {
    @NotNull
    private final Request request;

    public DataError(@NotNull Request request) {
        super();
        this.request = request;
    }

    @NotNull
    public final Request getRequest() {
        return this.request;
    }
}
