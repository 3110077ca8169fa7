package yhpc.com.autobotostech.ui.widget

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/**
 * Shows a content view in a popup centred on the activity and dims the activity while it is open.
 * A tap outside or Back closes it. anchor and gravity are taken for the callers' signature; showCenter
 * always centres the window.
 */
class PopWindowUtil private constructor() {

    private var popupWindow: PopupWindow? = null

    fun makeBackgroundPopupWindow(activity: Activity, anchor: View, contentView: View, gravity: Int): PopWindowUtil {
        return make(activity, contentView, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * The label description popup gets a fixed height, so its web view and images have room before
     * they load.
     */
    fun makeLabelBackgroundPopupWindow(activity: Activity, anchor: View, contentView: View, gravity: Int): PopWindowUtil {
        return make(activity, contentView, activity.resources.displayMetrics.heightPixels * 7 / 10)
    }

    fun showCenter(activity: Activity) {
        setAlpha(activity, 0.5f)
        popupWindow?.showAtLocation(activity.window.decorView, Gravity.CENTER, 0, 0)
    }

    private fun make(activity: Activity, contentView: View, height: Int): PopWindowUtil {
        val window = PopupWindow(contentView, activity.resources.displayMetrics.widthPixels * 9 / 10, height, true)
        window.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        window.isOutsideTouchable = true
        window.setOnDismissListener { setAlpha(activity, 1f) }
        popupWindow = window
        return this
    }

    private fun setAlpha(activity: Activity, alpha: Float) {
        val params = activity.window.attributes
        params.alpha = alpha
        activity.window.attributes = params
    }

    companion object {
        private val instance = PopWindowUtil()

        fun getInstance(): PopWindowUtil {
            return instance
        }
    }
}
