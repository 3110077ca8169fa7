/*
 * Carries suggestion text, a phone string and a nullable list of material strings.
 */
package yhpc.com.autobotostech.common.bean

data class SuggestBean(
        var material: List<String>?,
        var phone: String?,
        var suggestions: String?
)
