package melnelin

import android.app.Activity
import android.content.Intent
import org.json.JSONException
import org.json.JSONObject

/**
 * Opens the screen a push names (or a menu row that acts like one) through the app's own "main"
 * link, the way a tapped push does.
 */
object PushRouter {

    /**
     * Text that is not a JSON object opens nothing.
     */
    fun openPush(activity: Activity, pushData: PushData) {
        val json = try {
            JSONObject(pushData.toString())
        } catch (e: JSONException) {
            return
        }
        activity.startActivity(Intent(Intent.ACTION_VIEW, DeepLinkBuilder.fromJson(json)))
    }
}
