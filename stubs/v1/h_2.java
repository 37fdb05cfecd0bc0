/*
 * Stand-in for the hosted realtime database's value listener.
 */
package v1;

import com.google.firebase.database.a_2;

public interface h_2 {
    /** The data at the place. */
    void b(a_2 snapshot);

    /** The database refused the read. */
    void a(v1.a_2 error);
}
