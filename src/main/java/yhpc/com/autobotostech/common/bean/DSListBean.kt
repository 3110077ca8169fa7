/*
 * Mutable list entry whose equality and hash rest only on id, so sets and maps treat entries
 * sharing an id as one.
 */
package yhpc.com.autobotostech.common.bean

class DSListBean{
    var endStakeMark:String? = null
    var endStakeMarkAdd:String? = null
    var id:Long? = 0L
    var isTs = false
    var securityRiskHighway:DayAndSpeDetailBean.InfoBeanX.SecurityRiskHighway? = null
    var startStakeMark:String? = null
    var startStakeMarkAdd:String? = null
    var updatedAt:String? = null
    /**
     * Entries with the same id are equal even when every other field differs, and two null ids
     * also count as equal.
     */
    override fun equals(other: Any?): Boolean {
        val ds = other as? DSListBean ?: return false
        return id == ds.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
