package app.text;

import android.text.TextPaint;

/**
 * The paint text is laid out and drawn with (what Compose calls AndroidTextPaint): a platform
 * TextPaint, whose text locales LocaleSpans sets. Not api.DownloadRequest.
 */
public class DownloadRequest extends TextPaint {
}
