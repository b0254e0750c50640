/*
 * Marker interface with no methods; ProcessLoader implements it.
 */
package loader;

public interface LoaderHandle {
}
