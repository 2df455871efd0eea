package melnelin;

/**
 * Each getValue call asks the Supplier2 delegate again. Nothing is cached.
 */
public final class ValueHolder
{

    private Supplier2 delegate;

    public Object getValue()
    {
        return delegate.get();
    }
}
