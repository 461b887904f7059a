/*
 * Tells the fragment's video adapter that an item was inserted at the last index of videos, so it
 * must run after the append.
 */
package unnamed;

public class InsertNotifier  implements Runnable {

    public final VideoSearchFragment fragment;

    public InsertNotifier(VideoSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.videoAdapter.notifyItemInserted(fragment.videos.size() - 1);
    }
}
