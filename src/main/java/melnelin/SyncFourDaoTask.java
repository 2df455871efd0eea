package melnelin;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs DatabaseUtils2.writeUserPayments with the list and four daos in constructor order; swapping daos
 * changes which table each write reaches.
 */
final class SyncFourDaoTask implements Callable {
    SyncFourDaoTask(List list, Dao dao, Dao dao1, Dao dao2, Dao dao3) {
        items = list;
        primaryDao = dao;
        secondDao = dao1;
        thirdDao = dao2;
        fourthDao = dao3;
    }

    @Override
    public Object call() throws SQLException {
        return execute();
    }

    public Void execute() throws SQLException {
        DatabaseUtils2.writeUserPayments(items, primaryDao, secondDao, thirdDao, fourthDao);
        return null;
    }

    private final List items;
    private final Dao primaryDao;
    private final Dao secondDao;
    private final Dao thirdDao;
    private final Dao fourthDao;
}
