package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class ControllerInfoJson extends JSONObject {

    public com.ironsource.sdk.controller.f controller;

    public ControllerInfoJson(com.ironsource.sdk.controller.f controller) throws JSONException {
        super();
        this.controller = controller;
        this.putOpt("controllerSourceStrategy", this.controller.b_3);
        putOpt("controllerSourceCode", this.controller.d_3.i);
    }
}
