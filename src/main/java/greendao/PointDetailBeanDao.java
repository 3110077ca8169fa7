/*
 * Stores PointDetailBean objects in a three-column SQLite table through greenDAO's AbstractDao,
 * which calls bindValues to write a row and readKey or readEntity to load one. The info object
 * passes through infoConverter in both directions, so the table only ever holds its text form. The
 * id column is the key: an entity saved without an id gets the new row id written back after
 * insert.
 */
package greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import yhpc.com.autobotostech.common.bean.PointDetailBean;
import yhpc.com.autobotostech.common.convert.InfoBeanXConverter;

/** 
* DAO for table "POINT_DETAIL_BEAN".
*/
public class PointDetailBeanDao extends AbstractDao<PointDetailBean, Long> {

    /**
     * The same table name is also written out literally in createTable and dropTable, so a rename
     * must change all three.
     */
    public static final String TABLENAME = "POINT_DETAIL_BEAN";

    /**
     * Properties of entity PointDetailBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 2 follow the column order in createTable and the cursor offsets in
         * readEntity. The bind index in bindValues is the ordinal plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Info = new Property(1, String.class, "info", false, "INFO");
        public final static Property HostUrl = new Property(2, String.class, "hostUrl", false, "HOST_URL");
    }

    /**
     * INFO is stored as TEXT through this converter, as JSON.
     */
    private final InfoBeanXConverter infoConverter = new InfoBeanXConverter();

    public PointDetailBeanDao(DaoConfig config) {
        super(config);
    }
    
    public PointDetailBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this again on a database that already has the table does
        // not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" INTEGER PRIMARY KEY makes the column SQLite's rowid, so a row inserted with _id
        // left NULL is given the next free row id.
        db.execSQL("CREATE TABLE " + constraint + "\"POINT_DETAIL_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"INFO\" TEXT," + // 1: info
                "\"HOST_URL\" TEXT);"); // 2: hostUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POINT_DETAIL_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PointDetailBean entity) {
        // Null fields are skipped rather than bound, so the statement is cleared first.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A new entity has a null id, so the slot stays NULL and SQLite picks the row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        PointDetailBean.InfoBeanX info = entity.getInfo();
        if (info != null) {
            // A null info stays NULL in the column, and readEntity then returns null without
            // calling the converter.
            stmt.bindString(2, infoConverter.convertToDatabaseValue(info));
        }
 
        String hostUrl = entity.getHostUrl();
        if (hostUrl != null) {
            stmt.bindString(3, hostUrl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PointDetailBean entity) {
        // This mirrors the DatabaseStatement overload line for line; a column change must be made
        // in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        PointDetailBean.InfoBeanX info = entity.getInfo();
        if (info != null) {
            stmt.bindString(2, infoConverter.convertToDatabaseValue(info));
        }
 
        String hostUrl = entity.getHostUrl();
        if (hostUrl != null) {
            stmt.bindString(3, hostUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key is always read
        // at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PointDetailBean readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow the column order: id, info, hostUrl.
        PointDetailBean entity = new PointDetailBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : infoConverter.convertToEntityProperty(cursor.getString(offset + 1)), // info
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // hostUrl
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PointDetailBean entity, int offset) {
        // This refreshes an existing object in place, so a NULL column sets the matching field to
        // null instead of keeping its old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setInfo(cursor.isNull(offset + 1) ? null : infoConverter.convertToEntityProperty(cursor.getString(offset + 1)));
        entity.setHostUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PointDetailBean entity, long rowId) {
        // If an entity saved with a null id gets row id 5, getId() returns 5 afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PointDetailBean entity) {
        // A null entity gives a null key here instead of failing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PointDetailBean entity) {
        // True once an id is set, either by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run updates on rows of this table.
        return true;
    }
    
}
