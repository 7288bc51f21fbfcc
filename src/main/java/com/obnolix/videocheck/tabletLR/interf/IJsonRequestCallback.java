package com.obnolix.videocheck.tabletLR.interf;

import org.json.JSONObject;

/**
 * Receives on the main thread the result of a JSON request, null if it failed.
 */
public interface IJsonRequestCallback {
    void onJsonRequestFinished(JSONObject jsonResult);
}
