/*
 * Contract for a report entry combining history info and a timestamp with a description, an amount
 * and getTimestamp2.
 */
package com.torrelio.ui.reports.v_2_1;

import com.torrelio.ui.home.v_2_1.history.HistoryInfo;

import java.math.BigDecimal;

import melnelin.Timestamped;

public interface ReportStatement extends HistoryInfo, Timestamped {

    public CharSequence getDescription();

    public BigDecimal getAmount();

    public long getTimestamp2();
}
