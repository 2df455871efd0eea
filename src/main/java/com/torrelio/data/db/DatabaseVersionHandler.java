/*
 * Upgrades a stored SQLite schema from an older app database version, using ORMLite table
 * utilities for DTO-mapped tables and raw SQL for everything else. upgrade walks a fixed ladder of
 * version thresholds, and every block whose threshold is above oldVersion runs, in ascending
 * order, so a database several versions behind gets each intermediate change. Blocks add columns,
 * create, clear, drop, recreate or rebuild tables, move rows, and write "0" as the stored version
 * of some catalogs in the KeyValue table. The helpers share only the SQLiteDatabase and
 * ConnectionSource passed in, and the preferences object is touched by a single step.
 */
package com.torrelio.data.db;

import static com.torrelio.data.db.ColumnType.BOOLEAN;
import static com.torrelio.data.db.DatabaseObject.*;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.j256.ormlite.table.TableUtils;
import com.torrelio.PreferencesManager;
import com.torrelio.PreferencesManager.Catalog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import melnelin.DatabaseHelper;
import melnelin.DatabaseUtils2;
import melnelin.SqlListQuoter;

public class DatabaseVersionHandler {
    /**
     * Only the version 118 step uses this, to reset the last entry time to 0.
     */
    private PreferencesManager preferences;

    public DatabaseVersionHandler(PreferencesManager preferences) {
        this.preferences = preferences;
    }

    /**
     * Blocks are not else-branches: a database at version 150 runs the 151 through 160 blocks one
     * after another. New steps must be appended at the end with the next threshold, and earlier
     * ones left unchanged, because databases already past a threshold never run it again.
     */
    public void upgrade(DatabaseHelper databaseHelper,
                        SQLiteDatabase db,
                        ConnectionSource connectionSource,
                        int oldVersion,
                        int newVersion) throws ForceDropException, SQLException {
        // newVersion is used only for this check. Which steps run depends on oldVersion alone.
        if (newVersion < oldVersion) {
            throw new SQLException(String.format("oldVersion is greater than newVersion, %d > %d",
                    oldVersion, newVersion));
        }
        // Below 95 there is no supported path, so the upgrade fails before any change is made.
        if (oldVersion < 95) {
            throw new SQLException(String.format("Too old version: %d", oldVersion));
        }

        // clearTable deletes the rows but keeps the schema. recreateTable loses both rows and the
        // old schema. rebuildTable keeps the rows whose columns still exist.
        if (oldVersion < 96) {
            TableUtils.clearTable(connectionSource, Bin.getDtoClass());
        }

        if (oldVersion < 97) {
            recreateTable(connectionSource, PromoCodeAchievement.getDtoClass());
            // PromoCode has no DTO here, so it is dropped by name. IF EXISTS keeps this step from
            // failing when the table is already gone.
            db.execSQL("DROP TABLE IF EXISTS 'PromoCode'");
        }

        if (oldVersion < 98) {
            // Existing rows get the default, so every current profile starts with this flag set to
            // 1.
            addColumn(db, connectionSource, UserProfile, "pushEnabled", BOOLEAN, "DEFAULT 1");
        }

        if (oldVersion < 99) {
            recreateTable(connectionSource, Bin.getDtoClass());
        }

        if (oldVersion < 100) {
            addColumn(db, connectionSource, UserProfile, "cardBalanceEnabled", BOOLEAN, "DEFAULT 1");
            TableUtils.createTable(connectionSource, SmsCardBalance.getDtoClass());
        }

        if (oldVersion < 101) {
            TableUtils.createTable(connectionSource, SmsRegex.getDtoClass());
        }

        if (oldVersion < 102) {
            addColumn(db, connectionSource, UserProfile, "mdmCardActivated", BOOLEAN, "DEFAULT 0");
        }

        if (oldVersion < 103) {
            TableUtils.clearTable(connectionSource, OperatorCodeRange.getDtoClass());
        }

        if (oldVersion < 104) {
            rebuildTable(db, connectionSource, Card.getDtoClass());
        }

        if (oldVersion < 105) {
            addColumn(db, connectionSource, ServiceParameter, "editable", BOOLEAN, "DEFAULT 1");
            // Rewrites serviceId from a Services dbId to the matching Services id. Rows with no
            // match become NULL, and the next statement deletes them, so it must run after this
            // one.
            db.execSQL("UPDATE ServiceParameter SET serviceId=(SELECT id FROM Services WHERE Services.dbId=ServiceParameter.serviceId)");
            db.execSQL("DELETE FROM ServiceParameter WHERE serviceId IS NULL");

            addColumn(db, connectionSource, Service, "multiStep", BOOLEAN, "DEFAULT 0");
            // The rebuild runs after multiStep is added, so the copied rows keep that column's
            // values. It still goes through the rename, create and copy path in case the DTO
            // mapping differs.
            rebuildTable(db, connectionSource, Service.getDtoClass());

            // Removes values whose parameter row no longer exists, for example ones orphaned by
            // the delete above, before new columns are added to the table.
            db.execSQL("DELETE FROM ServiceParameterValue WHERE NOT EXISTS (SELECT * FROM ServiceParameter WHERE ServiceParameter.dbId=ServiceParameterValue.parameterId)");
            // With no default, rows that already exist hold NULL in the new column.
            addColumn(db, connectionSource, ServiceParameterValue, "order", ColumnType.INTEGER);
            addColumn(db, connectionSource, ServiceParameterValue, "subValue", ColumnType.VARCHAR);

            TableUtils.createTable(connectionSource, MultiStepSrvShortCheck.getDtoClass());
            TableUtils.createTable(connectionSource, MultiStepSrvNameValue.getDtoClass());
            TableUtils.createTable(connectionSource, MultiStepSrvParams.getDtoClass());
            TableUtils.createTable(connectionSource, MultiStepSrvParameterValue.getDtoClass());
        }

        if (oldVersion < 106) {
            rebuildTable(db, connectionSource, UserOperationReport.getDtoClass());
        }

        if (oldVersion < 107) {
            addColumn(db, connectionSource, UserOperationReportParameter, "hidden", BOOLEAN, "DEFAULT 0");
        }

        if (oldVersion < 108) {
            TableUtils.createTable(connectionSource, MelnelinSettings.getDtoClass());
        }

        if (oldVersion < 109) {
            TableUtils.createTable(connectionSource, SmsBank.getDtoClass());
            TableUtils.createTable(connectionSource, SmsOperation.getDtoClass());
            rebuildTable(db, connectionSource, SmsRegex.getDtoClass());
        }

        if (oldVersion < 110) {
            rebuildTable(db, connectionSource, UserOperationReport.getDtoClass());
        }

        if (oldVersion < 111) {
            TableUtils.createTable(connectionSource, MdmFormParameter.getDtoClass());
            TableUtils.createTable(connectionSource, MdmFormParameterValue.getDtoClass());

            addColumn(db, connectionSource, ServiceParameter, "value", ColumnType.VARCHAR);
            TableUtils.createTable(connectionSource, KeyValue.getDtoClass());

            // Each Versions row becomes a KeyValue row keyed as "Versions." plus the catalog name,
            // with the version cast to text. For example, catalog "Services" at localVersion 7
            // becomes key "Versions.Services" with value "7". resetCatalogVersion later writes to
            // the same key shape.
            db.execSQL("INSERT INTO KeyValue (`key`, `value`) SELECT 'Versions.' || `catalog`, cast (`localVersion` as TEXT) FROM Versions");
            db.execSQL("INSERT INTO KeyValue (`key`, `value`) SELECT 'Preferences.vendor', `vendor` FROM Preferences");
            // The old tables are dropped only after both copies, because dropping first would lose
            // the stored versions and vendor.
            db.execSQL("DROP TABLE IF EXISTS Versions");
            db.execSQL("DROP TABLE IF EXISTS Preferences");

            TableUtils.createTable(connectionSource, MdmFormCity.getDtoClass());
        }

        if (oldVersion < 112) {
            TableUtils.createTable(connectionSource, UserTerminalParam.getDtoClass());
        }

        if (oldVersion < 113) {
            //Invalidate BINs
            TableUtils.clearTable(connectionSource, Bin.getDtoClass());
            // Same effect as resetCatalogVersion for the SmsRegexes catalog, written inline.
            DatabaseUtils2.saveKeyValueWith(databaseHelper.getTableDao(KeyValue), "Versions.", Catalog.SmsRegexes.name(), "0");
        }

        if (oldVersion < 114) {
            addColumn(db, connectionSource, ServiceParameter, "jsValidatorBody", ColumnType.VARCHAR);
            addColumn(db, connectionSource, MdmFormParameter, "jsValidatorBody", ColumnType.VARCHAR);
            addColumn(db, connectionSource, MultiStepSrvParams, "jsValidatorBody", ColumnType.VARCHAR);
            addColumn(db, connectionSource, IdentityField, "jsValidatorBody", ColumnType.VARCHAR);
        }

        if (oldVersion < 115) {
            TableUtils.createTable(connectionSource, CardExtension.getDtoClass());
            TableUtils.createTable(connectionSource, MdmStatement.getDtoClass());
        }

        if (oldVersion < 116) {
            // Writes "0" as the Services catalog version, so the stored catalog counts as version
            // 0.
            resetCatalogVersion(databaseHelper, Catalog.Services);
        }

        if (oldVersion < 117) {
            addColumn(db, connectionSource, Card, "hasKpToken", BOOLEAN, "DEFAULT 0");
        }

        if (oldVersion < 118) {
            addColumn(db, connectionSource, CardExtension, "blockedAmount", ColumnType.VARCHAR);
            preferences.setLastEntryTime(0L);
        }

        if (oldVersion < 119) {
            addColumn(db, connectionSource, ServiceParameter, "errorRegexpKey", ColumnType.VARCHAR);
            addColumn(db, connectionSource, ServiceParameter, "runtimeRegexp", ColumnType.VARCHAR);
            addColumn(db, connectionSource, ServiceParameter, "errorRuntimeRegexpKey", ColumnType.VARCHAR);
            resetCatalogVersion(databaseHelper, Catalog.Services);
        }

        if (oldVersion < 120) {
            // Any database older than 120 first runs every earlier block and then throws here, so
            // the blocks below run only for databases already at 120 or later. What happens to the
            // database after this is up to the caller.
            throw new ForceDropException("Drop db because skip column definition from 111 version");
        }

        if (oldVersion < 121) {
            TableUtils.createTable(connectionSource, CardDetailsParameter.getDtoClass());
        }

        if (oldVersion < 122) {
            addColumn(db, connectionSource, CardExtension, "enPayDescription", ColumnType.VARCHAR);
            addColumn(db, connectionSource, CardExtension, "ruPayDescription", ColumnType.VARCHAR);
        }

        if (oldVersion < 123) {
            addColumn(db, connectionSource, UserProfile, "monthOperationLimitIn", ColumnType.VARCHAR);
            addColumn(db, connectionSource, UserProfile, "monthOperationLimitOut", ColumnType.VARCHAR);
            addColumn(db, connectionSource, UserProfile, "melnelinBalanceLimit", ColumnType.VARCHAR);
        }

        if (oldVersion < 124) {
            TableUtils.createTable(connectionSource, ThresholdPaymentConfiguration.getDtoClass());
            TableUtils.createTable(connectionSource, UserThresholdPaymentConfiguration.getDtoClass());
            // The version 125 block rebuilds the same table again. A database at version 124 skips
            // this one and runs only that later rebuild.
            rebuildTable(db, connectionSource, UserPayment.getDtoClass());
        }

        if (oldVersion < 125) {
            rebuildTable(db, connectionSource, UserPayment.getDtoClass());
            rebuildTable(db, connectionSource, ServicesCategory.getDtoClass());
        }

        if (oldVersion < 126) {
            addColumn(db, connectionSource, Service, "amountRegexp", ColumnType.VARCHAR);
            addColumn(db, connectionSource, Service, "amountRegexpErrorKey", ColumnType.VARCHAR);
        }

        if (oldVersion < 127) {
            addColumn(db, connectionSource, PromoCodeAchievement, "postText", ColumnType.VARCHAR);
        }

        if (oldVersion < 128) {
            TableUtils.createTable(connectionSource, MdmLinkedReportParameter.getDtoClass());
            TableUtils.createTable(connectionSource, MdmLinkedReport.getDtoClass());
            rebuildTable(db, connectionSource, MdmStatement.getDtoClass());
        }

        if (oldVersion < 129) {
            recreateTable(connectionSource, ThresholdPaymentConfiguration.getDtoClass());
            resetCatalogVersion(databaseHelper, Catalog.ThresholdInfo);
        }

        if (oldVersion < 130) {
            addColumn(db, connectionSource, UserProfile, "supportKey", ColumnType.VARCHAR);
        }

        if (oldVersion < 131) {
            db.execSQL("DROP TABLE IF EXISTS NewsFeedEntry");
        }

        if (oldVersion < 132) {
            db.execSQL("DROP TABLE IF EXISTS RecentOperationReportParameters");
            db.execSQL("DROP TABLE IF EXISTS RecentOperationReports");
        }

        if (oldVersion < 133) {
            // Clears the bankLogo of every card row without touching the other columns.
            db.execSQL("UPDATE Cards SET bankLogo=NULL");
        }

        if (oldVersion < 134) {
            TableUtils.clearTable(connectionSource, MdmStatement.getDtoClass());
            TableUtils.clearTable(connectionSource, MdmLinkedReport.getDtoClass());
            TableUtils.clearTable(connectionSource, MdmLinkedReportParameter.getDtoClass());
        }

        if (oldVersion < 135) {
            addColumn(db, connectionSource, UserProfile, "totalMonthOperationLimitOut", ColumnType.VARCHAR);
            addColumn(db, connectionSource, UserProfile, "identificationStatus", ColumnType.VARCHAR);
            addColumn(db, connectionSource, IdentityField, "editable", BOOLEAN, "DEFAULT 1");
            TableUtils.createTable(connectionSource, IdentificationTemporaryParameters.getDtoClass());
        }

        if (oldVersion < 136) {
            TableUtils.clearTable(connectionSource, Bin.getDtoClass());
            TableUtils.createTable(connectionSource, BonusMerchant.getDtoClass());
        }

        if (oldVersion < 137) {
            TableUtils.createTable(connectionSource, MdmBonusPlus.getDtoClass());
            TableUtils.createTable(connectionSource, MasterCardDiscount.getDtoClass());
        }

        if (oldVersion < 138) {
            TableUtils.createTable(connectionSource, InAppAd.getDtoClass());
        }

        if (oldVersion < 139) {
            // Passing true to dropTable ignores errors, so a missing table does not stop the
            // upgrade. The table comes back through createTableIfNotExists in the version 144
            // block.
            TableUtils.dropTable(connectionSource, CommissionRule.getDtoClass(), true);
            recreateTable(connectionSource, Commission.getDtoClass());
            resetCatalogVersion(databaseHelper, Catalog.Commissions);
            rebuildTable(db, connectionSource, Service.getDtoClass());
        }

        if (oldVersion < 140) {
            addColumn(db, connectionSource, Card, "colorStart", ColumnType.INTEGER);
            // Fills the new column from the existing color value, so cards keep their current
            // colour instead of getting NULL.
            db.execSQL("UPDATE Cards SET colorStart=color");

            addColumn(db, connectionSource, CardToCardHistory, "colorStart", ColumnType.INTEGER);
            db.execSQL("UPDATE CardHistory SET colorStart=color");

            // A full recreate, so the stored BIN rows are lost.
            recreateTable(connectionSource, Bin.getDtoClass());
        }

        if (oldVersion < 141) {
            db.execSQL("DROP TABLE IF EXISTS Icons");
        }

        if (oldVersion < 142) {
            TableUtils.createTable(connectionSource, Faq.getDtoClass());
        }

        if (oldVersion < 143) {
            TableUtils.createTable(connectionSource, UserCommissionReport.getDtoClass());
            TableUtils.createTable(connectionSource, MdmLinkedCommissionReport.getDtoClass());

            // These two report tables lose their rows and old schema, and their parameter tables
            // are emptied in the same block, so no parameter rows are left without a report.
            recreateTable(connectionSource, UserOperationReport.getDtoClass());
            recreateTable(connectionSource, MdmLinkedReport.getDtoClass());

            TableUtils.clearTable(connectionSource, UserOperationReportParameter.getDtoClass());
            TableUtils.clearTable(connectionSource, MdmLinkedReportParameter.getDtoClass());
        }

        if (oldVersion < 144) {
            // Unlike createTable, this does not fail if the table already exists, for example one
            // created by an earlier run of this block.
            TableUtils.createTableIfNotExists(connectionSource, CommissionRule.getDtoClass());
            TableUtils.clearTable(connectionSource, Commission.getDtoClass());
            resetCatalogVersion(databaseHelper, Catalog.Commissions);
        }

        if (oldVersion < 145) {
            recreateTable(connectionSource, MdmFormCity.getDtoClass());
            resetCatalogVersion(databaseHelper, Catalog.MdmFormCities);
        }

        if (oldVersion < 146) {
            addColumn(db, connectionSource, UserOperationReportParameter, "subValue", ColumnType.VARCHAR);
            addColumn(db, connectionSource, MdmLinkedReportParameter, "subValue", ColumnType.VARCHAR);
            addColumn(db, connectionSource, CardDetailsParameter, "subValue", ColumnType.VARCHAR);
        }

        if (oldVersion < 147) {
            // BOOLEAN with no default leaves existing rows NULL, unlike the DEFAULT 0 and DEFAULT
            // 1 columns above.
            addColumn(db, connectionSource, ServiceParameter, "isMain", BOOLEAN);
            addColumn(db, connectionSource, MdmFormParameter, "isMain", BOOLEAN);
            addColumn(db, connectionSource, MultiStepSrvParams, "isMain", BOOLEAN);
            addColumn(db, connectionSource, CardDetailsParameter, "isMain", BOOLEAN);
            addColumn(db, connectionSource, MdmLinkedReportParameter, "isMain", BOOLEAN);
            addColumn(db, connectionSource, UserOperationReportParameter, "isMain", BOOLEAN);
        }

        if (oldVersion < 148) {
            // Uses createTableIfNotExists so that a table that already exists does not make the
            // step fail.
            TableUtils.createTableIfNotExists(connectionSource, MdmMerchantCategory.getDtoClass());
            addColumn(db, connectionSource, MdmStatement, "merchantPatternId", ColumnType.INTEGER);
            addColumn(db, connectionSource, MdmStatement, "merchantCategoryId", ColumnType.INTEGER);
        }

        if (oldVersion < 149) {
            addColumn(db, connectionSource, Card, "firstPaymentDate", ColumnType.INTEGER);
        }

        if (oldVersion < 150) {
            addColumn(db, connectionSource, Card, "customName", ColumnType.VARCHAR);
            addColumn(db, connectionSource, CardToCardHistory, "customName", ColumnType.VARCHAR);
        }

        if (oldVersion < 151) {
            addColumn(db, connectionSource, MasterCardDiscount, "groupOrder", ColumnType.INTEGER);
            addColumn(db, connectionSource, MasterCardDiscount, "groupTitle", ColumnType.VARCHAR);
            addColumn(db, connectionSource, MasterCardDiscount, "backUrl", ColumnType.VARCHAR);
            addColumn(db, connectionSource, MasterCardDiscount, "backDefaultColor", ColumnType.INTEGER);
            resetCatalogVersion(databaseHelper, Catalog.MasterCardDiscounts);
        }

        if (oldVersion < 152) {
            addColumn(db, connectionSource, CardToCardHistory, "panHash", ColumnType.VARCHAR);
            db.execSQL("UPDATE Services SET cat=133688098 where id=515356384 or id=520814103");
        }

        if (oldVersion < 153) {
            TableUtils.createTableIfNotExists(connectionSource, Insurance.getDtoClass());
            TableUtils.createTableIfNotExists(connectionSource, InsuranceType.getDtoClass());
            TableUtils.createTableIfNotExists(connectionSource, InsuranceVariant.getDtoClass());
        }

        if (oldVersion < 154) {
            addColumn(db, connectionSource, ServicesCategory, "isTop", ColumnType.BOOLEAN);
            addColumn(db, connectionSource, ServicesCategory, "isHideDuplicate", ColumnType.BOOLEAN);
            addColumn(db, connectionSource, ServicesCategory, "topOrder", ColumnType.INTEGER);
            addColumn(db, connectionSource, ServicesCategory, "topIconUrl", ColumnType.VARCHAR);
        }

        if (oldVersion < 155) {
            addColumn(db, connectionSource, ServiceParameter, "autocompleteMinChars", ColumnType.INTEGER);
            addColumn(db, connectionSource, ServiceParameter, "autocompleteDelay", ColumnType.INTEGER);
            addColumn(db, connectionSource, ServiceParameter, "autocompleteSource", ColumnType.VARCHAR);
            addColumn(db, connectionSource, ServiceParameter, "autocompleteInsertTo", ColumnType.VARCHAR);

            addColumn(db, connectionSource, MdmFormParameter, "autocompleteMinChars", ColumnType.INTEGER);
            addColumn(db, connectionSource, MdmFormParameter, "autocompleteDelay", ColumnType.INTEGER);
            addColumn(db, connectionSource, MdmFormParameter, "autocompleteSource", ColumnType.VARCHAR);
            addColumn(db, connectionSource, MdmFormParameter, "autocompleteInsertTo", ColumnType.VARCHAR);

            addColumn(db, connectionSource, MultiStepSrvParams, "autocompleteMinChars", ColumnType.INTEGER);
            addColumn(db, connectionSource, MultiStepSrvParams, "autocompleteDelay", ColumnType.INTEGER);
            addColumn(db, connectionSource, MultiStepSrvParams, "autocompleteSource", ColumnType.VARCHAR);
            addColumn(db, connectionSource, MultiStepSrvParams, "autocompleteInsertTo", ColumnType.VARCHAR);
        }

        if (oldVersion < 156) {
            addColumn(db, connectionSource, Service, "iconUrl", ColumnType.VARCHAR);
        }

        if (oldVersion < 157) {
            addColumn(db, connectionSource, Insurance, "paymentId", ColumnType.INTEGER);
            addColumn(db, connectionSource, Insurance, "variantId", ColumnType.INTEGER);
        }

        if (oldVersion < 158) {
            addColumn(db, connectionSource, ServiceParameter, "group", ColumnType.VARCHAR);
            addColumn(db, connectionSource, MdmFormParameter, "group", ColumnType.VARCHAR);
            addColumn(db, connectionSource, MultiStepSrvParams, "group", ColumnType.VARCHAR);
        }

        if (oldVersion < 159) {
            addColumn(db, connectionSource, ServicesCategory, "topIcon", ColumnType.VARCHAR);
            addColumn(db, connectionSource, ServicesCategory, "picUrl", ColumnType.VARCHAR);
            // Clears the old icon URLs and then resets the ServiceGroups catalog version, which
            // sets its stored version to 0.
            db.execSQL("UPDATE ServicesCategories SET topIconUrl=NULL");
            resetCatalogVersion(databaseHelper, Catalog.ServiceGroups);
        }

        if (oldVersion < 160) {
            addColumn(db, connectionSource, CardToCardHistory, "order", ColumnType.INTEGER);
        }
    }

    /**
     * Drops the table with errors ignored, so a missing table is fine, then creates it from the
     * DTO mapping. All rows are lost.
     */
    private void recreateTable(ConnectionSource connectionSource, Class<?> dtoClass) throws SQLException {
        TableUtils.dropTable(connectionSource, dtoClass, true);
        TableUtils.createTable(connectionSource, dtoClass);
    }

    /**
     * Keeps data across a schema change. It renames the table to a Temp copy, creates the new
     * table from the DTO, copies only the columns both tables share, then drops the copy. Columns
     * missing from the new schema are discarded, and new columns get their defaults. A table named
     * "XTemp" left from a failed run would make the rename fail.
     */
    private <T> void rebuildTable(SQLiteDatabase db, ConnectionSource connectionSource, Class<T> dtoClass) throws SQLException {
        String tableName = DatabaseTableConfig.extractTableName(dtoClass);
        String tmpTableName = tableName + "Temp";
        StringBuilder sb = new StringBuilder();

        sb.append("ALTER TABLE ").append(tableName).append(" RENAME TO ").append(tmpTableName);
        db.execSQL(sb.toString());

        //Create actual table
        recreateTable(connectionSource, dtoClass);

        // Column lists are read after recreateTable, so they reflect the new schema and the
        // renamed old one.
        List<String> columns = getColumnNames(db, tableName);
        List<String> tmpColumns = getColumnNames(db, tmpTableName);
        // Keeps the new table's column order and removes names absent from the old table. For
        // example, new (id, name, icon) and old (id, name, legacy) leave (id, name), so the same
        // backticked list works in both the INSERT and the SELECT.
        columns.retainAll(tmpColumns);
        String csv = SqlListQuoter.joinBackticks(columns);

        // Copy the data
        sb.setLength(0);
        sb.append("INSERT INTO ").append(tableName).append("(").append(csv).append(")")
                .append(" SELECT ").append(csv)
                .append(" FROM ").append(tmpTableName);
        db.execSQL(sb.toString());

        // Remove the backup table
        db.execSQL("DROP TABLE " + tmpTableName);
    }

    private List<String> getColumnNames(SQLiteDatabase db, String table) {
        List<String> columns;
        if (TextUtils.isEmpty(table)) {
            columns = Collections.emptyList();
        } else {
            columns = new ArrayList<String>();
            Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
            try {
                // moveToFirst returns false when there are no rows, which skips the loop, so the
                // do-while never reads from an empty cursor.
                if (cursor.moveToFirst()) {
                    int nameIndex = cursor.getColumnIndex("name");
                    do {
                        columns.add(cursor.getString(nameIndex));
                    } while (cursor.moveToNext());
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return columns;
    }

    private boolean hasColumn(SQLiteDatabase db, ConnectionSource connectionSource, String tableName, String columnName) {
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);
        try {
            if (cursor.moveToFirst()) {
                int nameIndex = cursor.getColumnIndex("name");
                do {
                    String dbColumnName = cursor.getString(nameIndex);
                    if (TextUtils.equals(dbColumnName, columnName)) {
                        return true;
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }
    
    /**
     * An empty default makes the statement end in a space, which the last overload trims off.
     */
    private void addColumn(SQLiteDatabase db, ConnectionSource connectionSource, DatabaseObject obj, String columnName, ColumnType type) {
        addColumn(db, connectionSource, obj, columnName, type, "");
    }

    /**
     * The table name comes from the DTO's table configuration, not from the DatabaseObject's name.
     */
    private void addColumn(SQLiteDatabase db, ConnectionSource connectionSource, DatabaseObject obj, String columnName, ColumnType type, String defaultValue) {
        addColumn(db, connectionSource, DatabaseTableConfig.extractTableName(obj.getDtoClass()), columnName, type, defaultValue);
    }

    /**
     * Skipped when the column is already there, so running a step again does not hit a
     * duplicate-column error. For example, ("UserProfile", "pushEnabled", BOOLEAN, "DEFAULT 1")
     * builds ALTER TABLE UserProfile ADD COLUMN `pushEnabled` BOOLEAN DEFAULT 1.
     */
    private void addColumn(SQLiteDatabase db, ConnectionSource connectionSource, String tableName, String columnName, ColumnType type, String defaultValue) {
        if (!hasColumn(db, connectionSource, tableName, columnName)) {
            StringBuilder sb = new StringBuilder();
            // The column name is backticked because some added names, such as order and group, are
            // SQL keywords.
            sb.append("ALTER TABLE ").append(tableName)
                    .append(" ADD COLUMN ").append("`").append(columnName).append("`")
                    .append(" ").append(type.name())
                    .append(" ").append(defaultValue);
            String sql = sb.toString().trim();
            db.execSQL(sql);
        }
    }

    /**
     * Writes "0" for the KeyValue key made of "Versions." and the catalog name, which is the same
     * key shape the version 111 block migrated from the Versions table.
     */
    private void resetCatalogVersion(DatabaseHelper databaseHelper, Catalog brokenCatalog) throws SQLException {
        DatabaseUtils2.saveKeyValueWith(databaseHelper.getTableDao(KeyValue), "Versions.", brokenCatalog.name(), "0");
    }
}
