/*
 * Empty class with no fields or methods, so it carries no behaviour.
 */
package melnelin;

public class NoopOperation {
}
