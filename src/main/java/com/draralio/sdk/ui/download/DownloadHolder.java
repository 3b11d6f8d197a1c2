package com.draralio.sdk.ui.download;

import java.io.Serializable;

/**
 * Payload is a non-static inner class, so serializing it also writes its enclosing holder.
 */
public class DownloadHolder implements Serializable {

    Payload task;

    public Payload getTask() {
        return task;
    }

    /** What a status 2 click url answers: the download link and the click id. */
    public class Payload implements Serializable {
        private String label;
        private String clickId;

        public String getLabel() {
            return label;
        }

        public String getClickId() {
            return clickId;
        }
    }
}
