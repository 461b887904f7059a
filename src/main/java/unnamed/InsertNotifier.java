package unnamed;

public class InsertNotifier  implements Runnable {

    public final VideoSearchFragment zoneBase;

    public InsertNotifier(VideoSearchFragment zoneBase) {
        this.zoneBase = zoneBase;
    }

    /**
     * Assumes one video was just appended to the list. An empty list would notify index -1.
     */
    @Override
    public void run() {
        zoneBase.videoAdapter.notifyItemInserted(zoneBase.videos.size() - 1);
    }
}
