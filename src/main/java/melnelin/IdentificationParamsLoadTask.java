/*
 * Restores identification form input saved earlier by IdentificationParamsSaveTask. The background
 * step loads every stored IdentificationTemporaryParameters row. The post-execute step writes each
 * value into the matching field of the activity's input bundle and validates it.
 */
package melnelin;

import com.torrelio.data.dto.IdentificationTemporaryParameters;
import com.torrelio.ui.profile.IdentificationActivity;

import java.util.List;

public class IdentificationParamsLoadTask extends ExecutableTask
{
    final IdentificationActivity activity;

    public IdentificationParamsLoadTask(IdentificationActivity identificationActivity)
    {
        activity = identificationActivity;
    }

    /**
     * The listener argument is ignored; this overload only delegates.
     */
    public IdentificationParamsLoadTask(IdentificationActivity identificationActivity, IdentificationUpdateListener identificationUpdateListener)
    {
        this(identificationActivity);
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return loadParams((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object object)
    {
        applyParams((List<IdentificationTemporaryParameters>) object);
    }

    protected List<IdentificationTemporaryParameters> loadParams(Void... params)
    {
        return DatabaseUtils2.loadAll(IdentificationTemporaryParameters.class);
    }

    protected void applyParams(List<IdentificationTemporaryParameters> identificationTemporaryParameters)
    {
        // A cancelled task or an empty list leaves the form untouched.
        if (isCancelled() || CollectionUtils.isEmpty(identificationTemporaryParameters))
        {
            return;
        }
        for (IdentificationTemporaryParameters param : identificationTemporaryParameters)
        {
            final InputField field = IdentificationActivity.getInputBundle(activity).getField(param.name);
            // Rows whose name has no field, or whose field isn't editable, are skipped; each
            // filled field is validated at once with validate(true).
            if (field != null && field.isEditable())
            {
                field.setFromText(param.value);
                field.validate(true);
            }
        }
    }
}
