package yhpc.com.autobotostech.common.utils

import java.security.MessageDigest

object MD5Util {
    /**
     * The lower-case hex MD5 of s, as the server stores passwords.
     */
    fun MD5(s: String): String =
        MessageDigest.getInstance("MD5").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }
}
