/*
 * Singleton function object whose invoke builds and returns a new DayAndSpeDetailDaoHelper on
 * every call.
 */
package yhpc.com.autobotostech.ui.special

import yhpc.com.autobotostech.common.daohelper.DayAndSpeDetailDaoHelper

internal object DayAndSpeDetailDaoHelperInitializer : () -> DayAndSpeDetailDaoHelper {
    override fun invoke(): DayAndSpeDetailDaoHelper {
        return DayAndSpeDetailDaoHelper()
    }
}
