package app.blocks;

import app.log2.PageLoader;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Controlador de carga paginada.
 */
public abstract class PagedViewModel extends ViewModelBase {
    public final int pageSize;
    public int pageIndex;
    public Object pageData;

    public final ArrayList pageItems = new ArrayList();

    /**
     * Returns one page for a 1-based index, since launchLoad and the constructor both start at
     * page 1.
     */
    public abstract Serializable fetchPage(int index, int size, kotlin.coroutines.Continuation continuation);

    public final void launchLoad() {
        // Reset to page 1 before launching so a refresh reloads from the beginning, not the next
        // page.
        this.pageIndex = 1;  // 第一页
        launch(new PageLoader(this, true, null));
    }

    public PagedViewModel() {
        this(null);
    }

    public PagedViewModel(int pageSize) {
        this.pageSize = pageSize;
        this.pageIndex = 1;
        this.pageData = kotlin.collections.CollectionsKt.emptyList();
    }

    /**
     * The argument is ignored; this path fixes the page size at 20 items.
     */
    public PagedViewModel(Object unused) {
        this(20);
    }

    /**
     * Paged subclasses load through fetchPage, so calling createState always throws.
     */
    @Override
    public final Object createState() {
        throw new X5.ja("An operation is not implemented: Not yet implemented", 0);
    }

    @Override
    public void refresh() {
        launchLoad();
    }
}
