package com.obnolix.videocheck.tabletLR.interf;

import org.json.JSONObject;

/**
 * Riceve sul thread principale il risultato di una richiesta JSON, null se è fallita.
 */
public interface IJsonRequestCallback {
    void onJsonRequestFinished(JSONObject jsonResult);
}
