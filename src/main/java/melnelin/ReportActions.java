/*
 * Actions on an operation report: add it to favorites, pay it, or hide the slider.
 */
package melnelin;

import com.torrelio.data.model.UserOperationReportInfo;

public interface ReportActions {
    void addToFavorites(UserOperationReportInfo info);
    void pay(UserOperationReportInfo info);
    void hideSlider();
}
