/*
 * Shows one discount card's name, number, stamp, barcode and optional front and back photos. It
 * lets either photo zoom from its thumbnail to fill the container. newInstance stores the card in
 * the fragment arguments, providePresenter reads it back to build the presenter, and showCard
 * fills the views. A thumbnail tap builds two animator sets: a zoom-in that starts at once, and a
 * reverse kept in hideAnimator for the back button. While a photo is expanded, the toolbar
 * switches to overlay colours and hides the edit item; showToolbarOverlay and hideToolbarOverlay
 * swap this state, and onDetach resets it.
 */
package com.torrelio.discountcards.presentation.details

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Point
import android.graphics.Rect
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.torrelio.R
import com.torrelio.discountcards.DiscountCardsActionBarTitledFragment
import com.torrelio.discountcards.business.details.DiscountCardDetails
import com.torrelio.discountcards.presentation.BarcodeImageView
import com.torrelio.discountcards.presentation.DiscountCardsFrontView
import com.torrelio.ui.BackButtonListener
import com.torrelio.ui.common.MelneLinActivity
import melnelin.ActionBarFactory
import melnelin.ArgumentDelegates
import melnelin.ColoredContentInjector
import melnelin.ToolbarColors
import melnelin.ViewAccessibility

/**
 * The back button reaches this fragment through BackButtonListener, so consumeBackButton decides
 * whether a back press closes the zoomed image or leaves the screen.
 */
class DiscountCardDetailsFragment :
    DiscountCardsActionBarTitledFragment(),
    DiscountCardDetailsView,
    BackButtonListener {
    @InjectPresenter
    lateinit var presenter: DiscountCardDetailsPresenter
    private lateinit var cardNameTextView: TextView
    private lateinit var cardNumberTextView: TextView
    private lateinit var cardNumberLabelTextView: TextView
    private lateinit var cardView: DiscountCardsFrontView
    private lateinit var barcodeImageView: BarcodeImageView
    private lateinit var barcodeLabelTextView: TextView
    private lateinit var frontImageView: ImageView
    private lateinit var backImageView: ImageView
    private lateinit var frontImageContainerView: View
    private lateinit var backImageContainerView: View
    private lateinit var frontImageLabelView: View
    private lateinit var backImageLabelView: View
    private lateinit var expandedImageView: ImageView
    private lateinit var overlayView: View
    private lateinit var rootContainer: View
    /**
     * Set by showCard and reused whenever the action bar is rebuilt for the overlay or default
     * colours; showToolbarOverlay requires it to be non-null.
     */
    private var currentActionBarTitle: String? = null
    /**
     * Null until the options menu is created, so every access to the edit item goes through a safe
     * call.
     */
    private var optionsMenu: Menu? = null
    /**
     * Non-null while a zoom-in or zoom-out animation runs; both animations' listeners set it back
     * to null when they end or are cancelled.
     */
    private var currentAnimator: AnimatorSet? = null
    /**
     * The prepared reverse zoom, non-null from a thumbnail tap until that reverse ends, is
     * cancelled, or the fragment detaches; its presence means an image is expanded.
     */
    private var hideAnimator: AnimatorSet? = null

    @ProvidePresenter
    fun providePresenter(): DiscountCardDetailsPresenter {
        // Fails with a null-pointer exception unless the arguments were built by newInstance,
        // which stores the card under the same CARD key.
        val card = arguments!!.getParcelable<DiscountCardDetails>(CARD)!!
        return DiscountCardDetailsPresenter(card)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.discountcards_details_fragment, container, false)
        cardNameTextView = root.findViewById(R.id.discountcards_details_name)
        cardNumberTextView = root.findViewById(R.id.discountcards_details_card_number)
        cardNumberLabelTextView = root.findViewById(R.id.discountcards_details_card_number_label)
        cardView = root.findViewById(R.id.discountcards_details_main_drawable)
        barcodeImageView = root.findViewById(R.id.discountcards_details_barcode)
        barcodeLabelTextView = root.findViewById(R.id.discountcards_details_barcode_label)
        frontImageView = root.findViewById(R.id.discountcards_details_front_image)
        backImageView = root.findViewById(R.id.discountcards_details_back_image)
        frontImageContainerView = root.findViewById(R.id.discountcards_details_front_image_container)
        backImageContainerView = root.findViewById(R.id.discountcards_details_back_image_container)
        frontImageLabelView = root.findViewById(R.id.discountcards_details_front_image_label)
        backImageLabelView = root.findViewById(R.id.discountcards_details_back_image_label)
        expandedImageView = root.findViewById(R.id.discountcards_details_expanded_image)
        overlayView = root.findViewById(R.id.discountcards_details_expanded_overlay)
        rootContainer = root.findViewById(R.id.discountcards_details_container)
        // Each thumbnail passes itself, so the zoom can read its drawable, bounds and stored image
        // URL.
        frontImageView.setOnClickListener { zoomImageFromThumb(frontImageView) }
        backImageView.setOnClickListener { zoomImageFromThumb(backImageView) }
        return root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Kept so the zoom overlay can hide and restore the edit item later.
        optionsMenu = menu
        inflater.inflate(R.menu.discountcards_edit_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.discountcards_menu_edit) {
            presenter.onEditClick()
        }
        // The super call runs for every item, including the edit item after the presenter has been
        // notified.
        return super.onOptionsItemSelected(item)
    }

    override fun showCard(card: DiscountCardDetails) {
        // A blank name falls back to the add-card string, and the title is stored so later toolbar
        // rebuilds show the same text.
        val actionBarTitle = if (card.name.isNotEmpty()) card.name else getString(R.string.discountcards_add_card)
        currentActionBarTitle = actionBarTitle
        setActionBarTitle(actionBarTitle)
        cardNameTextView.text = card.name
        val number = card.number
        // An empty number hides both the label and the value, not just the value.
        if (number.isNotEmpty()) {
            cardNumberLabelTextView.visibility = View.VISIBLE
            cardNumberTextView.visibility = View.VISIBLE
            cardNumberTextView.text = number
        } else {
            cardNumberLabelTextView.visibility = View.GONE
            cardNumberTextView.visibility = View.GONE
        }
        cardView.setCardStamp(card.stamp)
        // The barcode row appears only when the card has a barcode; when it is null, both the
        // image and its label are hidden.
        card.barcode?.let { barcode ->
            barcodeImageView.visibility = View.VISIBLE
            barcodeLabelTextView.visibility = View.VISIBLE
            barcodeImageView.setBarcode(barcode.value, barcode.format)
        }
            ?: run {
                barcodeImageView.visibility = View.GONE
                barcodeLabelTextView.visibility = View.GONE
            }
        // The URL goes into the view tag because zoomImageFromThumb later reloads the full image
        // from that tag. A missing URL hides the whole container, so that thumbnail can never be
        // tapped.
        card.frontImageUrl?.let { imageUrl ->
            frontImageView.setTag(R.id.source_image_tag, imageUrl)
            ViewAccessibility.with(this@DiscountCardDetailsFragment)
                .load(imageUrl)
                .into(frontImageView)
            frontImageContainerView.visibility = View.VISIBLE
            frontImageLabelView.visibility = View.VISIBLE
        }
            ?: run {
                frontImageContainerView.visibility = View.GONE
                frontImageLabelView.visibility = View.GONE
            }
        card.backImageUrl?.let { imageUrl ->
            backImageView.setTag(R.id.source_image_tag, imageUrl)
            ViewAccessibility.with(this@DiscountCardDetailsFragment)
                .load(imageUrl)
                .into(backImageView)
            backImageContainerView.visibility = View.VISIBLE
            backImageLabelView.visibility = View.VISIBLE
        }
            ?: run {
                backImageContainerView.visibility = View.GONE
                backImageLabelView.visibility = View.GONE
            }
    }

    /**
     * If an animation is running, it is cancelled and the press is not consumed; the return inside
     * the inline let leaves this function. If a photo is expanded and idle, the stored reverse
     * starts, becomes currentAnimator, and the press is consumed. Otherwise back proceeds
     * normally.
     */
    override fun consumeBackButton(): Boolean {
        currentAnimator?.let { animator ->
            animator.cancel()
            return false
        }
        hideAnimator?.let { animator ->
            animator.start()
            currentAnimator = hideAnimator
            return true
        }
        return false
    }

    /**
     * The toolbar is restored and both animators are cancelled without their listeners and
     * dropped, so a later back press is not consumed by a stale zoom state.
     */
    override fun onDetach() {
        super.onDetach()
        hideToolbarOverlay()
        expandedImageView.visibility = View.GONE
        overlayView.visibility = View.GONE
        // Listeners are removed before cancel, because cancelling would otherwise run the cancel
        // callbacks, which touch the thumbnail and toolbar.
        currentAnimator?.removeAllListeners()
        currentAnimator?.cancel()
        hideAnimator?.removeAllListeners()
        hideAnimator?.cancel()
        hideAnimator = null
        currentAnimator = null
    }

    /**
     * Example: a 200x100 thumbnail zooming into a 1000x2000 container. The final ratio of 0.5 is
     * not greater than the start ratio of 2, so the vertical branch runs. It gives startScale =
     * 200/1000 = 0.2 and startHeight = 0.2 × 2000 = 400, so the bounds grow by 150 above and
     * below. The start bounds become 200x400, matching the container's shape.
     */
    private fun zoomImageFromThumb(b: ImageView) {
        // If there's an animation in progress, cancel it
        // immediately and proceed with this one.
        currentAnimator?.cancel()
        // Show the thumbnail's drawable in the expanded view until the full image is loaded.
        expandedImageView.setImageDrawable(b.drawable)
        // Calculate the starting and ending bounds for the zoomed-in image.
        val startBounds = Rect()
        val finalBounds = Rect()
        val globalOffset = Point()
        // The start bounds are the global visible rectangle of the thumbnail,
        // and the final bounds are the global visible rectangle of the container
        // view. Also set the container view's offset as the origin for the
        // bounds, since that's the origin for the positioning animation
        // properties (X, Y).
        b.getGlobalVisibleRect(startBounds)
        // globalOffset receives the container's origin in window coordinates, and both rectangles
        // are then shifted by it.
        rootContainer.getGlobalVisibleRect(finalBounds, globalOffset)
        startBounds.offset(-globalOffset.x, -globalOffset.y)
        finalBounds.offset(-globalOffset.x, -globalOffset.y)
        // Adjust the start bounds to be the same aspect ratio as the final
        // bounds using the "center crop" technique. This prevents undesirable
        // stretching during the animation. Also calculate the start scaling
        // factor (the end scaling factor is always 1.0).
        val startScale: Float
        // Both ratios are width over height; the float conversion keeps the division from
        // truncating to an integer.
        if (finalBounds.width().toFloat() / finalBounds.height() > startBounds.width().toFloat() / startBounds.height()) {
            // Extend start bounds horizontally
            startScale = startBounds.height().toFloat() / finalBounds.height()
            val startWidth: Float = startScale * finalBounds.width()
            // The added width is split in half and truncated to int, so each side grows by the
            // same whole number of pixels.
            val deltaWidth = ((startWidth - startBounds.width()) / 2).toInt()
            startBounds.left -= deltaWidth
            startBounds.right += deltaWidth
        } else {
            // Extend start bounds vertically
            startScale = startBounds.width().toFloat() / finalBounds.width()
            val startHeight: Float = startScale * finalBounds.height()
            val deltaHeight = ((startHeight - startBounds.height()) / 2).toInt()
            startBounds.top -= deltaHeight
            startBounds.bottom += deltaHeight
        }
        // Hide the thumbnail and show the zoomed-in view. When the animation
        // begins, it will position the zoomed-in view in the place of the
        // thumbnail.
        b.alpha = 0f
        expandedImageView.visibility = View.VISIBLE
        overlayView.visibility = View.VISIBLE
        // This must come after showCard, because showToolbarOverlay dereferences
        // currentActionBarTitle with !!.
        showToolbarOverlay()
        // Set the pivot point for SCALE_X and SCALE_Y transformations
        // to the top-left corner of the zoomed-in view (the default
        // is the center of the view).
        expandedImageView.pivotX = 0f
        expandedImageView.pivotY = 0f

        // Construct and run the parallel animation of the four translation and
        // scale properties (X, Y, SCALE_X, and SCALE_Y).
        currentAnimator = AnimatorSet().apply {
            play(ObjectAnimator.ofFloat(expandedImageView, View.X, startBounds.left.toFloat(), finalBounds.left.toFloat()))
                .with(ObjectAnimator.ofFloat(expandedImageView, View.Y, startBounds.top.toFloat(), finalBounds.top.toFloat()))
                .with(ObjectAnimator.ofFloat(expandedImageView, View.SCALE_X, startScale, 1f))
                .with(ObjectAnimator.ofFloat(expandedImageView, View.SCALE_Y, startScale, 1f))
            duration = 300L
            interpolator = DecelerateInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                // Only after the zoom-in finishes is the full image loaded from the tagged URL.
                // The thumbnail drawable serves as a placeholder with no transition, so the
                // picture does not flash while loading.
                override fun onAnimationEnd(animation: Animator) {
                    currentAnimator = null
                    ViewAccessibility.with(this@DiscountCardDetailsFragment)
                        .load(b.getTag(R.id.source_image_tag))
                        .placeholder(b.drawable)
                        .noAnimation()
                        .into(expandedImageView)
                }

                // A cancelled zoom-in only clears currentAnimator; hideAnimator stays set, so the
                // view remains expanded and can still be reversed.
                override fun onAnimationCancel(animation: Animator) {
                    currentAnimator = null
                }
            })
            start()
        }
        // Prepare the reverse animation back to the thumbnail's bounds;
        // it is started when the back button is pressed.
        this.hideAnimator = AnimatorSet().apply {
            play(ObjectAnimator.ofFloat(expandedImageView, View.X, startBounds.left.toFloat()))
                .with(ObjectAnimator.ofFloat(expandedImageView, View.Y, startBounds.top.toFloat()))
                .with(ObjectAnimator.ofFloat(expandedImageView, View.SCALE_X, startScale))
                .with(ObjectAnimator.ofFloat(expandedImageView, View.SCALE_Y, startScale))
            duration = 300L
            interpolator = DecelerateInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                // The end and cancel handlers make the same reset: they show the thumbnail again,
                // hide the expanded view and overlay, restore the toolbar, and clear both animator
                // fields. Either way, the next back press is not consumed.
                override fun onAnimationEnd(animation: Animator) {
                    b.alpha = 1f
                    hideToolbarOverlay()
                    expandedImageView.visibility = View.GONE
                    overlayView.visibility = View.GONE
                    currentAnimator = null
                    hideAnimator = null
                }

                override fun onAnimationCancel(animation: Animator) {
                    b.alpha = 1f
                    hideToolbarOverlay()
                    expandedImageView.visibility = View.GONE
                    overlayView.visibility = View.GONE
                    currentAnimator = null
                    hideAnimator = null
                }
            })
        }
    }

    /**
     * The cast to MelneLinActivity throws if the fragment is hosted by another activity. The black
     * colour is applied only when its content injector is a ColoredContentInjector.
     */
    private fun showToolbarOverlay() {
        optionsMenu?.findItem(R.id.discountcards_menu_edit)?.isVisible = false
        ((activity as MelneLinActivity).contentInjector as? ColoredContentInjector)?.setColor(
            ContextCompat
                .getColor(activity!!, android.R.color.black)
        )
        setupActionBar(ActionBarFactory.create(currentActionBarTitle!!, ToolbarColors.BAR, ToolbarColors.OVERLAY))
    }

    /**
     * The title falls back to an empty string here, so this can run from onDetach even if showCard
     * never set a title.
     */
    private fun hideToolbarOverlay() {
        optionsMenu?.findItem(R.id.discountcards_menu_edit)?.isVisible = true
        ((activity as MelneLinActivity).contentInjector as? ColoredContentInjector)?.setColor(ToolbarColors.DEFAULT)
        setupActionBar(
            ActionBarFactory.create(
                currentActionBarTitle.orEmpty(),
                ToolbarColors.BAR,
                ToolbarColors.DEFAULT
            )
        )
    }

    companion object {
        /**
         * The key is supplied by the ArgumentDelegates delegate; newInstance and providePresenter
         * both read it, so they store and fetch the card under one name.
         */
        private val CARD: String by ArgumentDelegates.required()
        /**
         * This is the way to create the fragment with its card argument, which providePresenter
         * requires.
         */
        fun newInstance(card: DiscountCardDetails) = DiscountCardDetailsFragment().apply {
            arguments = Bundle().apply {
                putParcelable(CARD, card)
            }
        }
    }
}
