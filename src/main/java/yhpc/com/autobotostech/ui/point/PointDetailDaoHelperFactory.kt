/*
 * Singleton no-argument function that builds a new PointDetailDaoHelper on each invoke call.
 */
package yhpc.com.autobotostech.ui.point

import yhpc.com.autobotostech.common.daohelper.PointDetailDaoHelper

//创建 PointDetailDaoHelper 实例
internal object PointDetailDaoHelperFactory: () -> PointDetailDaoHelper{
    override fun invoke(): PointDetailDaoHelper {
        return PointDetailDaoHelper()
    }
}
