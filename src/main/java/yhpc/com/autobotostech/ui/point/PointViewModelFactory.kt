/*
 * Singleton no-argument function that returns a new PointViewModel on each call.
 */
package yhpc.com.autobotostech.ui.point

import yhpc.com.autobotostech.ui.viewmodel.PointViewModel

//创建 PointViewModel 实例
internal object PointViewModelFactory: () -> PointViewModel{
    override fun invoke(): PointViewModel {
        return PointViewModel()
    }
}
