package melnelin;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Hands the list and three daos to DatabaseUtils2.writeIdentityGroups in constructor order; call always
 * returns null, and errors arrive as SQLException.
 */
final class QuadDaoSaveTask implements Callable {
    QuadDaoSaveTask(List list, Dao dao, Dao dao1, Dao dao2) {
        items = list;
        primaryDao = dao;
        secondDao = dao1;
        thirdDao = dao2;
    }

    @Override
    public Object call() throws SQLException {
        return execute();
    }

    public Void execute() throws SQLException {
        DatabaseUtils2.writeIdentityGroups(items, primaryDao, secondDao, thirdDao);
        return null;
    }

    private final List items;
    private final Dao primaryDao;
    private final Dao secondDao;
    private final Dao thirdDao;
}
