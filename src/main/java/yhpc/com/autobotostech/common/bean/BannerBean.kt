package yhpc.com.autobotostech.common.bean

/**
 * Nullable pair of string fields, img and pdf, with no other logic.
 */
data class BannerBean(
    var img: String?,
    var pdf: String?
)
