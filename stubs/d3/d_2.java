/*
 * Stand-in for the hosted file storage's progress listener.
 */
package d3;

public interface d_2<T> {
    void a(T snapshot);
}
