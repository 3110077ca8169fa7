/*
 * Shows a titled confirm dialog. Only the positive button calls back through SureListener; the
 * neutral cancel button has a null listener, so it just closes the dialog.
 */
package yhpc.com.autobotostech.common.utils

import android.content.Context
import androidx.appcompat.app.AlertDialog

object DialogUtil {

    fun show(context: Context,title: String,sureListener: SureListener){
        AlertDialog.Builder(context)
            .setTitle(title)
            .setPositiveButton("确定"
            ) { _, _ ->
                sureListener.onSureListener()
            }
            .setNeutralButton("取消", null)
            .create()
            .show()
    }

    interface SureListener{
        fun onSureListener()
    }

}
