package unnamed;

public abstract class StringResponseParser extends ResponseConverter {
    @Override
    public Object parseResponse(Response response, int id) throws Exception {
        return response.body.string();
    }
}
