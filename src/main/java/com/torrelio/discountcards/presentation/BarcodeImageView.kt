package com.torrelio.discountcards.presentation

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet
import android.widget.ImageView
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException

/**
 * Shows a card's barcode, drawn with zxing at the view's width. Linear codes are a third as high
 * as wide, two-dimensional codes square.
 */
class BarcodeImageView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs) {

    private var code: String? = null
    private var format: BarcodeFormat? = null

    /**
     * @param format the zxing format name, as the scanner reports it (e.g. "EAN_13"); an unknown
     * format, or a code that the format cannot hold, leaves the view empty
     */
    fun showBarcode(code: String, format: String) {
        this.code = code
        this.format = BarcodeFormat.values().find { it.name == format }
        render()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w != oldw) render()
    }

    private fun render() {
        val code = code ?: return
        val format = format
        // Drawn once the width is known; onSizeChanged calls back here.
        if (width == 0) return
        if (format == null) {
            setImageDrawable(null)
            return
        }
        val twoDimensional = format == BarcodeFormat.QR_CODE || format == BarcodeFormat.DATA_MATRIX
                || format == BarcodeFormat.AZTEC || format == BarcodeFormat.PDF_417 || format == BarcodeFormat.MAXICODE
        val barcodeWidth = width - paddingLeft - paddingRight
        val barcodeHeight = if (twoDimensional) barcodeWidth else barcodeWidth / 3
        val matrix = try {
            MultiFormatWriter().encode(code, format, barcodeWidth, barcodeHeight)
        } catch (e: WriterException) {
            null
        } catch (e: IllegalArgumentException) {
            null
        }
        if (matrix == null) {
            setImageDrawable(null)
            return
        }
        val pixels = IntArray(matrix.width * matrix.height)
        for (y in 0 until matrix.height) {
            for (x in 0 until matrix.width) {
                pixels[y * matrix.width + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
            }
        }
        val bitmap = Bitmap.createBitmap(matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, matrix.width, 0, 0, matrix.width, matrix.height)
        setImageBitmap(bitmap)
    }
}
