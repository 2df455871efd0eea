package melnelin;

/**
 * Empty type; the public constructors of BonusesLoadCallback and the bonus view holders take it
 * and ignore it.
 */
public class BonusesAccessMarker {
}
