/*
 * Data source for the MDM form: loadLocalData reads form parameters and two notes from the
 * database, and onDataUpdated rebuilds the form from the delivered data. The rebuild turns
 * parameters into input fields and remembers the city field. It then lays out primary and
 * alternate inputs in the item list, enables city mode and shows the form. Empty data shows the
 * processing state instead.
 */
package melnelin;

import android.os.Bundle;

import com.google.common.collect.Lists;
import com.torrelio.data.dto.KeyValue;
import com.torrelio.data.dto.MdmFormParameter;
import com.torrelio.data.input.InputBundle;
import com.torrelio.data.input.InputFieldType;
import com.torrelio.data.model.ServiceField;
import com.torrelio.data.model.ServiceInfo;
import com.torrelio.data.request.Request;
import com.torrelio.ui.mdm.MdmFormActivity;

import java.util.ArrayList;
import java.util.List;

public class MdmFormLoadCallback implements DataSource<MdmFormData> {
    final MdmFormActivity activity;

    public MdmFormLoadCallback(MdmFormActivity activity) {

        this.activity = activity;
    }

    /**
     * The marker argument is ignored.
     */
    public MdmFormLoadCallback(MdmFormActivity activity, MdmFormScrollToTop marker) {
        this(activity);
    }

    @Override
    public void onDataLoaded(List<MdmFormData> data) {
        // Unused
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // Not used
    }

    @Override
    public void onDataUpdated(List<MdmFormData> data) {
        if (CollectionUtils.isEmpty(data)) {
            MdmFormActivity.invokeShowProcessing(activity);
            return;
        }

        MdmFormActivity.setFormTexts(activity, data.get(0));

        // Fields come from the parameters stored on the activity just above, so setFormTexts must
        // run first.
        List<ServiceField> fields = ServiceInfo.createFields(MdmFormActivity.getFormTexts(activity).getParameters());
        List<InputField> specialFields = new ArrayList<>();
        for (ServiceField field : fields) {
            InputField inputField = field.toInputField();
            specialFields.add(inputField);
            // If several fields have the city type, the last one stays as the activity's city
            // field. Each gets the form label as the second description of its controller, which
            // is cast to CityField.
            if (inputField.getType() == InputFieldType.MdmFormCities) {
                MdmFormActivity.setCityField(activity, inputField);
                ((CityField) MdmFormActivity.getCityField(activity).getController()).setDescription2(MdmFormActivity.getFormTexts(activity).getLabel());
            }
        }

        // Clearing first keeps repeated updates from stacking duplicate rows.
        MdmFormActivity.getItemList(activity).removeAllViews();

        // The primary bundle is stored before addFields reads it back from the activity.
        MdmFormActivity.setPrimaryInputs(activity, new InputBundle(specialFields));
        InputFieldBinder.addFields(activity, MdmFormActivity.getItemList(activity), MdmFormActivity.getPrimaryInputs(activity));

        // invokeBuildInputs runs before the alternate inputs are read and added below the primary
        // ones.
        MdmFormActivity.invokeBuildInputs(activity);
        InputFieldBinder.addFields(activity, MdmFormActivity.getItemList(activity), MdmFormActivity.getAlternateInputs(activity));

        MdmFormActivity.invokeApplyCityMode(activity, true);

        MdmFormActivity.invokeShowForm(activity);
    }

    @Override
    public Request createRequest() {
        return RequestFactory.mdmFormRequest();
    }

    @Override
    public String getResultExtraKey() {
        return "com.torrelio.data.extras.operationResult";
    }

    @Override
    public List<MdmFormData> loadLocalData() {
        List<MdmFormParameter> parameters = DatabaseUtils2.loadAll(MdmFormParameter.class);
        // Both notes are read under the "Mdm." prefix, and their values go into a one-element
        // list.
        KeyValue sendNote = DatabaseUtils2.loadKeyValue("Mdm.", "sendNote");
        KeyValue notFoundCityNote = DatabaseUtils2.loadKeyValue("Mdm.", "notFoundCityNote");
        return Lists.newArrayList(new MdmFormData(sendNote.value, notFoundCityNote.value, parameters));
    }
}
