package app.ui;

/**
 * No-op {@link InsetsTransformer} that returns the input
 * {@link ContentInfo} unchanged.
 */
public final class IdentityInsetsTransformer implements InsetsTransformer
{
    /**
     * Returns the same instance, so callers see their own object back.
     */
    @Override
    public final ContentInfo transform(ContentInfo contentInfo)
    {
        return contentInfo;
    }
}
