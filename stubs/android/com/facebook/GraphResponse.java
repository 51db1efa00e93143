// Stand-in for the Facebook SDK's GraphResponse: the answer of a graph request.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject object;
    private final String error;

    GraphResponse(JSONObject object, String error) {
        this.object = object;
        this.error = error;
    }

    @Override
    public String toString() {
        // Shows 200 or 400, never a server's status.
        return "{Response:  responseCode: " + (error == null ? 200 : 400)
                + ", graphObject: " + object + ", error: " + error + "}";
    }
}
