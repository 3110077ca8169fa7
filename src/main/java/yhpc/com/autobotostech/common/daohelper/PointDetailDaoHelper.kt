/*
 * Passes PointDetailBean records straight to the greenDAO DAO held by App.context.daoInstant, with
 * no per-user filter. Inserts replace rows with the same key, lookups and deletes go by key, and
 * clear() only detaches cached entities.
 */
package yhpc.com.autobotostech.common.daohelper

import yhpc.com.autobotostech.basa.App
import yhpc.com.autobotostech.common.bean.PointDetailBean

class PointDetailDaoHelper {

    fun insertPointDetail(pointDetail: PointDetailBean) {
        App.context.daoInstant.pointDetailBeanDao.insertOrReplace(pointDetail)
    }

    /**
     * loadByRowId returns null when no row has this id.
     */
    fun queryPointDetailById(id: Long): PointDetailBean? {
     return App.context.daoInstant.pointDetailBeanDao.loadByRowId(id)
    }

    fun deletePointDetail(id: Long) {
        // Deleting by key does nothing when no row has this id.
        App.context.daoInstant.pointDetailBeanDao.deleteByKey(id)
    }

    fun updatePointDetail(pointDetail: PointDetailBean) {
        App.context.daoInstant.pointDetailBeanDao.update(pointDetail)
    }

    /**
     * Returns every stored row regardless of user; an empty table gives an empty list.
     */
    fun queryPointDetailAll(): MutableList<PointDetailBean> {
        return App.context.daoInstant.pointDetailBeanDao.loadAll()

    }

    fun clear() {
        App.context.daoInstant.pointDetailBeanDao.detachAll()
    }
}
