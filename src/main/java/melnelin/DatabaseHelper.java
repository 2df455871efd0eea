/*
 * Opens the app's ORMLite-backed SQLite database at schema version 160. On first open it creates
 * every DatabaseObject table, and it hands upgrades to DatabaseVersionHandler. A failed upgrade or
 * a forced drop resets all catalog timestamps to -1 and rebuilds the tables empty in one
 * transaction, and a failed create or clear sets the first-run flag. It can also copy a prebuilt
 * gzip database from assets over the database file, and it offers typed DAOs and single-table
 * clears per DatabaseObject.
 */
package melnelin;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.common.io.ByteStreams;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.torrelio.PreferencesManager;
import com.torrelio.PreferencesManager.Catalog;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.db.DatabaseObject;
import com.torrelio.data.db.DatabaseVersionHandler;
import com.torrelio.data.db.ForceDropException;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.zip.GZIPInputStream;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String logTag = DatabaseHelper.class.getSimpleName();
    private final PreferencesManager preferences;
    private final DatabaseVersionHandler versionHandler;

    public DatabaseHelper(Context context) {
        // The platform compares 160 with the stored version to decide whether onCreate, onUpgrade
        // or onDowngrade runs.
        super(context, getDatabaseFilePath(), null, 160);
        this.preferences = MelneLinApplication.getPreferencesManager();
        this.versionHandler = new DatabaseVersionHandler(this.preferences);
        // preferences and versionHandler must be assigned before this call, because opening can
        // run onCreate or onUpgrade, and both use those fields.
        getWritableDatabase();
    }


    private static String getDatabaseFilePath() {
        return MelneLinApplication.getContext().getDatabasePath("melnelin20.db").toString();
    }

    /**
     * Overwrites the database file with the decompressed asset. Both streams are closed even if
     * the copy throws, the output stream first.
     */
    public static void copyPrebuiltDatabase() throws IOException {
        InputStream is = new GZIPInputStream(MelneLinApplication.getContext().getAssets().open("melnelin20gz"));
        try {
            OutputStream databaseOutputStream = new FileOutputStream(getDatabaseFilePath());
            try {
                ByteStreams.copy(is, databaseOutputStream);
            } finally {
                databaseOutputStream.close();
            }
        } finally {
            is.close();
        }
    }

    void dropTables(DatabaseObject[] items) throws SQLException {
        for (DatabaseObject item : items) {
            // The true flag ignores drop errors, so a table that does not exist does not stop the
            // loop.
            TableUtils.dropTable(getConnectionSource(), item.getDtoClass(), true);
        }
    }

   void createTables(DatabaseObject[] items) throws SQLException {
        for (DatabaseObject item : items) {
            // Creation errors are not ignored: the first failure ends the loop, and later tables
            // are not created.
            TableUtils.createTable(getConnectionSource(), item.getDtoClass());
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            createTables(DatabaseObject.values());
        } catch (Exception e) {
            // A failed create is logged and marks the app as first run instead of failing the
            // open.
            Log.e(logTag, "Unable to create database", e);
            this.preferences.setFirstRun(true);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // Both Android and JDBC SQL exceptions are reported outside dev builds and logged.
            // They then take the same path as a forced drop: catalog timestamps are reset and all
            // data is cleared.
            this.versionHandler.upgrade(this, db, connectionSource, oldVersion, newVersion);
        } catch (android.database.SQLException ex) {
            if (!MelneLinApplication.isDevBuild()) {
                ErrorReporter.report(new Exception("Unable to upgrade database from " + oldVersion + " to " + newVersion + ", because " + ex.getMessage()));
            }
            Log.e(logTag, "Unable to upgrade database", ex);
            // Timestamps are reset together with the clear, so stored catalog timestamps do not
            // outlive the data that is being dropped.
            resetCatalogTimestamps();
            clearData();
        } catch (SQLException ex2) {
            if (!MelneLinApplication.isDevBuild()) {
                ErrorReporter.report(new Exception("Unable to upgrade database from " + oldVersion + " to " + newVersion + ", because " + ex2.getMessage()));
            }
            Log.e(logTag, "Unable to upgrade database", ex2);
            resetCatalogTimestamps();
            clearData();
        } catch (ForceDropException e) {
            resetCatalogTimestamps();
            clearData();
        }
    }

    private void resetCatalogTimestamps() {
        for (Catalog catalog : Catalog.values()) {
            MelneLinApplication.getPreferencesManager().setCatalogTimestamp(catalog, -1L);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Downgrades take the upgrade path, so the version handler receives an oldVersion larger
        // than newVersion.
        onUpgrade(db, oldVersion, newVersion);
    }

    public void clearData() {
        Log.d(logTag, "clearData");
        try {
            // Drop and create run as one transaction. A SQLException is logged and sets the
            // first-run flag.
            TransactionManager.callInTransaction(getConnectionSource(), new ClearDataCallable(this));
        } catch (SQLException e) {
            Log.e(logTag, "In DatabaseHelper.clearData(...): failed to clear data: ", e);
            this.preferences.setFirstRun(true);
        }
    }

    public <T, ID> Dao<T, ID> getTableDao(DatabaseObject dbObject) throws SQLException {
        // Returns ORMLite's DAO for the DTO class of the given DatabaseObject; the caller chooses
        // T and ID.
        return getDao((Class<T>) dbObject.getDtoClass());
    }

    public void clearTable(DatabaseObject dbObject) {
        try {
            // The single-table clear runs in a transaction. A failure is only logged, unlike
            // clearData, which also sets the first-run flag.
            TransactionManager.callInTransaction(getConnectionSource(), new ClearTableTask(this, dbObject));
        } catch (SQLException e) {
            Log.e(logTag, "Failed to clear table", e);
        }
    }
}
