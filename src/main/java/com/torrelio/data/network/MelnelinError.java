package com.torrelio.data.network;

/**
 * The kinds of failure a request can end in, as later screens receive them: AuthorizationError,
 * ConnectionError, CustomError, DataError and OperationResultError.
 */
public abstract class MelnelinError {
}
