/*
 * Creates the DAOs for the ad click and punish tables from the configs in the given map, and
 * registers each one under its entity class. Each config is cloned before it gets an identity
 * scope of the requested type, so this session's object cache stays separate from the shared
 * configs.
 */
package com.common.adlibrary.database;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/** Session of the ad click database: one DAO per table of DaoMaster. */
public class DaoSession extends AbstractDaoSession {
    private final AdClickDao adClickDao;
    private final PunishDao punishDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        DaoConfig adClickConfig = daoConfigMap.get(AdClickDao.class).clone();
        adClickConfig.initIdentityScope(type);
        DaoConfig punishConfig = daoConfigMap.get(PunishDao.class).clone();
        punishConfig.initIdentityScope(type);
        adClickDao = new AdClickDao(adClickConfig, this);
        punishDao = new PunishDao(punishConfig, this);
        // Registration lets the session's generic methods, such as insert, find the right DAO from
        // an entity's class.
        registerDao(AdClick.class, adClickDao);
        registerDao(Punish.class, punishDao);
    }

    public AdClickDao getAdClickDao() {
        return adClickDao;
    }

    public PunishDao getPunishDao() {
        return punishDao;
    }
}
