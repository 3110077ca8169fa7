package yhpc.com.autobotostech.common.utils

import android.content.Context
import android.database.sqlite.SQLiteDatabase

import greendao.DaoMaster

import org.greenrobot.greendao.database.Database

/**
 * Opens the app database. An upgrade only creates the tables the old schema lacked, so the rows
 * already saved (local drafts) stay.
 */
class UpdateGreenDaoHelper(context: Context, name: String, factory: SQLiteDatabase.CursorFactory?) :
    DaoMaster.OpenHelper(context, name, factory) {

    override fun onUpgrade(db: Database, oldVersion: Int, newVersion: Int) {
        DaoMaster.createAllTables(db, true)
    }
}
