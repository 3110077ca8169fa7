/*
 * Groups three nullable investigation lists; the daily and special lists share one element type
 * and are mutable, while the accident list is read-only.
 */
package yhpc.com.autobotostech.common.bean

data class HistoryListBean(
        var accidentInvestigationList: List<AccidentInvestigation>?,
        var dailyInvestigationList: MutableList<DailyInvestigation>?,
        var specialInvestigationList: MutableList<DailyInvestigation>?)
