package com.torrelio.discountcards.business

/**
 * How the front of a discount card is drawn: the vendor's picture, or a stub with the vendor's
 * label and colour.
 */
sealed class DiscountCardStamp {

    class Image(val url: String) : DiscountCardStamp()

    /**
     * @param labelUrl the vendor's label picture; null shows the default text
     * @param color the card colour; null gives the default grey gradient
     */
    class Text(val labelUrl: String?, val color: Int?) : DiscountCardStamp()
}
