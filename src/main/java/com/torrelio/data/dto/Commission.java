/*
 * ORMLite row of the Commissions table, keyed by an id the caller supplies, with a service id, a
 * type and BigDecimal min and max bounds. The rules collection and the selected flag are not
 * persisted.
 */
package com.torrelio.data.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.math.BigDecimal;
import java.util.Collection;

import melnelin.Validatable;

@DatabaseTable(tableName = "Commissions")
public class Commission implements Validatable {

    @DatabaseField(id = true)
    public long id;

    @DatabaseField
    public long serviceId;

    @DatabaseField
    public String type;

    @DatabaseField
    public BigDecimal min;

    @DatabaseField
    public BigDecimal max;

    @DatabaseField
    public String updateDate;

    /**
     * Not a database field, so it stays null after loading until code fills it.
     */
    public Collection<CommissionRule> rules;

    public boolean selected;

    /**
     * Validity here means only the selected flag; a freshly loaded row is never valid until
     * selected is set to true.
     */
    @Override
    public boolean isValid() {
        return selected;
    }
}
