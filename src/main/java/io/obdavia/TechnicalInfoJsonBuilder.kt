/*
 * Serialises technical info items into a JSON object whose "technical_info" array keeps the list
 * order. Each entry holds info_id, name (from title) and value.
 */
package io.obdavia

import org.json.JSONArray
import org.json.JSONObject

class TechnicalInfoJsonBuilder (
    private val technicalInfos: List<TechnicalInfoItem>,
) {

    fun toJson(): String? { // null if the list is empty
        if (technicalInfos.isEmpty()) {
            return null
        }
        val technicalInfoJsonObject = JSONObject()
        val technicalInfoArray = JSONArray()
        for (technicalInfo in technicalInfos) {
            val technicalInfoObject = JSONObject()
            technicalInfoObject.put("info_id", technicalInfo.id)
            technicalInfoObject.put("name", technicalInfo.title)
            // org.json drops a key whose value is null, so an item with a null value has no
            // "value" entry.
            technicalInfoObject.put("value", technicalInfo.value)
            technicalInfoArray.put(technicalInfoObject)
        }
        technicalInfoJsonObject.put("technical_info", technicalInfoArray)
        // The output is pretty-printed with two-space indentation.
        return technicalInfoJsonObject.toString(2)
    }
}
