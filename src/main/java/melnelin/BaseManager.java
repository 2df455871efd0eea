/*
 * Base for managers that gives each instance its own request batcher for enqueuing requests.
 */
package melnelin;

public abstract class BaseManager {
    protected final RequestBatcher dispatcher = new RequestBatcher();
}
