/*
 * Makes the row with the given id the single default source: first clears defaultSource wherever
 * it is true, then sets it on that row.
 */
package melnelin;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.concurrent.Callable;

final class SetDefaultSourceTask implements Callable {
    SetDefaultSourceTask(Dao dao, long l) {
        this.dao = dao;
        id = l;
    }

    @Override
    public Object call() throws SQLException {
        return execute();
    }

    public Void execute() throws SQLException {
        UpdateBuilder updateBuilder = dao.updateBuilder();
        // Clearing first leaves at most one default; if no row has the id, the second update
        // matches nothing and no row stays default.
        updateBuilder.updateColumnValue("defaultSource", false).where().eq("defaultSource", true);
        updateBuilder.update();
        UpdateBuilder updateBuilder1 = dao.updateBuilder();
        updateBuilder1.updateColumnValue("defaultSource", true).where().eq("id", id);
        updateBuilder1.update();
        return null;
    }

    private final Dao dao;
    private final long id;
}
