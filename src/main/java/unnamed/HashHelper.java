/*
 * Wraps a single mutable string in a holder object that callers can read or replace.
 */
package unnamed;

public final class HashHelper {
    public String text;

    public HashHelper(String text) {
        this.text = text;
    }
}
