package melnelin

import com.google.android.gms.analytics.HitBuilders
import com.torrelio.MelneLinApplication

/**
 * Screens and events named by their text, sent to the application's tracker.
 */
object Analytics {

    /**
     * Details, when given, follow the screen name after a colon.
     */
    fun trackScreen(screenName: String, vararg details: String) {
        MelneLinApplication.sendScreenView(
                if (details.isEmpty()) screenName else screenName + ": " + details.joinToString(", "))
    }

    /**
     * Parameters go into the event label as "name: value" pairs.
     */
    fun trackEvent(eventName: String, vararg params: Pair<String, String>) {
        val builder = HitBuilders.EventBuilder()
                .setCategory("UX")
                .setAction(eventName)
        if (params.isNotEmpty()) {
            builder.setLabel(params.joinToString(", ") { it.first + ": " + it.second })
        }
        MelneLinApplication.sendEvent(builder.build())
    }

    fun trackAction(actionName: String) {
        trackEvent(actionName)
    }
}
