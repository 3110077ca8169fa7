/*
 * Nullable app version record: download URL, integer isForced, update text, version code and name.
 */
package yhpc.com.autobotostech.common.bean

data class AppBean(
    var downloadApkUrl: String?,
    var isForced: Int?,
    var updateContent: String?,
    var versionCode: Int?,
    var versionName: String?
)
