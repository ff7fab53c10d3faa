package app.fetch;

import image.loader.CloseableResource;

/**
 * A loader's result that still has to be decoded: the bytes to read, their MIME type when known
 * (null otherwise), and the data source they came from.
 */
public final class StreamResult {
  public final CloseableResource source;
  public final String mimeType;
  public final int dataSource;

  public StreamResult(CloseableResource source, String mimeType, int dataSource) {
    this.source = source;
    this.mimeType = mimeType;
    this.dataSource = dataSource;
  }
}
