/*
 * Holds a form's code, label and parameter list, all final. The list reference is stored as given,
 * so changes the caller makes to it show through getParameters.
 */
package melnelin;

import com.torrelio.data.dto.MdmFormParameter;

import java.util.List;

public class MdmFormData {
    private final String code;
    private final String label;
    private final List<MdmFormParameter> parameters;

    public MdmFormData(String code, String label, List<MdmFormParameter> parameters) {
        this.code = code;
        this.label = label;
        this.parameters = parameters;
    }

    public List<MdmFormParameter> getParameters() {
        return parameters;
    }

    public String getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }
}
