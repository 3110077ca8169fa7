/*
 * Singleton function object that returns a new DSViewModel on each call.
 */
package yhpc.com.autobotostech.ui.special

import yhpc.com.autobotostech.ui.viewmodel.DSViewModel

internal object DSViewModelInitializer : () -> DSViewModel {
    override fun invoke(): DSViewModel {
        return DSViewModel()
    }
}
