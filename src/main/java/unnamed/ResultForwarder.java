package unnamed;

public class ResultForwarder implements SearchParser.StringCallback {
    public final VideoSearchFragment owner;

    public ResultForwarder(VideoSearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(String value) {
        // The query is stored before signalling so the handler reads the new value.
        owner.query = value;
        // message 2 hands the new query to the fragment's handler
        owner.videoHandler.sendEmptyMessage(2);
    }
}
