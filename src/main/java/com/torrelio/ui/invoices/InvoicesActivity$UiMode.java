/*
 * Pairs each invoices tab with the fragment tag and supplier that InvoicesActivity uses for it.
 * showSelectedFragment first looks up a fragment by tag, and calls createNewFragment only when the
 * manager holds none under that tag.
 */
package com.torrelio.ui.invoices;

import android.support.v4.app.Fragment;

import melnelin.IncomingInvoicesTabFactory;
import melnelin.OutcomingInvoicesTabFactory;
import melnelin.Supplier;

public enum InvoicesActivity$UiMode {
    INCOMING_INVOICES(IncomingInvoicesFragment.FRAGMENT_TAG, new IncomingInvoicesTabFactory()),
    OUTCOMING_INVOICES(OutcomingInvoicesFragment.FRAGMENT_TAG, new OutcomingInvoicesTabFactory());
    private final Supplier<Fragment> mFragmentCreator;
    private final String mFragmentTag;

    InvoicesActivity$UiMode(String fragmentTag, Supplier<Fragment> fragmentCreator) {
        mFragmentTag = fragmentTag;
        mFragmentCreator = fragmentCreator;
    }

    public String getFragmentTag() {
        return mFragmentTag;
    }

    public Fragment createNewFragment() {
        return mFragmentCreator.get();
    }
}
