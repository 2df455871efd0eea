/*
 * Null-tolerant helpers for collections, arrays, maps and JSON containers: every isEmpty overload
 * treats null as empty, and the size, copy, first-element and sort helpers build on those checks
 * so null input gives 0, null or an empty list where the code checks for it.
 */
package melnelin;

import com.google.common.collect.Multimap;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectionUtils {
    private static final Random random = new SecureRandom();

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(int[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(long[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(Map<?,?> array) {
        return array == null || array.isEmpty();
    }

    public static boolean isEmpty(JSONArray q){
        return q == null || q.length() == 0;
    }

    public static boolean isEmpty(JSONObject q) {
        return q == null || q.length() == 0;
    }

    public static boolean isEmpty(SparseLongArray slArray) {
        return slArray == null || slArray.getSize() == 0;
    }

    /**
     * Returns 0 for a null array instead of throwing.
     */
    public static int sizeOf(JSONArray jsonArray) {
        return isEmpty(jsonArray) ? 0 : jsonArray.length();
    }


    /**
     * destination must be non-null; it is cleared first, so a null or empty source leaves it
     * empty, and the same destination instance is returned for chaining.
     */
    public static <K,V> Map<K,V> copyMap(Map<K,V> destination, Map<K,V> source) {
        destination.clear();
        if (!isEmpty(source)) {
            destination.putAll(source);
        }
        return destination;
    }

    /**
     * Same contract as copyMap, applied to collections.
     */
    public static <E> Collection<E> copyCollection(Collection<E> destination, Collection<E> source) {
        destination.clear();
        if (!isEmpty(source)) {
            destination.addAll(source);
        }
        return destination;
    }



    /**
     * The cast is unchecked, so a wrong E shows up as ClassCastException where the caller uses the
     * result, not here.
     */
    public static <E> E firstOrNull(JSONArray jsonArray) throws JSONException {
        return  isEmpty(jsonArray) ? null : (E)jsonArray.get(0);
    }

    /**
     * Takes the iterator's first element, so for unordered collections such as a HashSet which
     * element comes back is not fixed.
     */
    public static <E> E firstElement(Collection<E> collection) {
        if (!CollectionUtils.isEmpty(collection)) {
            Iterator<E> iterator = collection.iterator();
            if (iterator.hasNext()) {
                return iterator.next();
            }
        }

        return null;
    }

    public static <E> E firstItem(List<E> list) {
        return isEmpty(list) ? null : list.get(0);
    }

    /**
     * Sorts and returns the same list; a null or empty argument returns a fresh empty ArrayList
     * instead, so in that case the returned reference differs from the one passed in.
     */
    public static <T> List<T> sortInPlace(ArrayList<T> list, Comparator<T> comparator) {
        if(isEmpty(list))
        {
            list = new ArrayList<>();
        }
        else
        {
            Collections.sort(list, comparator);
        }

        return list;
    }

    /**
     * Copies into a new ArrayList before sorting, so the input collection is never reordered.
     */
    public static <T> List<T> toSortedList(Collection<T> list, Comparator<T> comparator) {
        return isEmpty(list) ? new ArrayList<T>() : sortInPlace(new ArrayList<>(list), comparator);
    }

    public static <T extends Comparable<? super T>> List<T> sortInPlace(ArrayList<T> list) {
        if(isEmpty(list))
        {
            list = new ArrayList<>();
        }
        else
        {
            Collections.sort(list);
        }

        return list;
    }
    
    public static <T extends Comparable<? super T>> List<T> toSortedList(Collection<T> list) {
        return isEmpty(list) ? new ArrayList<T>() : sortInPlace(new ArrayList<>(list));
    }

    /**
     * Cost depends on elements.contains; with a List each check is a linear scan.
     */
    public static <T> boolean containsAny(Collection<T> source, Collection<?> elements) {
        if(isEmpty(source) || isEmpty(elements)) {
            return false;
        }
        for (T t : source) {
            if (elements.contains(t)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Compares sizes and mutual containment, not counts: [a, a, b] and [a, b, b] both have size 3
     * and contain each other's elements, so they count as the same. Null arguments throw.
     */
    public static <T> boolean hasSameElements(Collection<T> a, Collection<T> b) {
        return a.size() == b.size() && a.containsAll(b) && b.containsAll(a);
    }

    /**
     * Multimap.removeAll drops every value stored under each key; keys absent from the multimap
     * change nothing.
     */
    public static <K,V> void removeKeys(Multimap<K,V> multimap, Collection<K> keysToRemove) {
        for(K key : keysToRemove) {
            multimap.removeAll(key);
        }
    }
}
