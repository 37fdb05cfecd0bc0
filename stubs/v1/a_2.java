/*
 * Stand-in for the hosted realtime database's error.
 */
package v1;

public class a_2 {
    private final String message;

    public a_2(String message) {
        this.message = message;
    }

    /** The error's message. */
    public String g() {
        return message;
    }
}
