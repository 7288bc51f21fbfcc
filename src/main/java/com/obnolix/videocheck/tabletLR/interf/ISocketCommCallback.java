package com.obnolix.videocheck.tabletLR.interf;

/**
 * Receives the outcome of the command sent to the helmet: "OK" or "Errore socket".
 */
public interface ISocketCommCallback {
    void onSocketCommFinished(String result);
}
