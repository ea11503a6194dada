package io.obdavia

import android.webkit.MimeTypeMap
import java.io.File
import java.util.Locale

/** The MIME type a file is uploaded with, from its name's extension. */
object MimeTypeUtils {

    /** The type the platform knows for the file's extension, else application/octet-stream. */
    @JvmStatic
    fun getMimeType(file: File): String {
        val extension = file.extension.lowercase(Locale.ROOT)
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: "application/octet-stream"
    }
}
