// Stand-in for the Zendesk Support SDK's zendesk.support.UploadProvider (not served).
package zendesk.support;

import io.obdavia.ResultCallback5;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps uploaded attachments in memory under a new token each; an unreadable file answers 400.
 */
public class UploadProvider {

    private final Map<String, byte[]> uploads = new LinkedHashMap<>();

    UploadProvider() {
    }

    public void uploadAttachment(String fileName, File file, String mimeType, ResultCallback5<UploadResponse> callback) {
        byte[] content;
        try {
            content = Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            callback.onError(new ZendeskError(400, "Cannot read " + fileName + ": " + e.getMessage()));
            return;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        synchronized (this) {
            uploads.put(token, content);
        }
        callback.onSuccess(new UploadResponse(token, fileName, mimeType, content.length));
    }

    public synchronized byte[] getUpload(String token) {
        return uploads.get(token);
    }
}
