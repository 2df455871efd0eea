/*
 * Saves identification form values as temporary parameters in the background step. Each name-value
 * pair with a non-empty value becomes one IdentificationTemporaryParameters row, and all rows go
 * to the database in a single saveAll call.
 */
package melnelin;

import android.text.TextUtils;

import com.google.common.base.MoreObjects;
import com.torrelio.data.dto.IdentificationTemporaryParameters;
import com.torrelio.data.model.NameValue;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IdentificationParamsSaveTask extends ExecutableTask
{
    private List<NameValue> params;

    public IdentificationParamsSaveTask(List list, IdentificationUpdateListener identificationUpdateListener)
    {
        this(list);
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return saveParams((Void[]) params);
    }

    public IdentificationParamsSaveTask(List<NameValue> list)
    {
        // A null list becomes an empty one, so saveParams can iterate without a null check.
        params = (List)MoreObjects.firstNonNull(list, Collections.emptyList());
    }

    protected Void saveParams(Void... params1)
    {
        final List<IdentificationTemporaryParameters> parameters = new ArrayList<>(params.size());
        for (NameValue param : params)
        {
            // TextUtils.isEmpty is true for null or "", so for pairs (a,"1"), (b,"") and (c,null)
            // only a is saved.
            if (!TextUtils.isEmpty(param.getValue()))
            {
                final IdentificationTemporaryParameters identificationTemporaryParameters = new IdentificationTemporaryParameters();
                identificationTemporaryParameters.name = param.getName();
                identificationTemporaryParameters.value = param.getValue();
                parameters.add(identificationTemporaryParameters);
            }
        }

        try
        {
            // An SQLException is caught here, and the task returns null on both paths.
            DatabaseUtils2.saveAll(IdentificationTemporaryParameters.class, parameters, true);
        }
        catch (SQLException e)
        {
            return null;
        }
        return null;
    }
}
