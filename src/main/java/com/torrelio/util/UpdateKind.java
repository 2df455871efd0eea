/*
 * Names the kinds of update passed to UpdateListener: data refreshes, reload progress,
 * connectivity, authentication errors and failures.
 */
package com.torrelio.util;

public enum UpdateKind {
    Favorites,
    ProfileFast,
    CardsFast,
    Profile,
    Identity,
    Cards,
    MdmCards,
    CardsSmsBalance,
    CardsSmsOperations,
    BaseDictionaries,
    Reload,
    ReloadFinished,

    Connectivity,
    AuthError,
    StatementRecords,

    UpdateFailed,

    MultiStepPayments,
    LeftMenuHiddenScreenUpdated, Landing, CardToCardHistory, InAppAd, ReportsLimitReset, Insurances
}
