/*
 * Empty MediaTypeParser subtype with no fields or overrides of its own.
 */
package image.loader;

import media.MediaTypeParser;

public final class NoopResult extends MediaTypeParser {
}
