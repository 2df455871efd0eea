/*
 * ORMLite row keyed by screenName with a single enabled flag; toString prints both through the
 * MoreObjects helper.
 */
package com.torrelio.data.dto;

import com.google.common.base.MoreObjects;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "LeftMenuHiddenScreen")
public class LeftMenuHiddenScreen {

    @DatabaseField(id = true)
    public String screenName;


    @DatabaseField
    public boolean enabled;

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("screenName", screenName)
                .add("enabled", enabled)
                .toString();
    }

}
