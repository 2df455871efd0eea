/*
 * Guava Function that turns a UserOperationReportParameterInfo into a PairStrings of its note and
 * display value. The stored ExportReportInfo is not read by either method.
 */
package melnelin;

import com.google.common.base.Function;
import com.torrelio.data.model.ExportReportInfo;
import com.torrelio.data.model.PairStrings;
import com.torrelio.data.model.UserOperationReportParameterInfo;

public class ReportParameterToPairFunction implements Function {

	final ExportReportInfo info;

	public ReportParameterToPairFunction(ExportReportInfo info) {
		super();
		this.info = info;
	}

	@Override
	public Object apply(Object parameter) {
		return toPairStrings((UserOperationReportParameterInfo) parameter);
	}

	public PairStrings toPairStrings(UserOperationReportParameterInfo parameter) {		
		return PairStrings.of(parameter.getNote(),parameter.getDisplayValue());
	}
}
