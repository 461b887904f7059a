package unnamed;

public class ResultCallback  implements SearchParser.StringCallback {

    public final PlaylistVideosFragment2 zoneViewBase;

    public ResultCallback(PlaylistVideosFragment2 owner) {
        this.zoneViewBase = owner;
    }

    /**
     * The keyword is stored before message 2 is sent, so the handler reads the new value.
     */
    @Override
    public void onResult(String result) {
        zoneViewBase.keyword = result;
        zoneViewBase.messageHandler.sendEmptyMessage(2);
    }
}
