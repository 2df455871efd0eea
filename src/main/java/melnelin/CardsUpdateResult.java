/*
 * Two flags from refreshCards: whether the active and MDM card lists kept equal contents.
 */
package melnelin;

class CardsUpdateResult
{
    boolean activeCardsUnchanged;
    boolean pendingCardsUnchanged;
}
