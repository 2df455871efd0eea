package melnelin;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Passes all seven constructor arguments, in the same order, to DatabaseUtils2.writeMdmStatements; call
 * always returns null, and SQLException propagates unchanged to whoever runs it.
 */
final class SevenArgSyncTask implements Callable<Object> {
    SevenArgSyncTask(List list, String s, boolean z, Dao keyFromDao, Dao dao1, Dao dao2, Dao dao3) {
        this.items = list;
        this.name = s;
        this.flag = z;
        this.primaryDao = keyFromDao;
        this.secondDao = dao1;
        this.thirdDao = dao2;
        this.fourthDao = dao3;
    }

    @Override
    public Object call() throws SQLException {
        DatabaseUtils2.writeMdmStatements(items, name, flag, primaryDao, secondDao, thirdDao, fourthDao);
        return null;
    }

    private final List items;
    private final String name;
    private final boolean flag;
    private final Dao primaryDao;
    private final Dao secondDao;
    private final Dao thirdDao;
    private final Dao fourthDao;
}
