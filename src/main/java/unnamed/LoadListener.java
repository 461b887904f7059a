/*
 * Callbacks marking load start and end, globally or per phone string.
 */
package unnamed;

public interface LoadListener {
    void onLoadStart();

    void onLoadStartFor(String phone);

    void onLoadEnd();

    void onLoadEndFor(String phone);
}
