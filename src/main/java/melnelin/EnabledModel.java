/*
 * Field model recording whether input is editable; it stays enabled until setEnabled(false).
 */
package melnelin;

public class EnabledModel extends FieldModel
{
    private boolean enabled = true;

    protected EnabledModel()
    {
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }
}
