package app.ui;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.OnReceiveContentViewBehavior;

/**
 * No-op {@link OnReceiveContentViewBehavior} that returns the input
 * {@link ContentInfoCompat} unchanged.
 */
public final class IdentityInsetsTransformer implements OnReceiveContentViewBehavior
{
    /**
     * Returns the same instance, so callers see their own object back.
     */
    @Override
    public final ContentInfoCompat onReceiveContent(ContentInfoCompat contentInfo)
    {
        return contentInfo;
    }
}
