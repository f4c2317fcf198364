/*
 * Builds one DAO per history table for a session. Each DAO gets its own copy of the master's
 * config, so sessions do not share identity caches. Both DAOs are registered so that session-level
 * calls find a DAO from the entity class.
 */
package com.obtatra.xf.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.obtatra.xf.entity.LanguageHistory;
import com.obtatra.xf.entity.TalkHistory;

/**
 * Holds one DAO per entity type, each with its identity scope.
 */
public class DaoSession extends AbstractDaoSession {

    private final LanguageHistoryDao languageHistoryDao;
    private final TalkHistoryDao talkHistoryDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning gives this session its own config and cache; if DaoMaster had not registered the
        // class, get would return null and clone would throw.
        DaoConfig languageHistoryDaoConfig = daoConfigMap.get(LanguageHistoryDao.class).clone();
        languageHistoryDaoConfig.initIdentityScope(type);
        DaoConfig talkHistoryDaoConfig = daoConfigMap.get(TalkHistoryDao.class).clone();
        talkHistoryDaoConfig.initIdentityScope(type);

        languageHistoryDao = new LanguageHistoryDao(languageHistoryDaoConfig, this);
        talkHistoryDao = new TalkHistoryDao(talkHistoryDaoConfig, this);

        // Registering lets generic session calls such as insert or delete pick the DAO from the
        // entity's class.
        registerDao(LanguageHistory.class, languageHistoryDao);
        registerDao(TalkHistory.class, talkHistoryDao);
    }

    public LanguageHistoryDao getLanguageHistoryDao() {
        return languageHistoryDao;
    }

    public TalkHistoryDao getTalkHistoryDao() {
        return talkHistoryDao;
    }
}
