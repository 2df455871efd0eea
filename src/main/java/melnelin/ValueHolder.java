/*
 * Holds a Supplier2 and calls it on every getValue, without caching the result.
 */
package melnelin;

public final class ValueHolder
{

    private Supplier2 delegate;

    ValueHolder(Supplier2 delegate)
    {
        this.delegate = delegate;
    }

    public Object getValue()
    {
        return delegate.get();
    }
}
