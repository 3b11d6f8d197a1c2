package com.draralio.sdk.ui.web;

import java.util.HashMap;

import app.net.request.RequestSender;

/**
 * Plain GET of a URL given whole (an ad's download task information).
 */
public class WebRequester extends RequestSender {

    private static WebRequester instance;

    /**
     * Created on the first call; synchronized so that concurrent first calls share one instance.
     */
    public static synchronized WebRequester getInstance() {
        if (instance == null) {
            instance = new WebRequester();
        }
        return instance;
    }

    /**
     * The URL is sent as given, with an empty parameter map.
     */
    public void get(String url, ResultCallback cb) {
        get(url, new HashMap<String, String>(), cb);
    }
}
