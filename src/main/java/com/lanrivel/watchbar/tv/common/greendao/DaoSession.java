/*
 * Builds one greenDAO session holding a DAO for each of four entity types: ADEntity,
 * DownloadAppEntity, DownloadVODEntity and VOD. For each type the constructor clones the config
 * from the map, gives the clone an identity scope of the requested type, builds the DAO on that
 * clone with this session, and registers the DAO under its entity class. clear() empties those
 * four identity scopes, and the getters return the DAOs built once in the constructor.
 */
package com.lanrivel.watchbar.tv.common.greendao;

import com.lanrivel.watchbar.tv.bean.ADEntity;
import com.lanrivel.watchbar.tv.bean.DownloadAppEntity;
import com.lanrivel.watchbar.tv.bean.DownloadVODEntity;
import com.lanrivel.watchbar.tv.bean.VOD;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session config copies; each one holds the identity scope that clear() empties.
     */
    private final DaoConfig aDEntityDaoConfig;
    private final DaoConfig downloadAppEntityDaoConfig;
    private final DaoConfig downloadVODEntityDaoConfig;
    private final DaoConfig vODDaoConfig;

    private final ADEntityDao aDEntityDao;
    private final DownloadAppEntityDao downloadAppEntityDao;
    private final DownloadVODEntityDao downloadVODEntityDao;
    private final VODDao vODDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // clone() gives this session its own config, so initIdentityScope acts on the copy and not
        // on the map entry; a map without this DAO class makes get return null and this line throw
        // NullPointerException.
        aDEntityDaoConfig = daoConfigMap.get(ADEntityDao.class).clone();
        aDEntityDaoConfig.initIdentityScope(type);

        downloadAppEntityDaoConfig = daoConfigMap.get(DownloadAppEntityDao.class).clone();
        downloadAppEntityDaoConfig.initIdentityScope(type);

        downloadVODEntityDaoConfig = daoConfigMap.get(DownloadVODEntityDao.class).clone();
        downloadVODEntityDaoConfig.initIdentityScope(type);

        vODDaoConfig = daoConfigMap.get(VODDao.class).clone();
        vODDaoConfig.initIdentityScope(type);

        // Each DAO is built on the config prepared above, so it uses the identity scope just set
        // up.
        aDEntityDao = new ADEntityDao(aDEntityDaoConfig, this);
        downloadAppEntityDao = new DownloadAppEntityDao(downloadAppEntityDaoConfig, this);
        downloadVODEntityDao = new DownloadVODEntityDao(downloadVODEntityDaoConfig, this);
        vODDao = new VODDao(vODDaoConfig, this);

        // Registering maps the entity class to its DAO so the session's generic calls for that
        // class reach it.
        registerDao(ADEntity.class, aDEntityDao);
        registerDao(DownloadAppEntity.class, downloadAppEntityDao);
        registerDao(DownloadVODEntity.class, downloadVODEntityDao);
        registerDao(VOD.class, vODDao);
    }
    
    /**
     * Only cached entity objects are dropped; database rows stay as they are.
     */
    public void clear() {
        aDEntityDaoConfig.getIdentityScope().clear();
        downloadAppEntityDaoConfig.getIdentityScope().clear();
        downloadVODEntityDaoConfig.getIdentityScope().clear();
        vODDaoConfig.getIdentityScope().clear();
    }

    public ADEntityDao getADEntityDao() {
        return aDEntityDao;
    }

    public DownloadAppEntityDao getDownloadAppEntityDao() {
        return downloadAppEntityDao;
    }

    public DownloadVODEntityDao getDownloadVODEntityDao() {
        return downloadVODEntityDao;
    }

    public VODDao getVODDao() {
        return vODDao;
    }

}
