package com.torrelio.data.network;

import org.jetbrains.annotations.NotNull;

import melnelin.KotlinMetadata;
import com.torrelio.data.request.Request;

@KotlinMetadata(data = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0006\u0018\u00002\u00020\u0001B\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0007\u0010\bR\u0011\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\b\n\0\u001a\u0004\b\t\u0010\n\u00a8\u0006\u000b", strings = {"Lcom/torrelio/data/network/ConnectionError;", "Lcom/torrelio/data/network/MelnelinError;", "request", "Lcom/torrelio/data/request/Request;", "statusCode", "", "(Lcom/torrelio/data/request/Request;I)V", "getRequest", "()Lcom/torrelio/data/request/Request;", "getStatusCode", "()I", "common_release"})
public final class ConnectionError extends MelnelinError {
    @NotNull
    private final Request request;
    private final int statusCode;

    public ConnectionError(@NotNull Request request, int statusCode) {
        super();
        this.request = request;
        this.statusCode = statusCode;
    }

    @NotNull
    public final Request getRequest() {
        return this.request;
    }

    public final int getStatusCode() {
        return this.statusCode;
    }
}
