package app.blocks;

import app.log2.PageLoader;
import com.ixdenix.ags.model.Page;
import java.util.ArrayList;
import java.util.List;
import kotlin.Pair;
import kotlin.coroutines.Continuation;

/**
 * Controlador de carga paginada.
 */
public abstract class PagedViewModel<T> extends ViewModelBase {
    public final int pageSize;
    public int pageIndex;
    public List pageData;

    public final ArrayList pageItems = new ArrayList();

    /** The page load running now (launchLoad / loadPage), or null. */
    private kotlinx.coroutines.Job loadJob;

    /** An error text of a failed page load (PageLoader posts it). */
    public final androidx.lifecycle.MutableLiveData<String> errorLiveData = new androidx.lifecycle.MutableLiveData<>();

    /** Set once a list screen has started this model's first load (SimpleRecyclerFragment). */
    public boolean started;

    /**
     * (server total, every item loaded so far), posted after each page (PageLoader); the same
     * LiveData as loadState, which the list screens read it from (SimpleRecyclerFragment).
     */
    public final androidx.lifecycle.MutableLiveData<Pair<Integer, List<?>>> resultLiveData = loadState;

    /**
     * Returns one page for a 1-based index, since launchLoad and the constructor both start at
     * page 1: (page, null), or (null, error text).
     */
    public abstract Object fetchPage(int index, int size, Continuation<? super Pair<Page<T>, String>> continuation);

    public int getPageSize() {
        return pageSize;
    }

    public final void launchLoad() {
        // Reset to page 1 before launching so a refresh reloads from the beginning, not the next
        // page.
        this.pageIndex = 1;  // 第一页
        loadJob = launch(PageLoader.INSTANCE.invoke(this, true, null));
    }

    /** Loads the next page through the loader its caller built (PageLoader(vm, false, null)). */
    public final void loadPage(Object loader) {
        loadJob = launch(loader);
    }

    /**
     * Runs a suspend job (an ActionCoroutine, for example) in this model's scope, so it is
     * cancelled when the model is cleared.
     */
    public final kotlinx.coroutines.Job launchCoroutine(kotlin.jvm.functions.Function1 job) {
        return launch(new app.task.LaunchBlock(job::invoke));
    }

    /** Cancels the page load in progress, if any (the screen is going away). */
    public final void cancelLoad() {
        kotlinx.coroutines.Job job = loadJob;
        if (job != null) {
            job.cancel((java.util.concurrent.CancellationException) null);
        }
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
        throw new kotlin.NotImplementedError("An operation is not implemented: Not yet implemented");
    }

    @Override
    public void refresh() {
        launchLoad();
    }
}
