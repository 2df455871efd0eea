/*
 * Draws a vendor placeholder card: a rounded gradient background with a percent badge layer, plus
 * a label that is either a remote image or text on a white panel rounded on the right. Radii,
 * insets, badge drawable and text size come from ViewSize, read when each drawing method runs.
 * Construction reads the size attribute, inflates through the overridable inflate(), and only then
 * looks up the label views, so the size must be set before the drawing calls.
 */
package com.torrelio.discountcards.presentation

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.PaintDrawable
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.torrelio.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import melnelin.InputFieldBinder

open class DiscountCardsVendorStubView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {
    private var size: ViewSize = ViewSize.MIDDLE

    private val imageView: ImageView
    private val textView: TextView
    /**
     * Holds the top color, then the bottom color. It is not drawn until setBackgroundGradientColor
     * sets the background.
     */
    private var backgroundGradientColors: IntArray = intArrayOf(CARD_DEFAULT_COLOR, CARD_DEFAULT_LIGHT_COLOR)

    companion object {
        val CARD_DEFAULT_COLOR = Color.parseColor("#8c8d8d")
        val CARD_DEFAULT_LIGHT_COLOR = Color.parseColor("#cbcacc")
    }

    /**
     * Runs from init, so an override executes before the subclass's own properties are
     * initialized. The layout it inflates must contain both label ids looked up afterwards.
     */
    open fun inflate() {
        View.inflate(context, R.layout.discountcards_vendor_card_view_big, this)
    }

    init {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.DiscountCardsVendorStubView, 0, 0)
        try {
            // The default ordinal 2 selects BIG and replaces the MIDDLE field initializer, which
            // runs first.
            setSize(ViewSize.values()[attributes.getInt(0, 2)])
            inflate()
        } finally {
            attributes.recycle()
        }

        imageView = findViewById<ImageView>(R.id.discountcards_details_label_image)!!
        textView = findViewById<TextView>(R.id.discountcards_details_label_text)!!
    }

    /**
     * @param lightColor used as top gradient color if provided
     */
    fun setBackgroundGradientColor(color: Int, lightColor: Int? = null) {
        // For example, (c, null) gives [c, c], a flat fill, while the defaults give the light
        // color on top fading into the darker one.
        backgroundGradientColors = intArrayOf(lightColor ?: color, color)
        val gd = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                backgroundGradientColors
        )
        gd.cornerRadius = size.cornerRadius()

        val background = ContextCompat.getDrawable(context, R.drawable.discountcards_default_template_bg) as LayerDrawable
        background.setDrawableByLayerId(R.id.discountcards_icon_gradient, gd)
        // Layer index 1 gets the size's negative pixel insets, so its bounds extend past the top
        // and right edges; BIG extends them by 4px and 6px.
        background.setLayerInset(1, 0, size.percentDrawableTopInset(), size.percentDrawableRightInset(), 0)
        background.setDrawableByLayerId(R.id.discountcards_icon_percent, ContextCompat.getDrawable(context, size.percentDrawable()))

        InputFieldBinder.setBackgroundCompat(this, background)
    }

    fun setLabelImageUrl(vendorImageUrl: String) {
        drawLabelBackground(imageView)
        // INVISIBLE keeps the image's layout space while it loads. Only onResourceReady reveals
        // it, so after a failed load it stays hidden.
        imageView.visibility = View.INVISIBLE
        textView.visibility = View.GONE

        Glide.with(context)
                .load(vendorImageUrl)
                .dontTransform()
                .listener(object : RequestListener<String, GlideDrawable> {

                    // Returning false lets Glide handle the failure itself.
                    override fun onException(error: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean = false

                    override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                        imageView.visibility = View.VISIBLE
                        // Returning false lets Glide still set the drawable into imageView.
                        return false
                    }

                })
                .into(imageView)
    }

    fun setLabelText(text: CharSequence) {
        textView.text = text
        // The size is in dp from the current ViewSize: MIDDLE gives 10, BIG 24 and SMALL 0.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size.labelTextSize())
        drawLabelBackground(textView)

        imageView.visibility = View.GONE
        textView.visibility = View.VISIBLE
    }

    private fun drawLabelBackground(view: View) {
        val d = PaintDrawable(Color.WHITE)

        val rTopRight = size.cornerRadius()
        val rBottomRight = size.cornerRadius()

        // Radii are x,y pairs for top-left, top-right, bottom-right and bottom-left, so only the
        // right corners are rounded, for example 20px for MIDDLE.
        d.setCornerRadii(floatArrayOf(0f, 0f, rTopRight, rTopRight, rBottomRight, rBottomRight, 0f, 0f))
        InputFieldBinder.setBackgroundCompat(view, d)
    }

    fun setSize(viewSize: ViewSize) {
        // Only stores the size. Nothing is redrawn until the next background or label call.
        size = viewSize
    }

    // Height is always 4/7 of the measured width.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The incoming height spec is ignored. For example, a width of 100 gives 100/7*4 = 57.14,
        // truncated to 57.
        super.onMeasure(
                widthMeasureSpec,
                View.MeasureSpec.makeMeasureSpec(
                        (View.MeasureSpec.getSize(widthMeasureSpec).toDouble() / 7 * 4).toInt(),
                        View.MeasureSpec.EXACTLY)
        )
    }

    /**
     * Ordinals 0, 1 and 2 are the values the size attribute selects. Radii and insets are in
     * pixels, and text size is in dp.
     */
    enum class ViewSize {
        SMALL {
            override fun labelTextSize() = 0f
            override fun percentDrawable() = R.drawable.discountcards_percent_small_pic
            override fun percentDrawableTopInset() = -1
            override fun percentDrawableRightInset() = -2
            override fun cornerRadius() = 10f
        },
        MIDDLE {
            override fun labelTextSize() = 10f
            override fun percentDrawable() = R.drawable.discountcards_percent_mid_pic
            override fun percentDrawableTopInset() = -3
            override fun percentDrawableRightInset() = -4
            override fun cornerRadius() = 20f
        },
        BIG {
            override fun labelTextSize() = 24f
            override fun percentDrawable() = R.drawable.discountcards_percent_big_pic
            override fun percentDrawableTopInset() = -4
            override fun percentDrawableRightInset() = -6
            override fun cornerRadius() = 30f
        };
        abstract fun labelTextSize(): Float
        abstract fun cornerRadius(): Float
        abstract fun percentDrawable(): Int
        abstract fun percentDrawableTopInset(): Int
        abstract fun percentDrawableRightInset(): Int
    }
}
