package yhpc.com.autobotostech.common.utils

import android.content.Context

object DensityUtil {
    /**
     * dp to whole pixels at the display's density, rounded.
     */
    fun dp2px(context: Context, dp: Float): Int {
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }
}
