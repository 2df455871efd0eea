/*
 * Display modes that CardBalanceLayout chooses between when styling a card's balance text.
 */
package com.torrelio.ui.widgets;

enum BalanceStyle {
    Progress,
    Error,
    Card,
    Sms
}
