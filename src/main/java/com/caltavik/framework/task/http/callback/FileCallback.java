/*
 * Returns the target file path as the result after the download.
 */
package com.caltavik.framework.task.http.callback;

public abstract class FileCallback extends AbstractFileCallback<String> {

    @Override
    public String bindData2BackType() {
        return mFilePath;
    }
}
