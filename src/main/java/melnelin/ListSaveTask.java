package melnelin;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs DatabaseUtils2.writeUserContacts with the dao and list; any SQLException passes straight to the
 * caller.
 */
final class ListSaveTask implements Callable {
    ListSaveTask(Dao dao, List list) {
        this.dao = dao;
        items = list;
    }

    @Override
    public Object call() throws SQLException {
        return execute();
    }

    public Void execute() throws SQLException {
        DatabaseUtils2.writeUserContacts(dao, items);
        return null;
    }

    private final Dao dao;
    private final List items;
}
