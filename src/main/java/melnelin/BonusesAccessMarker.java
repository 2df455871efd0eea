package melnelin;

/**
 * Empty type; BonusesLoadCallback's public constructor takes it and ignores it.
 */
public class BonusesAccessMarker {
}
