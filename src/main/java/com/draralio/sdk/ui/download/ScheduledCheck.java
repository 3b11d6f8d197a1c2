/*
 * Delayed callback the service posts three seconds out; when it fires it posts a CheckStatus on
 * the executor, sharing the service and database entity with it.
 */
package com.draralio.sdk.ui.download;

import app.util.ThreadHelper;
import com.draralio.sdk.ui.download.db.DownloadEntity;

class ScheduledCheck implements Runnable {

    final YLAdDownloadService service;
    final DownloadEntity entity;

    ScheduledCheck(YLAdDownloadService downloadService, DownloadEntity entity) {
        service = downloadService;
        this.entity = entity;
    }

    @Override
    public void run() {
        ThreadHelper.executor.post(new CheckStatus(this));
    }
}
