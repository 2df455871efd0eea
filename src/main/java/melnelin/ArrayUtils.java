/*
 * Static helpers for sized int and long arrays: shared empty arrays, capacity rounding so grown
 * arrays land on fixed size steps, null-tolerant equality, and binary search over only the first
 * size elements of a possibly larger buffer.
 */
package melnelin;

class ArrayUtils
{
    static final int[] EMPTY_INT_ARRAY = new int[0];
    static final long[] EMPTY_LONG_ARRAY = new long[0];
    static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];

    public static int roundUpIntSize(int size)
    {
        // Converts the element count to bytes at 4 per int, rounds that, then converts back; e.g.
        // 6 ints is 24 bytes, rounded to 52, giving 13 elements.
        return roundUpSize(size * 4) / 4;
    }

    public static int roundUpLongSize(int size)
    {
        return roundUpSize(size * 8) / 8;
    }

    /**
     * Returns the smallest (2^i) - 12 for i from 4 to 31 that is at least size; e.g. 20 stays 20
     * and 21 becomes 52. A size above every step comes back unchanged.
     */
    public static int roundUpSize(int size)
    {
        int r = size;
        for (int i = 4; i < 32; i++)
        {
            if (size <= (1 << i) - 12)
            {
                r = (1 << i) - 12;
                break;
            }
        }
        return r;
    }

    public static boolean equal(Object a, Object b)
    {
        return a == b || (a != null && a.equals(b));
    }

    /**
     * Searches indices 0..size-1, which must be sorted ascending; returns the match index, or
     * ~insertionPoint when absent, e.g. 4 in {1, 3, 5} gives ~2 = -3.
     */
    static int binarySearchInt(int[] array, int size, int value)
    {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi)
        {
            // The unsigned shift keeps mid non-negative even if lo + hi overflows int.
            final int mid = (lo + hi) >>> 1;
            final int midVal = array[mid];
            if (midVal < value)
            {
                lo = mid + 1;
            }
            else if (midVal > value)
            {
                hi = mid -1;
            }
            else
            {
                return mid;
            }
        }
        return ~lo;
    }

    static int binarySearchLong(long[] array, int size, long value)
    {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi)
        {
            final int mid = (lo + hi) >>> 1;
            final long midVal = array[mid];
            if (midVal < value)
            {
                lo = mid + 1;
            }
            else if (midVal > value)
            {
                hi = mid -1;
            }
            else
            {
                return mid;
            }
        }
        return ~lo;
    }

}
