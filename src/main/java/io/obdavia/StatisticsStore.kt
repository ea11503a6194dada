/*
 * Keeps an attempt counter, a failure counter and lists of retry codes and durations as JSON in
 * storage, in two separate records chosen by isBlessed. Every update loads the record, changes one
 * field and writes the whole record back, using a new Gson instance each time.
 */
package io.obdavia

import com.google.gson.Gson

class StatisticsStore {
    fun loadStatistics(isBlessed: Boolean): StatisticsData {
        // A record that was never saved, for which Gson yields null, becomes an empty
        // StatisticsData.
        return if (isBlessed) {
            Gson().fromJson(
                AppContext.storage().blessedStatisticsJson(),
                StatisticsData::class.java
            ) ?: StatisticsData()
        } else {
            Gson().fromJson(
                AppContext.storage().statisticsJson(),
                StatisticsData::class.java
            ) ?: StatisticsData()
        }
    }

    /**
     * Unlike addRetryCode and addDuration, the increment methods default to the blessed record.
     */
    fun incrementAttemptCount(isBlessed: Boolean = true) {
        val statisticsData = loadStatistics(isBlessed)
        statisticsData.attemptCount++
        saveStatistics(statisticsData, isBlessed)
    }

    fun addRetryCode(retries: Int, isBlessed: Boolean) {
        val statisticsData = loadStatistics(isBlessed)
        statisticsData.retryCodes.add(retries)
        saveStatistics(statisticsData, isBlessed)
    }

    fun incrementFailureCount(isBlessed: Boolean = true) {
        val statisticsData = loadStatistics(isBlessed)
        statisticsData.failureCount++
        saveStatistics(statisticsData, isBlessed)
    }

    fun addDuration(duration: Long, isBlessed: Boolean) {
        val statisticsData = loadStatistics(isBlessed)
        statisticsData.durations.add(duration)
        saveStatistics(statisticsData, isBlessed)
    }

    /**
     * Makes the same record choice as loadStatistics, so each flag value reads and writes the same
     * stored JSON.
     */
    private fun saveStatistics(statisticsData: StatisticsData, isBlessed: Boolean) {
        if (isBlessed) {
            AppContext.storage().saveBlessedStatisticsJson(
                Gson().toJson(statisticsData)
            )
        } else {
            AppContext.storage().saveStatisticsJson(
                Gson().toJson(statisticsData)
            )
        }
    }
}
