package melnelin;

/**
 * Declares no members; its only shown role is picking TabHostBuilder's public constructor.
 */
public class OverloadMarker {}
