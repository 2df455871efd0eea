/*
 * Shows a discount card's front as either a remotely loaded image or a DiscountCardsVendorStubView
 * placeholder. Construction inflates the layout, finds the image container, image and stub, then
 * applies a stub size and a left margin read from XML attributes. setCardStamp then chooses which
 * branch is visible from the stamp's subtype and fills it in.
 */
package com.torrelio.discountcards.presentation

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.torrelio.R
import com.torrelio.discountcards.business.DiscountCardStamp
import com.bumptech.glide.Glide

class DiscountCardsFrontView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    private val imageView: ImageView
    private val imageContainer: View
    private val stub: DiscountCardsVendorStubView

    init {
        View.inflate(context, R.layout.discountcards_front_card_view, this)

        imageView = findViewById<ImageView>(R.id.discount_cards_front_image)!!
        imageContainer = findViewById<View>(R.id.discount_cards_front_image_container)!!
        stub = findViewById<DiscountCardsVendorStubView>(R.id.discount_cards_front_stub)!!

        val stubAttributes = context.obtainStyledAttributes(attrs, R.styleable.DiscountCardsVendorStubView, 0, 0)
        val frontAttributes = context.obtainStyledAttributes(attrs, R.styleable.DiscountCardsFrontView, 0, 0)
        try {
            // Reads the stub size from this view's attributes, with ordinal 1 (MIDDLE) as the
            // default, and overrides what the stub read from its own XML. A value outside 0..2
            // throws.
            stub.setSize(DiscountCardsVendorStubView.ViewSize.values()[stubAttributes.getInt(0, 1)])
            setMarginLeft(frontAttributes.getDimension(0, 0f).toInt())
        } finally {
            stubAttributes.recycle()
            frontAttributes.recycle()
        }
    }

    fun setMarginLeft(marginLeft: Int) {
        // The casts require both views to be direct children of a FrameLayout. setMargins also
        // resets their top, right and bottom margins to zero.
        var lp = imageContainer.layoutParams as FrameLayout.LayoutParams
        lp.setMargins(marginLeft, 0, 0, 0)
        imageContainer.layoutParams = lp

        lp = stub.layoutParams as FrameLayout.LayoutParams
        lp.setMargins(marginLeft, 0, 0, 0)
        stub.layoutParams = lp
    }

    fun setCardStamp(stamp: DiscountCardStamp) {
        // A stamp that is neither Image nor Text leaves visibility and content unchanged.
        if (stamp is DiscountCardStamp.Image) {
            imageContainer.visibility = View.VISIBLE
            imageView.visibility = View.VISIBLE
            stub.visibility = View.GONE
            Glide.with(context)
                    .load(stamp.url)
                    .into(imageView)
        } else if (stamp is DiscountCardStamp.Text) {
            imageContainer.visibility = View.GONE
            imageView.visibility = View.GONE
            stub.visibility = View.VISIBLE

            if (stamp.labelUrl != null) {
                stub.setLabelImageUrl(stamp.labelUrl)
            } else {
                val text = resources.getText(R.string.discountcards_default_text)
                stub.setLabelText(text)
            }

            if (stamp.color == null) {
                stub.setBackgroundGradientColor(DiscountCardsVendorStubView.CARD_DEFAULT_COLOR, DiscountCardsVendorStubView.CARD_DEFAULT_LIGHT_COLOR)
            } else {
                // Passing one color makes the gradient flat, because the stub uses that color for
                // both ends.
                stub.setBackgroundGradientColor(stamp.color!!)
            }
        }
    }
}
