/*
 * Nullable record pairing an AccidentProneAreaX with an integer id and governStatus.
 */
package yhpc.com.autobotostech.common.bean

data class AccidentInvestigation(
    var accidentProneArea: AccidentProneAreaX?,
    var id: Int?,
    var governStatus: Int?
)
