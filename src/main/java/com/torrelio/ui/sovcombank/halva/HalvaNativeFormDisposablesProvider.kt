/*
 * Provider function returning a new, empty CompositeDisposable on every call.
 */
package com.torrelio.ui.sovcombank.halva

import io.reactivex.disposables.CompositeDisposable

object HalvaNativeFormDisposablesProvider : () -> CompositeDisposable {
    override fun invoke(): CompositeDisposable {
        return CompositeDisposable()
    }
}
