package melnelin;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.concurrent.Callable;

/**
 * Runs DatabaseUtils2.writeServiceProviders with the service catalog and two daos, passed in
 * constructor order; call always returns null.
 */
final class LinkedRecordSaveTask implements Callable {
    LinkedRecordSaveTask(ServiceCatalog linkedRecord, Dao dao, Dao dao1) {
        this.source = linkedRecord;
        primaryDao = dao;
        secondDao = dao1;
    }

    @Override
    public Object call() throws SQLException {
        return execute();
    }

    public Void execute() throws SQLException {
        DatabaseUtils2.writeServiceProviders(source, primaryDao, secondDao);
        return null;
    }

    private final ServiceCatalog source;
    private final Dao primaryDao;
    private final Dao secondDao;
}
