package io.obdavia

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.lang.reflect.Type

/**
 * Builds the app's Gson instances: type adapters and options are collected, then [create] makes the
 * Gson. [applyOptions] sets the app's own JSON options (the date format its backups are written in).
 */
class GsonFactory {
    private val builder = GsonBuilder()

    fun registerTypeAdapter(type: Type, typeAdapter: Any): GsonFactory {
        builder.registerTypeAdapter(type, typeAdapter)
        return this
    }

    fun disableHtmlEscaping(): GsonFactory {
        builder.disableHtmlEscaping()
        return this
    }

    fun applyOptions(): GsonFactory {
        builder.setDateFormat(DATE_FORMAT)
        return this
    }

    fun create(): Gson = builder.create()

    companion object {
        /** The date format of the app's JSON, as a backup writes it. */
        const val DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'"
    }
}
