/*
 * Empty type with no members; LicenseResponseHandler's public constructor takes an instance of it.
 */
package melnelin;

public class CtorMarker {
}
