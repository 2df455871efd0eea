/*
 * Configures the group list for cash-out: intent flags set before the parent's onCreate, a fixed
 * title, the selected card from defaults, and pull to refresh turned off.
 */
package com.torrelio.ui.service;

import android.os.Bundle;

import com.torrelio.R;

import melnelin.PaymentNavigator;

public class CashOutActivityBase  extends GroupListActivity {
  private String cashOutAccount;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // These extras must be in the intent before super.onCreate, which builds the list.
    getIntent().putExtra("BUNDLE_EXTRA_CASH_OUT", true);
    getIntent().putExtra("BUNDLE_EXTRA_SEARCH", false);

    super.onCreate(savedInstanceState);

    setActionBarTitleResId(R.string.cash_out);

    // Stays null when there are no defaults.
    if (defaults != null)
      cashOutAccount = PaymentNavigator.findSelectedCard(defaults.getFields());
  }

  public String getCashOutAccount() {
    return cashOutAccount;
  }

  @Override
  protected void setRefreshing(boolean refreshing) {
    // pull to refresh is disabled
  }

  @Override
  public boolean isReadyForPull() {
    // Always false, matching the no-op setRefreshing.
    return false;
  }
}
