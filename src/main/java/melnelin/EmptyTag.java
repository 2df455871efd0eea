/*
 * Memberless class; PinConfirmValidator's public constructor accepts one as an argument.
 */
package melnelin;

public class EmptyTag {
}
