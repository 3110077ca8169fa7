/*
 * Adapts a title and two icon Ints to the flyco tab layout's CustomTabEntity interface, which
 * reads them through the three overridden getters.
 */
package yhpc.com.autobotostech.common.bean

import com.flyco.tablayout.listener.CustomTabEntity

/**
 * Title stays public and mutable; the icons are private and can only be read through the getters.
 */
class TabEntity(
        var title: String,
        private var selectedIcon: Int,
        private var unSelectedIcon: Int
) : CustomTabEntity {

    override fun getTabTitle(): String {
        return title
    }

    override fun getTabSelectedIcon(): Int {
        return selectedIcon
    }

    override fun getTabUnselectedIcon(): Int {
        return unSelectedIcon
    }

}
