package melnelin

import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.CoroutineDispatcher
import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.Deferred
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async

/**
 * Runs coroutines on the main (UI) thread.
 */
val uiDispatcher: CoroutineDispatcher = UI

/**
 * Starts block on the shared background pool; await gives its result.
 */
fun <T> runInBackground(block: suspend CoroutineScope.() -> T): Deferred<T> = async(CommonPool, block = block)
