/*
 * Runnable that tells the catalog update manager to notify its listeners.
 */
package com.torrelio.ui.sovcombank.halva

import com.torrelio.MelneLinApplication

object CatalogsUpdateRunnable : Runnable {
    override fun run() {
        MelneLinApplication
                .getCatalogsUpdateManager()
                .notifyListeners()
    }
}
