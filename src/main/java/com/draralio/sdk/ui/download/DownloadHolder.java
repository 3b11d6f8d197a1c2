package com.draralio.sdk.ui.download;

import java.io.Serializable;

public class DownloadHolder implements Serializable {

    Payload task;

    public Payload getTask() {
        return task;
    }

    public class Payload {
        public String getLabel() {
            throw null;
        }
    }
}
