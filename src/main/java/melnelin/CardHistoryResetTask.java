/*
 * Empties the CardToCardHistory table through the dao's connection source, then passes the list to
 * DatabaseUtils2.createAll; call returns null.
 */
package melnelin;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;
import com.torrelio.data.dto.CardToCardHistory;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

final class CardHistoryResetTask implements Callable<Object> {
    CardHistoryResetTask(Dao dao, List list) {
        this.dao = dao;
        this.items = list;
    }

    @Override
    public Object call() throws SQLException {
        // The table cleared is always CardToCardHistory's, whatever class the dao maps, and
        // clearing must come before createAll or the new rows would be wiped.
        TableUtils.clearTable(dao.getConnectionSource(), CardToCardHistory.class);
        DatabaseUtils2.createAll(dao, items);
        return null;
    }

    private final Dao dao;
    private final List items;
}
