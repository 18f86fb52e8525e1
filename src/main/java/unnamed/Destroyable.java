/*
 * Declares one no-argument, no-result method, destroy, for implementers to define.
 */
package unnamed;

public interface Destroyable {
    void destroy();
}
