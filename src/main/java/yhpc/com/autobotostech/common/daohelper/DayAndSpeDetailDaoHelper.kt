/*
 * Wraps the greenDAO DAO for DayAndSpeDetailBean, reached through App.context.daoInstant. Every
 * read filters by the user name stored under "userName" in SPUtil, so it returns only rows saved
 * for the current user. Insert, delete and update pass the bean straight to the DAO without that
 * filter. clear() only detaches cached entities from the DAO's identity scope and leaves the table
 * rows in place.
 */
package yhpc.com.autobotostech.common.daohelper

import com.bradevik.hotelectric.common.utils.SPUtil

import greendao.DayAndSpeDetailBeanDao.Properties

import yhpc.com.autobotostech.basa.App
import yhpc.com.autobotostech.common.bean.DayAndSpeDetailBean

class DayAndSpeDetailDaoHelper {

    /**
     * insertOrReplace overwrites any existing row with the same key instead of failing on a
     * duplicate.
     */
    fun insertDayAndSpeDetail(dayAndSpeDetailBean: DayAndSpeDetailBean) {
        App.context.daoInstant.dayAndSpeDetailBeanDao.insertOrReplace(dayAndSpeDetailBean)
    }

    /**
     * Matches on both id and current user, so a row with this id that belongs to another user
     * yields null.
     */
    fun queryDayAndSpeDetailById(id: Long): DayAndSpeDetailBean? {
        val queryBuilder =
            App.context.daoInstant.dayAndSpeDetailBeanDao.queryBuilder().where(Properties.Id.eq(id), Properties.UserName.eq(SPUtil.getValue("userName", "") as String))
        val list = queryBuilder.list()
        // An empty result returns null. If several rows match, only the first in query order is
        // returned.
        if (list.size > 0) {
            return list[0]
        }
        return null
    }

    fun queryAllDayAndSpeList(type: Int): MutableList<DayAndSpeDetailBean>? {
        val queryBuilder =
            App.context.daoInstant.dayAndSpeDetailBeanDao.queryBuilder().where(Properties.Type.eq(type), Properties.UserName.eq(SPUtil.getValue("userName", "") as String))
        return queryBuilder.list()

    }

    /**
     * Same as the overload above, with an added ParentId filter; all three conditions must hold.
     */
    fun queryAllDayAndSpeList(type: Int, parentId: Long): MutableList<DayAndSpeDetailBean>? {
        val queryBuilder =
            App.context.daoInstant.dayAndSpeDetailBeanDao.queryBuilder().where(Properties.Type.eq(type), Properties.ParentId.eq(parentId), Properties.UserName.eq(SPUtil.getValue("userName", "") as String))
        return queryBuilder.list()

    }

    fun deleteDayAndSpeDetail(dayAndSpeDetailBean: DayAndSpeDetailBean) {
        App.context.daoInstant.dayAndSpeDetailBeanDao.delete(dayAndSpeDetailBean)
    }

    fun updateDayAndSpeDetail(dayAndSpeDetailBean: DayAndSpeDetailBean) {
        App.context.daoInstant.dayAndSpeDetailBeanDao.update(dayAndSpeDetailBean)
    }

    fun clear() {
        App.context.daoInstant.dayAndSpeDetailBeanDao.detachAll()
    }
}
