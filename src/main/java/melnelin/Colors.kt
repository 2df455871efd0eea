package melnelin

import com.torrelio.MelneLinApplication
import com.torrelio.R

/**
 * The app's theme colours as values, for code that colours views itself.
 */
object Colors {
    private fun color(resId: Int) = MelneLinApplication.getApplicationResources().getColor(resId)

    /** Background of an active (selected) control. */
    val ACTIVE by lazy { color(R.color.main_green) }
    /** Text on an active control. */
    val ON_ACTIVE by lazy { color(R.color.main_white) }
    /** Text on an inactive control. */
    val ON_INACTIVE by lazy { color(R.color.app_text_primary) }
    /** Screen background. */
    val BACKGROUND by lazy { color(R.color.app_background_screen) }

    val accent by lazy { color(R.color.main_green) }
    val alert by lazy { color(R.color.main_red) }
    val textPrimary by lazy { color(R.color.app_text_primary) }
    val textSecondary by lazy { color(R.color.app_text_secondary) }
}
