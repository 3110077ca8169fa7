/*
 * Builds one session over a database that owns a DAO for each of two entity types, each DAO with
 * its own identity scope of the requested type. The constructor copies each DAO's config from the
 * shared map, creates the DAOs, and then registers them by entity class so the base session can
 * route generic calls to them. clear() empties both identity scopes.
 */
package greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import yhpc.com.autobotostech.common.bean.DayAndSpeDetailBean;
import yhpc.com.autobotostech.common.bean.PointDetailBean;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig dayAndSpeDetailBeanDaoConfig;
    private final DaoConfig pointDetailBeanDaoConfig;

    private final DayAndSpeDetailBeanDao dayAndSpeDetailBeanDao;
    private final PointDetailBeanDao pointDetailBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own config, so setting up the identity scope here leaves
        // the map's entry untouched. A missing map entry makes get return null and the clone call
        // throw.
        dayAndSpeDetailBeanDaoConfig = daoConfigMap.get(DayAndSpeDetailBeanDao.class).clone();
        dayAndSpeDetailBeanDaoConfig.initIdentityScope(type);

        pointDetailBeanDaoConfig = daoConfigMap.get(PointDetailBeanDao.class).clone();
        pointDetailBeanDaoConfig.initIdentityScope(type);

        dayAndSpeDetailBeanDao = new DayAndSpeDetailBeanDao(dayAndSpeDetailBeanDaoConfig, this);
        pointDetailBeanDao = new PointDetailBeanDao(pointDetailBeanDaoConfig, this);

        registerDao(DayAndSpeDetailBean.class, dayAndSpeDetailBeanDao);
        registerDao(PointDetailBean.class, pointDetailBeanDao);
    }
    
    /**
     * Drops the cached entities so that later loads read fresh rows. Stored data is not changed.
     */
    public void clear() {
        dayAndSpeDetailBeanDaoConfig.clearIdentityScope();
        pointDetailBeanDaoConfig.clearIdentityScope();
    }

    public DayAndSpeDetailBeanDao getDayAndSpeDetailBeanDao() {
        return dayAndSpeDetailBeanDao;
    }

    public PointDetailBeanDao getPointDetailBeanDao() {
        return pointDetailBeanDao;
    }

}
