package com.torrelio.ui.refill.map;

/**
 * Visuals of the cash point screen. Only GoogleMaps counts as the left tab.
 */
public enum CashPointActivity$Visual {
	GoogleMaps(true), MetroList(false), MetroDetails(false);
    private final boolean leftTab;

    CashPointActivity$Visual(boolean leftTab) {
        this.leftTab = leftTab;
    }

    public boolean isLeftTab() {
        return leftTab;
    }
}
