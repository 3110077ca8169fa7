/*
 * Declares a file-private, lazily created DSViewModel instance.
 */
package yhpc.com.autobotostech.ui.day

import yhpc.com.autobotostech.ui.viewmodel.DSViewModel

/**
 * DayDetailWriteActivity中的mDSViewModel
 */
private val mDSViewModel: DSViewModel by lazy {
    DSViewModel()
}
