package com.torrelio.data.network;

import com.torrelio.data.request.RequestType;

import org.jetbrains.annotations.NotNull;

import melnelin.KotlinMetadata;
import com.torrelio.data.model.OperationResult;

@KotlinMetadata(data = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0006\u0018\u00002\u00020\u0001B\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0007\u0010\bR\u0011\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\b\n\0\u001a\u0004\b\t\u0010\n\u00a8\u0006\u000b", strings = {"Lcom/torrelio/data/network/OperationResultError;", "Lcom/torrelio/data/network/MelnelinError;", "requestType", "Lcom/torrelio/data/request/RequestType;", "result", "Lcom/torrelio/data/model/results/OperationResult;", "(Lcom/torrelio/data/request/RequestType;Lcom/torrelio/data/model/results/OperationResult;)V", "getRequestType", "()Lcom/torrelio/data/request/RequestType;", "getResult", "()Lcom/torrelio/data/model/results/OperationResult;", "common_release"})
public final class OperationResultError extends MelnelinError {
    @NotNull
    private final RequestType requestType;
    @NotNull
    private final OperationResult result;

    public OperationResultError(@NotNull RequestType requestType, @NotNull OperationResult result) {
        super();
        this.requestType = requestType;
        this.result = result;
    }

    @NotNull
    public final RequestType getRequestType() {
        return this.requestType;
    }

    @NotNull
    public final OperationResult getResult() {
        return this.result;
    }
}
