/*
 * Maps DayAndSpeDetailBean objects to rows of one SQLite table keyed by a Long. Static methods
 * create or drop the table. On write, bindValues fills statement parameters in column order; on
 * read, readEntity builds or refills an entity from cursor columns starting at a given offset. The
 * info object is turned into TEXT and back by a converter this DAO holds, and the flags become 0/1
 * integers. After an insert, the new row id is written back into the entity.
 */
package greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import yhpc.com.autobotostech.common.bean.DayAndSpeDetailBean;
import yhpc.com.autobotostech.common.convert.DayAndSpeInfoBeanXConverter;

/** 
* DAO for table "DAY_AND_SPE_DETAIL_BEAN".
*/
public class DayAndSpeDetailBeanDao extends AbstractDao<DayAndSpeDetailBean, Long> {

    public static final String TABLENAME = "DAY_AND_SPE_DETAIL_BEAN";

    /**
     * Properties of entity DayAndSpeDetailBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is both the cursor offset used by readEntity and one less than the bind
         * index used by bindValues. For example, Info is ordinal 3, so it is read at offset+3 and
         * bound at 4. Reordering these needs matching changes in createTable, bindValues and
         * readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IsLocal = new Property(1, boolean.class, "isLocal", false, "IS_LOCAL");
        public final static Property IsServer = new Property(2, boolean.class, "isServer", false, "IS_SERVER");
        public final static Property Info = new Property(3, String.class, "info", false, "INFO");
        public final static Property HostUrl = new Property(4, String.class, "hostUrl", false, "HOST_URL");
        public final static Property UpdateAt = new Property(5, String.class, "updateAt", false, "UPDATE_AT");
        public final static Property Type = new Property(6, int.class, "type", false, "TYPE");
        public final static Property UserName = new Property(7, String.class, "userName", false, "USER_NAME");
        public final static Property ParentId = new Property(8, Long.class, "parentId", false, "PARENT_ID");
    }

    /**
     * One converter per DAO turns the info object into TEXT for binding and back into an object
     * when reading.
     */
    private final DayAndSpeInfoBeanXConverter infoConverter = new DayAndSpeInfoBeanXConverter();

    public DayAndSpeDetailBeanDao(DaoConfig config) {
        super(config);
    }
    
    public DayAndSpeDetailBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on an
        // existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it SQLite's rowid, so a row inserted with no
        // id is given one.
        db.execSQL("CREATE TABLE " + constraint + "\"DAY_AND_SPE_DETAIL_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"IS_LOCAL\" INTEGER NOT NULL ," + // 1: isLocal
                "\"IS_SERVER\" INTEGER NOT NULL ," + // 2: isServer
                "\"INFO\" TEXT," + // 3: info
                "\"HOST_URL\" TEXT," + // 4: hostUrl
                "\"UPDATE_AT\" TEXT," + // 5: updateAt
                "\"TYPE\" INTEGER NOT NULL ," + // 6: type
                "\"USER_NAME\" TEXT," + // 7: userName
                "\"PARENT_ID\" INTEGER);"); // 8: parentId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DAY_AND_SPE_DETAIL_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DayAndSpeDetailBean entity) {
        // Clearing first matters because null fields are skipped rather than bound. Without it, a
        // reused statement would keep the previous entity's value in that slot instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound (NULL), which lets SQLite assign the rowid on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // true binds 1 and false binds 0, matching the != 0 test in readEntity.
        stmt.bindLong(2, entity.getIsLocal() ? 1L: 0L);
        stmt.bindLong(3, entity.getIsServer() ? 1L: 0L);
 
        DayAndSpeDetailBean.InfoBeanX info = entity.getInfo();
        // A null info stays NULL; otherwise the converter's string is stored in INFO.
        if (info != null) {
            stmt.bindString(4, infoConverter.convertToDatabaseValue(info));
        }
 
        String hostUrl = entity.getHostUrl();
        if (hostUrl != null) {
            stmt.bindString(5, hostUrl);
        }
 
        String updateAt = entity.getUpdateAt();
        if (updateAt != null) {
            stmt.bindString(6, updateAt);
        }
        stmt.bindLong(7, entity.getType());
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(8, userName);
        }
 
        Long parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindLong(9, parentId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DayAndSpeDetailBean entity) {
        // Does the same binding as the DatabaseStatement overload, but for the raw Android
        // statement type. The two must stay in step, or rows written by each path would differ.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getIsLocal() ? 1L: 0L);
        stmt.bindLong(3, entity.getIsServer() ? 1L: 0L);
 
        DayAndSpeDetailBean.InfoBeanX info = entity.getInfo();
        if (info != null) {
            stmt.bindString(4, infoConverter.convertToDatabaseValue(info));
        }
 
        String hostUrl = entity.getHostUrl();
        if (hostUrl != null) {
            stmt.bindString(5, hostUrl);
        }
 
        String updateAt = entity.getUpdateAt();
        if (updateAt != null) {
            stmt.bindString(6, updateAt);
        }
        stmt.bindLong(7, entity.getType());
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(8, userName);
        }
 
        Long parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindLong(9, parentId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key column at offset; a NULL _id gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DayAndSpeDetailBean readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull so that NULL becomes null. NOT NULL columns are
        // read directly, and any non-zero short counts as true: 1 gives isLocal true, 0 gives
        // false.
        DayAndSpeDetailBean entity = new DayAndSpeDetailBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getShort(offset + 1) != 0, // isLocal
            cursor.getShort(offset + 2) != 0, // isServer
            cursor.isNull(offset + 3) ? null : infoConverter.convertToEntityProperty(cursor.getString(offset + 3)), // info
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // hostUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // updateAt
            cursor.getInt(offset + 6), // type
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // userName
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8) // parentId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DayAndSpeDetailBean entity, int offset) {
        // Refills an existing entity in place, using the same column rules as the constructor
        // path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIsLocal(cursor.getShort(offset + 1) != 0);
        entity.setIsServer(cursor.getShort(offset + 2) != 0);
        entity.setInfo(cursor.isNull(offset + 3) ? null : infoConverter.convertToEntityProperty(cursor.getString(offset + 3)));
        entity.setHostUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUpdateAt(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setType(cursor.getInt(offset + 6));
        entity.setUserName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setParentId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DayAndSpeDetailBean entity, long rowId) {
        // Stores the rowid SQLite returned, so after an insert the entity's id equals the row's
        // _id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DayAndSpeDetailBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DayAndSpeDetailBean entity) {
        // The entity must not be null here, unlike getKey, which returns null for a null entity.
        // An entity counts as stored only once it has an id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets update calls write changes back to existing rows.
        return true;
    }
    
}
