/*
 * A single static pass-through method: callers get back exactly the string they pass, including
 * null.
 */
package unnamed;

/**
 * Address of mode 1's parser API. Its literal is emptied and stays hidden: getTBS decodes nothing and
 * hands back what it is given, so those requests end in their error path.
 */
public class honey {
    public static String getTBS(String address) {
        return address;
    }
}
