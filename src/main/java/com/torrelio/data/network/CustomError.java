package com.torrelio.data.network;

import android.os.Bundle;

import org.jetbrains.annotations.NotNull;

import melnelin.KotlinMetadata;
import com.torrelio.data.request.Request;

@KotlinMetadata(data = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0006\u0018\u00002\u00020\u0001B\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0007\u0010\bR\u0011\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\b\n\0\u001a\u0004\b\t\u0010\n\u00a8\u0006\u000b", strings = {"Lcom/torrelio/data/network/CustomError;", "Lcom/torrelio/data/network/MelnelinError;", "request", "Lcom/torrelio/data/request/Request;", "resultData", "Landroid/os/Bundle;", "(Lcom/torrelio/data/request/Request;Landroid/os/Bundle;)V", "getRequest", "()Lcom/torrelio/data/request/Request;", "getResultData", "()Landroid/os/Bundle;", "common_release"})
public final class CustomError extends MelnelinError {
    @NotNull
    private final Request request;
    @NotNull
    private final Bundle resultData;

    public CustomError(@NotNull Request request, @NotNull Bundle resultData) {
        super();
        this.request = request;
        this.resultData = resultData;
    }

    @NotNull
    public final Request getRequest() {
        return this.request;
    }

    @NotNull
    public final Bundle getResultData() {
        return this.resultData;
    }
}
