/*
 * Empty class; SuggestionRequestCallback's public constructor takes one and ignores it.
 */
package melnelin;

public class EmptyMarker {}
