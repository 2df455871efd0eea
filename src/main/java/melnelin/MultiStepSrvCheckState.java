/*
 * Bundles the state of one check step: short-check info built from its record, the step's
 * parameters and name/value pairs, and the check result. Accessors replace missing pieces with an
 * empty list, false or "", so callers need no null checks. The no-argument constructor starts from
 * the unknown short check with everything else absent.
 */
package melnelin;

import com.torrelio.data.dto.MultiStepSrvShortCheck;
import com.torrelio.data.dto.ServiceParameterMultiStepSrv;
import com.torrelio.data.model.MultiStepSrvCheckResult;
import com.torrelio.data.model.MultiStepSrvShortCheckInfo;
import com.torrelio.data.model.NameValue;

import java.util.Collections;
import java.util.List;

public class MultiStepSrvCheckState {
    private final MultiStepSrvShortCheckInfo checkInfo;

    private final List<ServiceParameterMultiStepSrv> parameters;

    private final MultiStepSrvCheckResult checkResult;

    private final List<NameValue> nameValues;

    public MultiStepSrvCheckState(
            final MultiStepSrvShortCheck shortCheckDto,
            List<ServiceParameterMultiStepSrv> parameters,
            List<NameValue> nameValues,
            final MultiStepSrvCheckResult checkResultDto
    ) {
        // checkInfo is always built, so getDuration and isInfoAvailable read it without a null
        // check.
        checkInfo = new MultiStepSrvShortCheckInfo(shortCheckDto);
        this.parameters = parameters;
        checkResult = checkResultDto;
        this.nameValues = nameValues;
    }

    public MultiStepSrvCheckState() {
        this(MultiStepSrvShortCheck.createUnknown(), null, null, null);
    }

    public List<ServiceParameterMultiStepSrv> getParameters() {
        return parameters == null ? Collections.<ServiceParameterMultiStepSrv>emptyList() : parameters;
    }

    public List<NameValue> getNameValues() {
        return nameValues == null ? Collections.<NameValue>emptyList() : nameValues;
    }

    /**
     * True only when a result exists and its not-found-data flag is set; a missing result gives
     * false.
     */
    public boolean isConfirmed() {
        return checkResult != null && checkResult.isNotFoundData();
    }

    public int getDuration() {
        // Returns the short check's step number.
        return checkInfo.getStep();
    }

    public boolean isInfoAvailable() {
        // Reports whether the short check is at its final step.
        return checkInfo.isFinalStep();
    }

    public boolean isCheckPassed() {
        return checkResult != null && checkResult.isFlag();
    }

    public String getMessage() {
        // An absent result gives "", otherwise the result's info text as stored.
        return checkResult == null ? "" : checkResult.getInfo();
    }
}
