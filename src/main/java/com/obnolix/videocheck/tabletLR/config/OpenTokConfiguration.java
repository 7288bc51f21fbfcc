/*
 * Immutable holder of the API key, session id and token that MainActivity reads from the
 * configuration and passes to MySession when it starts a call.
 */
package com.obnolix.videocheck.tabletLR.config;

/**
 * API key, session id and token of the OpenTok video call.
 */
public class OpenTokConfiguration {
    private final String API_KEY;
    private final String SESSION_ID;
    private final String TOKEN;

    public OpenTokConfiguration(String API_KEY, String SESSION_ID, String TOKEN) {
        this.API_KEY = API_KEY;
        this.SESSION_ID = SESSION_ID;
        this.TOKEN = TOKEN;
    }

    public String getAPI_KEY() {
        return API_KEY;
    }

    public String getSESSION_ID() {
        return SESSION_ID;
    }

    public String getTOKEN() {
        return TOKEN;
    }
}
