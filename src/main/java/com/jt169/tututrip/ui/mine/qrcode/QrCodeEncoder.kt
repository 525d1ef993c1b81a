/*
 * Turns a text into a square black-and-white QR code bitmap using ZXing.
 */
package com.jt169.tututrip.ui.mine.qrcode

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter

object QrCodeEncoder {

    /**
     * 生成 size x size 的黑白二维码，编码失败返回 null
     */
    fun encode(content: String, size: Int): Bitmap? {
        // UTF-8 lets non-ASCII text encode, and the quiet margin is one module instead of ZXing's
        // default of four.
        val hints = mapOf(EncodeHintType.CHARACTER_SET to "utf-8", EncodeHintType.MARGIN to 1)
        val matrix = try {
            QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints)
        } catch (e: WriterException) {
            return null
        }
        // The pixels fill row by row: index it maps to x = it % size and y = it / size. With size
        // 3, index 5 is x 2, y 1.
        val pixels = IntArray(size * size) { if (matrix.get(it % size, it / size)) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
    }
}
