/*
 * Opens a content Uri through a ContentResolver and hands the result to a callback, leaving how to
 * open and close the data to subclasses. enqueue opens synchronously on the calling thread and
 * keeps the result in data; execute later closes that same object. A missing file is logged at
 * debug level and reported through onFailure instead of being thrown.
 */
package io.obdavia;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

import android.content.ContentResolver;
import android.net.Uri;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;

public abstract class LocalUriFetcher<T> implements RequestCall<T> {
  public final ContentResolver contentResolver;
  public final Uri uri;
  public T data;

  public LocalUriFetcher(ContentResolver contentResolver, Uri uri) {
    this.contentResolver = contentResolver;
    this.uri = uri;
  }

  @Override
  public final void enqueue(Priority priority, ResponseCallback<? super T> callback) {
    try {
      data = openData(uri, contentResolver);
      callback.onSuccess(data);
    } catch (FileNotFoundException e) {
      if (Log.isLoggable("LocalUriFetcher", Log.DEBUG)) {
        Log.d("LocalUriFetcher", "Failed to open Uri", e);
      }
      callback.onFailure(e);
    }
  }

  @Override
  public void cancel() {
    // Do nothing.
  }

  @Override
  public void execute() {
    // There is nothing to close if enqueue failed or was never called; errors from close are
    // swallowed.
    if (data != null) {
      try {
        close(data);
      } catch (IOException e) {
        // Ignored.
      }
    }
  }

  @Override
  public DataSource getRequestSpec() {
    return DataSource.LOCAL;
  }

  public abstract void close(T data) throws IOException;

  public abstract T openData(Uri uri, ContentResolver contentResolver)
      throws FileNotFoundException;
}
