/*
 * ORMLite row of the InsuranceType table, keyed by a caller-set id, with title, description and
 * sum texts and an order column used through Ordered. Its InsuranceVariant rows load eagerly
 * through their insuranceTypeId column. enabled is runtime-only and is what isValid reports.
 */
package com.torrelio.data.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;

import melnelin.Ordered;
import melnelin.Validatable;

@DatabaseTable(tableName = "InsuranceType")
public class InsuranceType implements Ordered, Validatable {
    @DatabaseField(id = true)
    private long id;

    /**
     * Eager without a maxEagerLevel, so ORMLite's default depth of one level applies when a type
     * is loaded.
     */
    @ForeignCollectionField(eager = true)
    private Collection<InsuranceVariant> variants;

    @DatabaseField
    private String title;

    @DatabaseField
    private String cardDescription;

    /**
     * Sums are kept as display strings, not numbers, so no arithmetic is done on them here.
     */
    @DatabaseField
    private String cardSum;

    @DatabaseField
    private String phoneDescription;

    @DatabaseField
    private String phoneSum;

    @DatabaseField
    private int order;

    /**
     * Not a column, so every loaded type starts disabled, and isValid returns false until
     * setEnabled(true) is called.
     */
    private boolean enabled;

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    /**
     * Replaces the collection reference, which drops the eagerly loaded variants held by this
     * object.
     */
    public void setVariants(Collection<InsuranceVariant> variants) {
        this.variants = variants;
    }

    public Collection<InsuranceVariant> getVariants() {
        return variants;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getCardDescription() {
        return cardDescription;
    }

    public void setCardDescription(String cardDescription) {
        this.cardDescription = cardDescription;
    }

    public String getPhoneDescription() {
        return phoneDescription;
    }

    public void setPhoneDescription(String phoneDescription) {
        this.phoneDescription = phoneDescription;
    }

    public String getCardSum() {
        return cardSum;
    }

    public void setCardSum(String cardSum) {
        this.cardSum = cardSum;
    }

    public String getPhoneSum() {
        return phoneSum;
    }

    public void setPhoneSum(String phoneSum) {
        this.phoneSum = phoneSum;
    }

    /**
     * Validity is tied only to the enabled flag; titles, sums and variants play no part.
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
