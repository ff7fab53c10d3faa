package app.model2;

/**
 * Base of the shared item markers of this package (NoneItem, NullItem, SourcedItem): each carries
 * the view visibility it stands for (View.GONE = 8 for all of them today). Not the screen helper
 * object app.map2.ViewUtils, which only shares the name.
 */
public abstract class ViewUtils {

    public final int visibility;

    protected ViewUtils(int visibility) {
        this.visibility = visibility;
    }
}
