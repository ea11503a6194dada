/*
 * A PUT HttpRequest whose body streams the file set by setFile. A missing or unopenable file is
 * logged and gives a null body.
 */
package io.obdavia;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class FileUploadRequest extends HttpRequest {
    public File file = new File("");

    public FileUploadRequest(String url) {
        super(HttpRequest.Method.PUT, url);
    }

    @Override
    public InputStream getBody() {
        // Starts as the missing-file text and changes once the file exists, so the log tells which
        // step failed.
        String message = "file not exist";

        if (file.exists()) {
            message = "file open failed";

            try {
                // Each call opens a new stream, which the caller owns and must close.
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {}
        }

        AppLog.error("UploadRequest", message);
        return null;
    }

    public FileUploadRequest setFile(String absolutePath) {
        file = new File(absolutePath);
        return this;
    }
}
