/*
 * Service provider row in the ServiceProvider table. dbId is generated on insert while id is an
 * ordinary column, so the schema does not make id unique.
 */
package com.torrelio.data.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ServiceProvider")
public class ServiceProviderDTO {

    @DatabaseField(generatedId = true)
    public long dbId;

    @DatabaseField
    public long id;

    @DatabaseField
    public long order;

    @DatabaseField
    public String desc;

    @DatabaseField
    public String type;

    @Override
    public String toString() {
        // Only dbId, id and desc are printed; order and type are left out.
        return "ServiceProviderDTO{" +
                "dbId=" + dbId +
                ", id=" + id +
                ", desc='" + desc + '\'' +
                '}';
    }
}
