/*
 * Keeps two independent, process-wide lists of activities. add and addThis each fill one list, and
 * the matching clear method finishes every activity in that list and empties it.
 */
package yhpc.com.autobotostech.common.utils

import android.app.Activity

object ActivityManagerUtils {
    private val activityList = ArrayList<Activity>()
    private val allActivityList = ArrayList<Activity>()

    /**
     * Both getters hand out the live lists, so any change a caller makes changes this object's
     * state.
     */
    fun getActivityList() = activityList
    fun getAllActivityList() = allActivityList

    /**
     * 向Activity栈中添加Activity
     * @param activity
     */
    fun add(activity: Activity) {
        activityList.add(activity)
    }

    fun addThis(activity: Activity){
        allActivityList.add(activity)
    }

    /**
     * 清除Activity栈
     */
    fun clearActivityList() {
        // finish() is called on each activity, and the list is emptied afterwards.
        activityList.forEach {
            it.finish()
        }
        activityList.clear()
    }

    fun clearAllActivityList() {
        allActivityList.forEach {
            it.finish()
        }
        allActivityList.clear()
    }

}
