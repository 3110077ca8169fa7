package yhpc.com.autobotostech.ui.widget

import android.app.Dialog
import android.content.Context

import yhpc.com.autobotostech.R

/**
 * A plain modal spinner shown while a request runs.
 */
class LoadingDialog(context: Context) : Dialog(context) {
    init {
        setContentView(R.layout.dialog_loading)
    }
}
