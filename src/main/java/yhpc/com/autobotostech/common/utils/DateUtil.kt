/*
 * Turns an ISO-style UTC timestamp into a yyyy-MM-dd date.
 */
package yhpc.com.autobotostech.common.utils

import java.text.SimpleDateFormat

object DateUtil {

    /**
     * 将 输入字符串的此格式 转换为 "yyyy-MM-dd"
     * 如 ： 2021-04-12T00:40:02.625Z 转换为 2021-04-12
     */
    fun getYYMMDD(time: String): String {
        // ' UTC' fills the zone field of the parse pattern. df formats in the default time zone,
        // so the day may differ from the input's.
        val timeStr = time.replace("Z", " UTC")
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS Z")
        val d = format.parse(timeStr)
        val df = SimpleDateFormat("yyyy-MM-dd")
        return df.format(d)
    }

}
