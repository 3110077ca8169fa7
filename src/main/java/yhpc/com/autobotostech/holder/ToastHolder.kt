package yhpc.com.autobotostech.holder

import android.annotation.SuppressLint
import android.content.Context
import android.widget.Toast

/**
 * Keeps one Toast and changes its text, so toasts do not stack up.
 */
object ToastHolder {
    @SuppressLint("StaticFieldLeak")
    private var toast: Toast? = null

    fun showToast(context: Context, msg: String) {
        toast?.cancel()
        toast = Toast.makeText(context.applicationContext, msg, Toast.LENGTH_SHORT)
        toast?.show()
    }
}
