/*
 * Wraps one DatabaseUtils2.writeServices call so it can run wherever a Callable is accepted; every
 * argument is captured once in final fields at construction.
 */
package melnelin;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.concurrent.Callable;

/**
 * Runs DatabaseUtils2.writeServices with the service list, three daos and resetFlag, passed in
 * constructor order; call always returns null.
 */
final class CompositeRecordSaveTask implements Callable {
    /**
     * Arguments go on by position, so swapping two daos here changes which dao writeServices uses
     * for each role.
     */
    CompositeRecordSaveTask(ServiceList compositeRecord, Dao primaryDao, Dao secondDao, Dao thirdDao, boolean resetFlag) {
        this.source = compositeRecord;
        this.primaryDao = primaryDao;
        this.secondDao = secondDao;
        this.thirdDao = thirdDao;
        this.flag = resetFlag;
    }

    @Override
    public Object call() throws SQLException {
        // call only forwards to execute, which may also be run directly.
        return execute();
    }

    public Void execute() throws SQLException {
        DatabaseUtils2.writeServices(source, primaryDao, secondDao, thirdDao, flag);
        return null;
    }

    private final ServiceList source;
    private final Dao primaryDao;
    private final Dao secondDao;
    private final Dao thirdDao;
    private final boolean flag;
}
