/*
 * Mutable holder for a single String, null until assigned.
 */
package unnamed;

public class StringHolder {

    public String value = null;

}
