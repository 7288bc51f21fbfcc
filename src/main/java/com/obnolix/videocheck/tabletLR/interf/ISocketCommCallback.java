package com.obnolix.videocheck.tabletLR.interf;

/**
 * Riceve l'esito del comando inviato al casco: "OK" oppure "Errore socket".
 */
public interface ISocketCommCallback {
    void onSocketCommFinished(String result);
}
