/*
 * ORMLite row of the InsuranceVariant table, keyed by a caller-set id and linked to its
 * InsuranceType through the insuranceTypeId column. It has texts, an amount string and an order
 * column used through Ordered. enabled is runtime-only and is what isValid reports.
 */
package com.torrelio.data.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import melnelin.Ordered;
import melnelin.Validatable;

@DatabaseTable(tableName = "InsuranceVariant")
public class InsuranceVariant implements Ordered, Validatable {
    @DatabaseField(id = true)
    private long id;

    /**
     * Only the parent's id is stored; a loaded variant's type therefore carries just that id
     * unless it is refreshed separately.
     */
    @DatabaseField(columnName = "insuranceTypeId", foreign = true)
    private InsuranceType type;

    @DatabaseField
    private String title;

    @DatabaseField
    private String description;

    @DatabaseField
    private String amount;

    @DatabaseField
    private int order;

    /**
     * Not a column, so every loaded variant starts disabled until setEnabled(true) is called.
     */
    private boolean enabled;

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public InsuranceType getType() {
        return type;
    }

    public void setType(InsuranceType type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * Validity depends only on enabled, as in InsuranceType.
     */
    @Override
    public boolean isValid() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
