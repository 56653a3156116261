/*
 * A greenDAO session for TerminalPositionsBean alone: the constructor builds that entity's DAO
 * from the caller's config map and registers it by entity class, so the session's generic entity
 * calls reach it.
 */
package com.torvenix.core.db;

import com.torvenix.sdk.http.bean.MessageCenter.TerminalPositionsBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final TerminalPositionsBeanDao terminalPositionsBeanDao;

    public DaoSession(Database db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // The config is cloned so that the identity scope set next stays with this session and
        // does not change the caller's map; a map without this key makes get return null and the
        // clone call throw.
        DaoConfig terminalPositionsBeanDaoConfig = daoConfigMap.get(TerminalPositionsBeanDao.class).clone();
        terminalPositionsBeanDaoConfig.initIdentityScope(type);
        terminalPositionsBeanDao = new TerminalPositionsBeanDao(terminalPositionsBeanDaoConfig, this);
        registerDao(TerminalPositionsBean.class, terminalPositionsBeanDao);
    }

    public TerminalPositionsBeanDao getTerminalPositionsBeanDao() {
        return terminalPositionsBeanDao;
    }
}
