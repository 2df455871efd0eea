package melnelin;

/**
 * Single-method contract: implementers report through isValid whether their current state is
 * valid.
 */
public interface Validatable {
    boolean isValid();
}
