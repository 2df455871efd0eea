/*
 * Maps each DataLoadingState ordinal to a fixed case number from 1 to 8, giving a table that a
 * switch over that enum can index.
 */
package melnelin;

import com.torrelio.ui.common.DataGetHelper.DataLoadingState;

public class LoadingStateSwitchMap {
	/**
	 * The array is sized to the enum's current constant count, so each ordinal has a slot; for
	 * example, if LOCAL_DATA_LOADED has ordinal 2, slot 2 holds 3, and slots that are never
	 * assigned stay 0.
	 */
	public static final int[] $SwitchMap$com$torrelio$ui$common$DataGetHelper$DataLoadingState = new int[DataLoadingState.values().length];

	static {
		// Each assignment sits in its own try block, so a NoSuchFieldError for one missing
		// constant leaves only that slot at 0 and the remaining assignments still run.
		try {
			$SwitchMap$com$torrelio$ui$common$DataGetHelper$DataLoadingState[DataLoadingState.LOCAL_DATA_NOT_REQUESTED.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$torrelio$ui$common$DataGetHelper$DataLoadingState[DataLoadingState.LOCAL_DATA_REQUESTED.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$torrelio$ui$common$DataGetHelper$DataLoadingState[DataLoadingState.LOCAL_DATA_LOADED.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$torrelio$ui$common$DataGetHelper$DataLoadingState[DataLoadingState.UPDATE_FROM_SERVER_NOT_STARTED.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$torrelio$ui$common$DataGetHelper$DataLoadingState[DataLoadingState.UPDATE_FROM_SERVER_FINISHED.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$torrelio$ui$common$DataGetHelper$DataLoadingState[DataLoadingState.NEW_LOCAL_DATA_REQUESTED.ordinal()] = 6;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$torrelio$ui$common$DataGetHelper$DataLoadingState[DataLoadingState.UPDATE_FROM_SERVER_STARTED.ordinal()] = 7;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$torrelio$ui$common$DataGetHelper$DataLoadingState[DataLoadingState.NEW_LOCAL_DATA_LOADED.ordinal()] = 8;
		} catch (NoSuchFieldError e) {}
	}
}
