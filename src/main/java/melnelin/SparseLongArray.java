package melnelin;

/** SparseLongArrays map integers to longs. */
public class SparseLongArray implements Cloneable {
    /**
     * Only the first size slots are live. Keys there stay strictly ascending and values[i] belongs
     * to keys[i]. Slots past size are spare capacity.
     */
    private int[] keys;
    private long[] values;
    private int size;

    @Override
	public Object clone() {
        return copy();
    }
    
    /**
     * Creates a new SparseLongArray containing no mappings.
     */
    public SparseLongArray() {
        this(10);
    }

    /**
     * Creates a new SparseLongArray containing no mappings that will not
     * require any additional memory allocation to store the specified
     * number of mappings.
     */
    public SparseLongArray(int initialCapacity) {
        int n = NumberUtils.roundUpToWords(initialCapacity);
        keys = new int[n];
        values = new long[n];
        size = 0;
    }

    /**
     * Return a copy of this array.
     */
    public SparseLongArray copy() {
        SparseLongArray clone = null;
        try {
            // Both arrays are cloned so the copy and this array never share storage. super.clone
            // cannot throw here because the class implements Cloneable.
            clone = (SparseLongArray)super.clone();
            clone.keys = keys.clone();
            clone.values = values.clone();
        } catch (CloneNotSupportedException cnse) {
            /* ignore */
        }
        return clone;
    }

    /**
     * Gets the long mapped from the specified key, or <code>0</code>
     * if no such mapping has been made.
     */
    public long get(int key) {
        return get(key, 0);
    }

    /**
     * Gets the long mapped from the specified key, or the specified value
     * if no such mapping has been made.
     */
    public long get(int key, long valueIfKeyNotFound) {
        // Only the live prefix is searched, so stale slots past size are never read.
        int i = binarySearch(keys, 0, size, key);
        if (i < 0) {
            return valueIfKeyNotFound;
        } else {
            return values[i];
        }
    }

    /**
     * Adds a mapping from the specified key to the specified value,
     * replacing the previous mapping from the specified key if there
     * was one.
     */
    public void put(int key, long value) {
        int i = binarySearch(keys, 0, size, key);
        if (i >= 0) {
            values[i] = value;
        } else {
            i = ~i;
            
            // A full array grows first, because the shift and write below touch index size.
            if (size >= keys.length) {
                resize(size + 1);
            }
            
            // Shifts the tail right by one so the new key lands at its sorted position.
            if (size - i != 0) {
                System.arraycopy(keys, i, keys, i + 1, size - i);
                System.arraycopy(values, i, values, i + 1, size - i);
            }
            
            keys[i] = key;
            values[i] = value;
            size++;
        }
    }

    /**
     * Returns the number of key-value mappings that this SparseLongArray
     * currently stores.
     */
    public int getSize() {
        return size;
    }

    /**
     * Puts a key/long pair into the array, optimizing for the case where
     * the key is greater than all existing keys in the array.
     */
    public void append(int key, long value) {
        // Only a key strictly above the last key may go at the end. An equal or smaller key goes
        // through put, which keeps the order and replaces an existing mapping.
        if (size == 0 || key > keys[size - 1]) {
            int pos = size;
            if (pos >= keys.length) {
                resize(pos + 1);
            }

            keys[pos] = key;
            values[pos] = value;
            size = pos + 1;
        } else {
            put(key, value);
        }
    }

    private void resize(int targetCapacity) {
        // Callers write at index targetCapacity minus one right after, so the rounded capacity
        // must be at least targetCapacity.
        int n = NumberUtils.roundUpToWords(targetCapacity);
        
        int[] nk = new int[n];
        long[] nv = new long[n];

        System.arraycopy(keys, 0, nk, 0, keys.length);
        System.arraycopy(values, 0, nv, 0, values.length);
        
        keys = nk;
        values = nv;
    }

    /**
     * Checks that key exists in array
     * @param currArray  sorted array to search
     * @param startIndex index of the first element of the searched range
     * @param amount     number of elements in the searched range
     * @param key        this key will be searched
     * @return if there is such key, return its index, else return ~place.
     */
    private static int binarySearch(int[] currArray, int startIndex, int amount, long key) {
        // low and high start one step outside the range. The loop keeps every element at or below
        // low smaller than key and ends with high at the first element not smaller. An empty range
        // returns ~startIndex.
        int low = startIndex - 1;
        int high = startIndex + amount;

        while (high - low > 1) {
            int middle = (high + low) / 2;
            if (currArray[middle] < key)
                low = middle;
            else
                high = middle;
        }
        // Reaching the end means the insertion point is the end. A different element at high is a
        // miss, and XOR with all ones equals ~high. Example: keys {3, 7} searching 5 gives high 1
        // and returns -2, which put turns back into 1.
        if (high == startIndex + amount) {
            high = ~(startIndex + amount);
        } else if (currArray[high] != key) {
            high = high ^ 0xFFFFFFFF;
        }
        
        return high;
    }
}
