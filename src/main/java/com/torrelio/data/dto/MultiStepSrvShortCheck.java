/*
 * Step status kept per service, one row per serviceId, because that column is the primary key.
 */
package com.torrelio.data.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.torrelio.data.model.MultiStepSrvShortCheckInfo;

@DatabaseTable(tableName = "MultiStepSrvShortCheck")
public class MultiStepSrvShortCheck {

    @DatabaseField(id = true)
    public long serviceId;

    @DatabaseField
    public long transactionId;

    @DatabaseField
    public int step;

    @DatabaseField
    public boolean finalStep;

    @DatabaseField(columnName = "state")
    public String state;

    /**
     * Returns a row with only state set, to the name of the UNKNOWN constant; serviceId,
     * transactionId and step stay zero and finalStep stays false.
     */
    public static MultiStepSrvShortCheck createUnknown() {
        MultiStepSrvShortCheck res = new MultiStepSrvShortCheck();
        res.state = MultiStepSrvShortCheckInfo.State.UNKNOWN.name();
        return res;
    }

}
