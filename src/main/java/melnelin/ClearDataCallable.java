/*
 * Drops and recreates every table listed in DatabaseObject through the helper. It is packaged as a
 * Callable so that DatabaseHelper.clearData can run it inside one transaction.
 */
package melnelin;

import com.torrelio.data.db.DatabaseObject;

import java.sql.SQLException;
import java.util.concurrent.Callable;

class ClearDataCallable implements Callable {
    final DatabaseHelper helper;

    ClearDataCallable(DatabaseHelper databaseHelper) {
        this.helper = databaseHelper;
    }

    @Override
    public Object call() throws SQLException {
        return dropAndCreateTables();
    }

    public Void dropAndCreateTables() throws SQLException {
        // Tables are dropped first so that each one is created again empty.
        this.helper.dropTables(DatabaseObject.values());
        this.helper.createTables(DatabaseObject.values());
        return null;
    }
}
