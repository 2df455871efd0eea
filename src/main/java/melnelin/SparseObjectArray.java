package melnelin;

/** SparseObjectArrays map longs to Objects. */
public class SparseObjectArray<E> implements Cloneable {

    @Override
	public Object clone() {
    	return copy();
    }
    
    /**
     * Marks a removed slot so delete needs no shifting. It is compared by identity, and because it
     * is private, no stored value can equal it.
     */
    private static final Object DELETED = new Object();
    /**
     * True when DELETED markers may sit among the first size slots. While it is set, size still
     * counts them.
     */
    private boolean garbageNeeded = false;

    private long[] keys;
    private Object[] values;
    private int size;
    
    /**
     * Creates a new SparseObjectArray with room for the specified number of
     * mappings. A capacity of 0 uses shared empty arrays.
     */
    public SparseObjectArray(int initialCapacity) {
        // The shared empty arrays are never written in place, because the first put or append sees
        // size 0 >= length 0 and allocates new arrays.
        if (initialCapacity == 0) {
            keys = ArrayUtils.EMPTY_LONG_ARRAY;
            values = ArrayUtils.EMPTY_OBJECT_ARRAY;
        } else {
            initialCapacity = ArrayUtils.roundUpLongSize(initialCapacity);
            keys = new long[initialCapacity];
            values = new Object[initialCapacity];
        }
        size = 0;
    }

    public SparseObjectArray() {
    	this(10);
    }
    
    /**
     * Return a copy of this array.
     */
    public SparseObjectArray<E> copy() {
        SparseObjectArray<E> clone = null;
        try {
            clone = (SparseObjectArray<E>) super.clone();
            // The arrays are cloned but the stored objects are shared. DELETED markers and
            // garbageNeeded carry over together, so the copy stays consistent.
            clone.keys = keys.clone();
            clone.values = values.clone();
        } catch (CloneNotSupportedException cnse) {
            /* ignore */
        }
        return clone;
    }

    /**
     * Gets the Object from the specified key, or null
     * if no such mapping has been made.
     */
    public E get(long key) {
        return get(key, null);
    }

    /**
     * Gets the Object from the specified key, or the specified Object
     * if no such mapping has been made.
     */
    public E get(long key, E valueIfKeyNotFound) {
        int i = ArrayUtils.binarySearchLong(keys, size, key);
        // A slot holding DELETED counts as missing.
        if (i < 0 || values[i] == DELETED) {
            return valueIfKeyNotFound;
        } else {
            @SuppressWarnings("unchecked")
			E value = (E) values[i];
            return value;
        }
    }

    /**
     * Removes the mapping from the specified key, if there was any.
     */
    public void delete(long key) {
        int i = ArrayUtils.binarySearchLong(keys, size, key);
        // Only marks the slot. The entry still occupies space and is counted by the size field
        // until compact runs.
        if (i >= 0 && values[i] != DELETED) {
            values[i] = DELETED;
            garbageNeeded = true;
        }
    }

    /**
     * Alias for {@link #delete(long)}.
     */
    public void remove(long key) {
        delete(key);
    }

    /**
     * Slides live entries left in their existing order and drops DELETED ones. Example: [A, DEL,
     * B] with size 3 becomes [A, B] with size 2.
     */
    private void compact() {
        int size = this.size;
        long[] keys = this.keys;
        Object[] values = this.values;
        
        int i = 0;
        int j = 0;
        while (i < size) {
            Object val = values[i];
            
            if (val != DELETED) {
                if (i != j) {
                    keys[j] = keys[i];
                    values[j] = val;
                    // Clears the vacated slot so the array no longer holds the moved object.
                    values[i] = null;
                }
                
                j++;
            }
            
            i++;
        }
        
        garbageNeeded = false;
        this.size = j;
    }

    /**
     * Adds a mapping from the specified key to the specified Object,
     * replacing the previous mapping from the specified key if there
     * was one.
     */
    public void put(long key, E value) {
        int i = ArrayUtils.binarySearchLong(keys, size, key);
        if (i >= 0) {
            values[i] = value;
        } else {
            i = ~i;
            
            // Insertion point i holds the first key greater than the new one, so overwriting a
            // deleted slot there keeps keys ascending without any shift.
            if (i < size && values[i] == DELETED) {
                keys[i] = key;
                values[i] = value;
                return;
            }

            // Compacts only when full, which can free room and avoid growing the arrays.
            if (garbageNeeded && size >= keys.length) {
                compact();
                
                // Search again because indices may have changed.
                i = ~ArrayUtils.binarySearchLong(keys, size, key);
            }
            
            // Grows to at least size + 1, because the shift and write below touch index size.
            if (size >= keys.length) {
                int n = ArrayUtils.roundUpLongSize(size + 1);

                long[] nkeys = new long[n];
                Object[] nvalues = new Object[n];

                System.arraycopy(keys, 0, nkeys, 0, keys.length);
                System.arraycopy(values, 0, nvalues, 0, values.length);

                keys = nkeys;
                values = nvalues;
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
     * Returns the number of key-value mappings that this SparseObjectArray
     * currently stores.
     */
    public int size() {
        // Compacts first so the count excludes deleted entries.
        if (garbageNeeded) {
            compact();
        }

        return size;
    }

    /**
     * Given an index in the range <code>0...size()-1</code>, returns
     * the key from the <code>index</code>th index-value mapping that this
     * SparseObjectArray stores.
     * 
     * <p>The keys corresponding to indices in ascending order are guaranteed to
     * be in ascending order, e.g., <code>keyAt(0)</code> will return the
     * smallest key and <code>keyAt(size()-1)</code> will return the largest
     * key.</p>
     */
    public long keyAt(int index) {
        // Compacts first so indices 0 to size() minus one map to live entries only.
        if (garbageNeeded) {
            compact();
        }

        return keys[index];
    }

    /**
     * Given an index in the range <code>0...size()-1</code>, returns
     * the value from the <code>index</code>th key-value mapping that this
     * SparseObjectArray stores.
     * 
     * <p>The values corresponding to indices in ascending order are guaranteed
     * to be associated with keys in ascending order, e.g.,
     * <code>valueAt(0)</code> will return the value associated with the
     * smallest key and <code>valueAt(size()-1)</code> will return the value
     * associated with the largest key.</p>
     */
    @SuppressWarnings("unchecked")
	public E valueAt(int index) {
        // Compacts first so indices 0 to size() minus one map to live entries only.
        if (garbageNeeded) {
            compact();
        }

        return (E) values[index];
    }

    /**
     * Returns the index for which {@link #keyAt} would return the
     * specified key, or a negative number if the specified
     * key is not mapped.
     */
    public int indexOfKey(long key) {
        // Compacts first so the returned index is valid for keyAt and valueAt.
        if (garbageNeeded) {
            compact();
        }

        return ArrayUtils.binarySearchLong(keys, size, key);
    }

    /**
     * Removes all key-value mappings from this SparseObjectArray.
     */
    public void clear() {
        // Nulls only the live prefix so stored objects are released. Capacity is kept and stale
        // keys stay in place unread.
        int n = size;
        Object[] values = this.values;
        
        for (int i = 0; i < n; i++) {
            values[i] = null;
        }
        
        size = 0;
        garbageNeeded = false;
    }

    /**
     * Puts a key/Object pair into the array, optimizing for the case where
     * the key is greater than all existing keys in the array.
     */
    public void append(long key, E value) {
        // A key not above the last stored key goes through put, which keeps the order and replaces
        // an existing mapping.
        if (size != 0 && key <= keys[size - 1]) {
            put(key, value);
            return;
        }
        
        // Compaction keeps only keys at or below the old last key, so appending the larger key at
        // the end stays sorted.
        if (garbageNeeded && size >= keys.length) {
            compact();
        }

        int pos = size;
        if (pos >= keys.length) {
            int n = ArrayUtils.roundUpLongSize(pos + 1);

            long[] nkeys = new long[n];
            Object[] nvalues = new Object[n];

            System.arraycopy(keys, 0, nkeys, 0, keys.length);
            System.arraycopy(values, 0, nvalues, 0, values.length);

            keys = nkeys;
            values = nvalues;
        }

        keys[pos] = key;
        values[pos] = value;
        size = pos + 1;
    }

	/**
	 * Returns a string representation of this map in the form
	 * <tt>{key=value, key=value}</tt>, in ascending key order. A value
	 * that is this map itself is rendered as <tt>(this Map)</tt>.
	 *
	 * @return a string representation of this map
	 */
	@Override
	public String toString() {
		String result;
		// size() compacts first, so the loop below can use the size field directly.
		if (size() <= 0) {
			result = "{}";
		} else {
			// Starts with room for about 28 characters per entry to limit regrowth.
			StringBuilder buffer = new StringBuilder(size * 28);
			buffer.append('{');
			for (int i = 0; i < size; i++) {
				if (i > 0) {
					buffer.append(", ");
				}
				long key = keyAt(i);
				buffer.append(key);
				buffer.append('=');
				E value = valueAt(i);
				// A value that is this map is printed as text instead of being appended, which
				// would recurse without end. A null value appends "null".
				if (value != this) {
					buffer.append(value);
				} else {
					buffer.append("(this Map)");
				}
			}
			buffer.append('}');
			result = buffer.toString();
		}
		return result;
	}
}
