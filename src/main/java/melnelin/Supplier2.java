/*
 * Package-private supplier interface returning one untyped value from get.
 */
package melnelin;

interface Supplier2 {
    Object get();
}
