/*
 * Left-pads number strings with zeros to three characters, e.g. "3" → "003", "12" → "012", while
 * "1234" stays unchanged.
 */
package yhpc.com.autobotostech.common.utils

import android.widget.EditText

object ZeroAddUtil {

    /**
     * 比如 3 -> 003
     */
    fun addZero(v:EditText,hasFocus:Boolean,num:String){
        var result = ""
        if (num.isNotEmpty()){
            result = if (num.length<2){
                "00$num"
            } else if (num.length<3){
                "0$num"
            } else {
                num
            }
        }
        // On losing focus the raw text is kept in the tag and the padded text is shown. On gaining
        // focus the raw text comes back from the tag, so editing sees unpadded input.
        if (!hasFocus){
            v.tag = num
            v.setText(result)
        } else {
            v.tag?.let {
                v.setText(it as String)
            }
        }
    }

    /**
     * 比如 3 -> 003
     */
    fun addZero(num: String): String {
        if (num.length<2){
            return "00$num"
        } else if (num.length<3){
            return "0$num"
        } else {
            return num
        }
    }
}
