/*
 * Describes one input parameter of a service, stored in the ServiceParameter table and found
 * through the indexed serviceId column. Its list of entries is a plain field reached through
 * setValues and getValues. Subclasses override both accessors with narrower element types while
 * keeping a field of their own. editable defaults to true in the database, and values is not a
 * column.
 */
package com.torrelio.data.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;

import melnelin.ServiceParameterEntry;

@DatabaseTable(tableName = "ServiceParameter")
public class ServiceParameter {
    @Override
    public String toString() {
        // Prints a selection of columns plus the values collection. value, runtimeRegexp, group,
        // editable, isMain, jsValidatorBody, the autocomplete fields and the two error keys are
        // left out.
        return "ServiceParameter{" +
                "dbId=" + dbId +
                ", serviceId=" + serviceId +
                ", defaultValue='" + defaultValue + '\'' +
                ", desc='" + desc + '\'' +
                ", mask='" + mask + '\'' +
                ", max=" + max +
                ", min=" + min +
                ", name='" + name + '\'' +
                ", note='" + note + '\'' +
                ", order=" + order +
                ", r=" + r +
                ", regexp='" + regexp + '\'' +
                ", type='" + type + '\'' +
                ", hidden=" + hidden +
                ", values=" + values +
                '}';
    }

    @DatabaseField(columnName = "dbId", generatedId = true)
    public long dbId;

    @DatabaseField(columnName = "serviceId", index = true)
    public long serviceId;

    @DatabaseField
    public long order;

    @DatabaseField
    public String name;

    @DatabaseField
    public String type;

    @DatabaseField
    public String defaultValue;

    @DatabaseField
    public String value;

    @DatabaseField
    public String runtimeRegexp;

    @DatabaseField
    public String regexp;

    @DatabaseField
    public String mask;

    @DatabaseField
    public String group;

    @DatabaseField
    public String note;

    @DatabaseField
    public String desc;

    @DatabaseField
    public int min;

    @DatabaseField
    public int max;

    @DatabaseField
    public boolean r;

    /**
     * defaultValue 1 makes the column true when an insert does not supply it, while an object
     * created with new still starts false until it is set.
     */
    @DatabaseField(defaultValue = "1")
    public boolean editable;

    @DatabaseField
    public boolean hidden;

    @DatabaseField
    public boolean isMain;

    @DatabaseField
    public String jsValidatorBody;

    @DatabaseField
    public String autocompleteSource;

    @DatabaseField
    public String autocompleteInsertTo;

    @DatabaseField
    public long autocompleteDelay;

    @DatabaseField
    public int autocompleteMinChars;

    @DatabaseField
    public String errorRegexpKey;

    @DatabaseField
    public String errorRuntimeRegexpKey;

    /**
     * Stays null in a subclass, since each subclass overrides both accessors to use its own field.
     */
    private Collection<ServiceParameterValue> values;

    public void setValues(Collection<? extends ServiceParameterEntry> values) {
        // Unchecked cast: callers must pass ServiceParameterValue elements for the declared type
        // to hold when elements are read.
        this.values = (Collection<ServiceParameterValue>)values;
    }

    public Collection<? extends ServiceParameterEntry> getValues() {
        return values;
    }

}
