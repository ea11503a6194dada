/*
 * Callback for a file download: success delivers the download bean and the file, failure an error
 * code and message.
 */
package io.obdavia;

import com.huawei.location.lite.common.util.filedownload.DownLoadFileBean;

import java.io.File;

public interface DownloadListener {
    void onDownloadComplete(DownLoadFileBean downLoadFileBean, File file);

    void onDownloadError(int errorCode, String errorMessage);
}
