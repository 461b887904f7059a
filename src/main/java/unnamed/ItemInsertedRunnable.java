/*
 * Tells the playlist fragment's adapter that the last entry of its video list is new. It must run
 * after the video has been appended, because the position is size minus one: for a list that now
 * holds 5 videos, it reports index 4.
 */
package unnamed;

public class ItemInsertedRunnable implements Runnable {
    public final PlaylistVideosFragment2 adapterHolder;

    public ItemInsertedRunnable(PlaylistVideosFragment2 adapterHolder) {
        this.adapterHolder = adapterHolder;
    }

    @Override
    public void run() {
        adapterHolder.adapter.notifyItemInserted(adapterHolder.videos.size() - 1);
    }
}
