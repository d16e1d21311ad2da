package se.tormevik.washington.data.model.appimages

import android.graphics.Bitmap
import android.graphics.BitmapFactory

/** Decodes the app's images for display. */
object AppImageConverter {
    /** Null when the bytes are no image. */
    @JvmStatic
    fun toBitmap(image: AppImage): Bitmap? = BitmapFactory.decodeByteArray(image.data, 0, image.data.size)
}
