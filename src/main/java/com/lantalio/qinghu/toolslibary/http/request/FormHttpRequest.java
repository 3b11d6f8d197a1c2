package com.lantalio.qinghu.toolslibary.http.request;

import java.io.File;
import java.util.Map;

/** Builder for a form post: params as a urlencoded body, multipart once a file is added. */
public class FormHttpRequest extends PostRequest {

    public FormHttpRequest(String method) {
        super(method);
    }

    /**
     * Replaces all params set so far.
     */
    public void params(Map<String, String> params) {
        setParams(params);
    }

    public void addParam(String key, String value) {
        // The same key again overwrites the earlier value; insertion order is kept.
        params.put(key, value);
    }

    public void addFile(String name, String fileName, File file) {
        // Any file switches the body to multipart unless content is set; a second file under the
        // same name replaces the first.
        files.put(name, file);
        fileNames.put(name, fileName);
    }
}
