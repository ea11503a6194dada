/*
 * Builds a JSON report for one device from its statistics, firmware status, config, advanced
 * config, multi-purpose transfer status and connection state. toJson creates the root object, sets
 * report_version, then calls the add methods in a fixed order, and each one writes a single
 * top-level key. Most sections are turned into JSON by Gson and then parsed into a JSONObject, so
 * that unwanted keys can be removed by name. A section whose source is null is left out, except
 * matter, which is written as JSON null, and state, which is always added.
 */
package io.obdavia

import com.google.gson.Gson
import io.obdavia.core.util.DateTime
import io.obdavia.core.communication.event.door.DoorAdvancedConfigUpdatedEvent
import io.obdavia.core.communication.event.keyturner.KeyturnerAdvancedConfigUpdatedEvent
import io.obdavia.core.communication.event.keyturner.KeyturnerConfigUpdatedEvent
import io.obdavia.core.communication.result.keyturner.RequestGeneralStatisticsResult
import io.obdavia.dac.model.ReportConnectionDataJsonSerializer
import org.json.JSONObject

internal class GeneralReportModel(
    val statistics: RequestGeneralStatisticsResult?,
    val firmwareStatus: FirmwareStatus?,
    val authorization: Authorization,
    val config: Any?,
    val advancedConfig: Any?,
    val multiPurposeTransferStatus: MultiPurposeTransferStatus?
) {
    /**
     * Removes the shared bookkeeping keys from a serialized result. A key that is not present is
     * simply ignored, so the same list can be applied to any result shape.
     */
    fun stripGeneralFields(resultJSON: JSONObject) {
        resultJSON.remove("error")

        resultJSON.remove("transaction_id")
        resultJSON.remove("timeout")
        resultJSON.remove("detailed_error_state")
        resultJSON.remove("internal_error_code")
        resultJSON.remove("generated_by")
        resultJSON.remove("nuki_id")
        resultJSON.remove("operationData")
    }

    fun addGeneral(mainObject: JSONObject) {
        // Without statistics, the general key is left out entirely rather than set to null.
        if (statistics == null) return

        val generalJson = Gson().toJson(statistics)
        val resultJSON = JSONObject(generalJson)
        stripGeneralFields(resultJSON)
        // wrong_pin is dropped only for the general section, in addition to the shared strip.
        resultJSON.remove("wrong_pin")
        mainObject.put("general", resultJSON)
    }

    fun addMatter(mainObject: JSONObject) {
        val transferStatus = multiPurposeTransferStatus
        // Unlike the other sections, a missing transfer status still writes the key, with an
        // explicit JSON null.
        if (transferStatus == null) {
            mainObject.put("matter", JSONObject.NULL)
            return
        }
        mainObject.put("matter", JSONObject().apply {
            this.put("transfer_version", transferStatus.state)
            // org.json removes a key when it is put with a null value, so a null time leaves that
            // entry absent instead of null.
            this.put("last_dac_update", transferStatus.startTime?.toTimestamp())
            this.put("last_pai_update", transferStatus.endTime?.toTimestamp())
            this.put("last_cd_update", transferStatus.timestamp?.toTimestamp())
        })
    }

    fun addState(mainObject: JSONObject) {
        // The state section is added on every call, whatever the other fields hold. The serializer
        // registered for ConnectionReport shapes its output, which is then parsed back into a
        // JSONObject.
        val state: ConnectionReport = ConnectionReporter.report(this.authorization)
        val stateJSON = GsonFactory()
            .registerTypeAdapter(
                ConnectionReport::class.java,
                ReportConnectionDataJsonSerializer()
            )
            .disableHtmlEscaping()
            .create()
            .toJson(state)
        mainObject.put("state", JSONObject(stateJSON))
    }

    fun addConfig(mainObject: JSONObject) {
        // The non-null local shadows the property, which lets the is-check below smart-cast it.
        val config = config ?: return
        val configJson = Gson().toJson(config)
        val configJSON = JSONObject(configJson)
        configJSON.remove("channel")
        configJSON.remove("transaction_id")
        JsonSanitizer.stripCoordinate(configJSON, "latitude")
        JsonSanitizer.stripCoordinate(configJSON, "longitude")
        JsonSanitizer.stripVersion(configJSON, "firmware_version")
        JsonSanitizer.stripVersion(configJSON, "hardware_revision")
        // Only keyturner configs get matter_status, and its value is read from the event object
        // rather than from the Gson output.
        if (config is KeyturnerConfigUpdatedEvent) {
            configJSON.put("matter_status", config.matterStatus)
        }
        mainObject.put("config", configJSON)
    }

    fun addFirmware(mainObject: JSONObject) {
        val firmwareStatus = firmwareStatus ?: return

        val firmwareJSON = JSONObject().apply {
            this.put("version", VersionFormatter.format(firmwareStatus.currentVersion))
            // This is true when every entry of partialVersion is zero. For example, [0,0,0] gives
            // true and [1,0,0] gives false, and an empty array also gives true.
            this.put("update_pending", firmwareStatus.partialVersion.all { it.toInt() == 0 })
            this.put("last_update", firmwareStatus.lastUpdate?.toTimestamp())
            // the previous version is always reported as 0.0.0
            this.put("prev_version", VersionFormatter.format(shortArrayOf(0, 0, 0)))
        }

        mainObject.put("fw", firmwareJSON)
    }

    fun addAdvancedConfig(mainObject: JSONObject) {
        val advancedConfig = advancedConfig ?: return
        val advConfigJson = Gson().toJson(advancedConfig)
        val advConfigJSON = JSONObject(advConfigJson)
        // Only these three keys are removed. Unlike addConfig, there is no sanitizer step and no
        // matter_status.
        advConfigJSON.remove("channel")
        advConfigJSON.remove("transaction_id")
        advConfigJSON.remove("nuki_id")
        mainObject.put("advconfig", advConfigJSON)
    }

    fun toJson(): JSONObject {
        val mainObject = JSONObject()
        // the report version follows the type of the advanced config
        val reportVersionJSONValue = when (advancedConfig) {
            is KeyturnerAdvancedConfigUpdatedEvent -> 4
            is DoorAdvancedConfigUpdatedEvent -> 2
            else -> -1
        }
        // For example, a door advanced config yields 2, and a null or any other advanced config
        // yields -1.
        mainObject.put("report_version", reportVersionJSONValue)

        addGeneral(mainObject)

        val auth = Authorization2.create(authorization)
        // Any other authorization type leaves the matter key out altogether, not even as null.
        if (auth is Authorization2.ModernAuthorization) {
            addMatter(mainObject)
        }

        addFirmware(mainObject)
        addConfig(mainObject)
        addAdvancedConfig(mainObject)
        addState(mainObject)
        return mainObject
    }

    /**
     * All six constructor values are compared with ==, so config and advancedConfig depend on
     * their own equals implementations.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GeneralReportModel) return false

        if (statistics != other.statistics) return false
        if (firmwareStatus != other.firmwareStatus) return false
        if (authorization != other.authorization) return false
        if (config != other.config) return false
        if (advancedConfig != other.advancedConfig) return false
        if (multiPurposeTransferStatus != other.multiPurposeTransferStatus) return false

        return true
    }

    override fun hashCode(): Int {
        // The six fields are combined in the same order with the usual 31 multiplier, with null
        // counted as 0, so equal models give equal hashes.
        var result = statistics?.hashCode() ?: 0
        result = 31 * result + (firmwareStatus?.hashCode() ?: 0)
        result = 31 * result + authorization.hashCode()
        result = 31 * result + (config?.hashCode() ?: 0)
        result = 31 * result + (advancedConfig?.hashCode() ?: 0)
        result = 31 * result + (multiPurposeTransferStatus?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "GeneralReportModel(" +
                "statistics=$statistics, " +
                "firmwareStatus=$firmwareStatus, " +
                "authorization=$authorization, " +
                "config=$config, " +
                "advancedConfig=$advancedConfig, " +
                "multiPurposeTransferStatus=$multiPurposeTransferStatus" +
                ")"
    }
}

/** The time as a Unix timestamp (seconds), as the report's date fields carry it. */
private fun DateTime.toTimestamp(): Long = time / 1000
