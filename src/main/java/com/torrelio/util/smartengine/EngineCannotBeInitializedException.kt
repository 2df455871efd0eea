package com.torrelio.util.smartengine

/**
 * The recognition engine could not be built: its library or bundle is missing or broken.
 */
class EngineCannotBeInitializedException(cause: Throwable) : Exception(cause.message, cause)
