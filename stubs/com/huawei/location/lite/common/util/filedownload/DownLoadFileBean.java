// Stand-in for Huawei Location Kit's lite SDK (com.huawei.location.lite.common.util.filedownload.DownLoadFileBean; not served).
package com.huawei.location.lite.common.util.filedownload;

/**
 * What a finished download was: its URL, file name and checksum.
 */
public class DownLoadFileBean {

    private final String url;
    private final String fileName;
    private final String sha256;

    public DownLoadFileBean(String url, String fileName, String sha256) {
        this.url = url;
        this.fileName = fileName;
        this.sha256 = sha256;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public String getSha256() {
        return sha256;
    }
}
