/*
 * Declares a file-private DayAndSpeDetailDaoHelper, created lazily on first access.
 */
package yhpc.com.autobotostech.ui.day

import yhpc.com.autobotostech.common.daohelper.DayAndSpeDetailDaoHelper

/**
 * DayDetailWriteActivity中的mDayAndSpeDetailDaoHelper
 */
private val mDayAndSpeDetailDaoHelper by lazy {
    DayAndSpeDetailDaoHelper()
}
