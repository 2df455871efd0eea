/*
 * Empty marker type, required as the second argument of InsuranceListLoadCallback's public
 * constructor.
 */
package melnelin;

public class InsuranceListAccessToken {
}
