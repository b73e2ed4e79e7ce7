/*
 * Helpers for background work and data: starting an AsyncRq, undoing percent escapes, checking for
 * a JSONObject, and turning a bitmap into base64 JPEG text for upload.
 */
package com.alrovel.classfit.Utils.utilsKotlin

import android.graphics.Bitmap
import android.net.Uri
import android.util.Base64
import com.alrovel.classfit.newAsync.AsyncRq
import org.json.JSONObject
import java.io.ByteArrayOutputStream

object Tools {
    fun async(task: AsyncRq<String, Any>?) {
        // A null task is ignored.
        task?.execute()
    }

    /** Undoes the %-escapes the server leaves in stored text. */
    fun decodeString(text: String): String = Uri.decode(text)

    fun isJsonObject(value: Any): Boolean = value is JSONObject

    /** The bitmap as JPEG in base64, or null when it can't be compressed. */
    fun encodeToBase64(bitmap: Bitmap): String? {
        val out = ByteArrayOutputStream()
        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) return null
        // JPEG quality 90; NO_WRAP keeps the base64 on a single line with no breaks.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
    }
}
