package com.torrelio.ui.service.gibdd

/**
 * State of a fines check or an amount request as the server reports it; UNKNOWN stands for a
 * missing or unrecognised value.
 */
enum class GibddState {
    NEW,
    PROVIDER_ANSWER_WAITING,
    REJECTED_BY_PROVIDER,
    FINISHED,
    UNKNOWN
}
