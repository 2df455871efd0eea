/*
 * Lists the SQL column types that schema upgrade steps can add.
 */
package com.torrelio.data.db;

enum ColumnType {
    BOOLEAN, VARCHAR, INTEGER
}
