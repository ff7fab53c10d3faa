package app.fetch;

import java.io.IOException;
import java.io.UncheckedIOException;

import app.common.Factory;
import image.loader.CloseableResource;
import image.loader.NoopResult;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import request.ContextHolder;

/**
 * Loads an http(s) URL through the call factory: execute runs one request, load fetches the URL and
 * gives its body as a StreamResult. Both run to the end without suspending, so a resumed
 * LoadRequest/SourceRequest only hands back the value it carries. Without diskCacheEnabled the
 * request skips the HTTP cache.
 */
public class LoadContext implements Loader {
  /** Data source numbers, as BitmapLoader's 2 for an in-memory bitmap: 3 disk, 4 network. */
  private static final int SOURCE_DISK = 3;
  private static final int SOURCE_NETWORK = 4;

  public final String url;
  public final ContextHolder options;
  public final Factory callFactory;
  public final Factory cacheFactory;
  public final boolean diskCacheEnabled;

  public LoadContext(String url, ContextHolder options, Factory callFactory, Factory cacheFactory,
      boolean diskCacheEnabled) {
    this.url = url;
    this.options = options;
    this.callFactory = callFactory;
    this.cacheFactory = cacheFactory;
    this.diskCacheEnabled = diskCacheEnabled;
  }

  @Override public Object load(coroutines.Continuation continuation) {
    return fetch();
  }

  public Object load(kotlin.coroutines.Continuation<Object> continuation) {
    return fetch();
  }

  /** Runs request (an okhttp Request) and returns its Response; a resumed LoadRequest gives back its value. */
  public Object execute(Object request, kotlin.coroutines.Continuation<Object> continuation) {
    if (request == null && continuation instanceof LoadRequest) {
      return ((LoadRequest) continuation).value;
    }
    Call.Factory factory = (Call.Factory) callFactory.getValue();
    try {
      return factory.newCall((Request) request).execute();
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  private StreamResult fetch() {
    Request.Builder builder = new Request.Builder().url(url);
    if (!diskCacheEnabled) {
      builder.cacheControl(CacheControl.FORCE_NETWORK);
    }
    Response response = (Response) execute(builder.build(), null);
    // 304 comes with the cached body, so it counts as success.
    if (!response.isSuccessful() && response.code() != 304) {
      response.close();
      throw new IllegalStateException("HTTP " + response.code() + ": " + response.message());
    }
    ResponseBody body = response.body();
    if (body == null) {
      throw new IllegalStateException("response body == null");
    }
    MediaType type = body.contentType();
    // The MIME type without parameters such as the charset; null when the server sent none.
    String mimeType = type == null ? null : type.type() + "/" + type.subtype();
    int source = response.networkResponse() == null && response.cacheResponse() != null ? SOURCE_DISK : SOURCE_NETWORK;
    return new StreamResult(new CloseableResource(body.source(), new NoopResult()), mimeType, source);
  }
}
