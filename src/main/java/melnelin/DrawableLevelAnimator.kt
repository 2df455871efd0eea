package melnelin

import android.animation.ValueAnimator
import android.graphics.drawable.Drawable

/**
 * Moves a drawable's level (0..10000, the range a clip or scale drawable reads) to the share
 * step / stepCount, animated from the level it has now.
 */
class DrawableLevelAnimator(private val drawable: Drawable) {

    private var stepCount = 1
    private var animator: ValueAnimator? = null

    fun getStepCount(): Int = stepCount

    /**
     * A count below 1 is taken as 1.
     */
    fun setStepCount(count: Int) {
        stepCount = Math.max(count, 1)
    }

    /**
     * Steps below 0 empty the drawable and steps past the count fill it. A running animation is
     * replaced.
     */
    fun animateToStep(step: Int) {
        val target = MAX_LEVEL * Math.min(Math.max(step, 0), stepCount) / stepCount
        animator?.cancel()
        animator = ValueAnimator.ofInt(drawable.level, target).apply {
            duration = DURATION_MS
            addUpdateListener { drawable.level = it.animatedValue as Int }
            start()
        }
    }

    private companion object {
        const val MAX_LEVEL = 10000
        const val DURATION_MS = 300L
    }
}
