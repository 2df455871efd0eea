/*
 * Empty type used as the argument type of HistoryMelnelinListAdapter's public constructor.
 */
package melnelin;

public class HistoryMelnelinAdapterArgs {
}
