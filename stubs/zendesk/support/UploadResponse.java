// Stand-in for the Zendesk Support SDK's zendesk.support.UploadResponse (not served).
package zendesk.support;

/**
 * The answer to an upload: the token that a new ticket names its attachment by.
 */
public class UploadResponse {

    private final String token;
    private final String fileName;
    private final String contentType;
    private final long size;

    UploadResponse(String token, String fileName, String contentType, long size) {
        this.token = token;
        this.fileName = fileName;
        this.contentType = contentType;
        this.size = size;
    }

    public String getToken() {
        return token;
    }

    public String getFileName() {
        return fileName;
    }

    public String getContentType() {
        return contentType;
    }

    public long getSize() {
        return size;
    }
}
