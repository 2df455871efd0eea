/*
 * Callable that deletes every row of one table through ORMLite, leaving the table itself in place.
 * It gets the table's DAO from the helper and passes the DAO's connection source and data class to
 * TableUtils.clearTable. call returns null, and any SQLException propagates to whoever runs the
 * task.
 */
package melnelin;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;
import com.torrelio.data.db.DatabaseObject;

import java.sql.SQLException;
import java.util.concurrent.Callable;

class ClearTableTask implements Callable {
    final DatabaseHelper helper;
    final DatabaseObject databaseObject;

    ClearTableTask(DatabaseHelper helper, DatabaseObject databaseObject) {
        this.helper = helper;
        this.databaseObject = databaseObject;
    }

    @Override
    public Object call() throws SQLException {
        return this.clearTable();
    }

    public Void clearTable() throws SQLException {
        Dao dao = this.helper.getTableDao(this.databaseObject);
        TableUtils.clearTable(dao.getConnectionSource(), dao.getDataClass());
        return null;
    }
}
