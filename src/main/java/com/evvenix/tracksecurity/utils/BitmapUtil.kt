package com.evvenix.tracksecurity.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream

/**
 * Shrinks picked photos before upload.
 */
object BitmapUtil {

    private const val MAX_SIDE = 1280

    /**
     * Decodes the picture at path scaled down by powers of two until its longer side is at most
     * 1280 px, writes it as a JPEG (quality 80) into the app's cache dir and returns the new
     * file's path. A file that cannot be decoded is returned as it is.
     */
    fun compressImage(path: String, context: Context): String {
        val bounds = BitmapFactory.Options()
        bounds.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, bounds)
        var sample = 1
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) sample *= 2
        val options = BitmapFactory.Options()
        options.inSampleSize = sample
        val bitmap = BitmapFactory.decodeFile(path, options) ?: return path
        val file = File(context.cacheDir, "img_" + System.currentTimeMillis() + ".jpg")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 80, it) }
        bitmap.recycle()
        return file.absolutePath
    }
}
