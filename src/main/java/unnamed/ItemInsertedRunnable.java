package unnamed;

public class ItemInsertedRunnable implements Runnable {
    public final VideoListHost adapterHolder;

    public ItemInsertedRunnable(VideoListHost adapterHolder) {
        this.adapterHolder = adapterHolder;
    }

    @Override
    public void run() {
        VideoListHost adapterHolder = this.adapterHolder;
        adapterHolder.adapter.notifyItemInserted(adapterHolder.videos.size() - 1);
    }
}
