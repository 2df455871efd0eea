package melnelin;

/**
 * Declares a single reset method whose effect each implementation defines.
 */
public interface Resettable {
    void reset();
}
