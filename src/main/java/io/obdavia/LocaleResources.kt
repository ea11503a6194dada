/*
 * Reads locale-dependent values from a Context: the primary locale's language, fixed array
 * resources, and the user's date and time formats. Each call queries the Context again and caches
 * nothing, while createDefault returns a new DefaultPushRepository.
 */
package io.obdavia

import android.content.Context
import java.text.DateFormat

object LocaleResources {
    fun getLocaleLanguage(context: Context): String {
        // Index 0 is the highest-priority locale in the configuration's list.
        return context.resources.configuration.locales[0].language
    }

    fun getStringArrayResource(context: Context): Array<String> {
        return context.resources.getStringArray(R.array.string_array_resource)
    }

    fun getDateFormat(context: Context): DateFormat {
        return android.text.format.DateFormat.getMediumDateFormat(context)
    }

    fun createDefault(): PushRepository {
        return DefaultPushRepository()
    }

    fun getTimeFormat2(context: Context): DateFormat {
        return android.text.format.DateFormat.getTimeFormat(context)
    }

    fun getIntArrayResource(context: Context): IntArray {
        return context.resources.getIntArray(R.array.int_array_resource)
    }

    fun getStringList(context: Context): List<String> {
        return context.resources.getStringArray(R.array.string_list).toList()
    }
}
