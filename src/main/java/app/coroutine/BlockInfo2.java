package app.coroutine;

/**
 * One generation of a paged list: {@link #source}, the snapshot whose holder keeps the loaded page
 * state (ThunkLambda kind 27 reads its first page), and {@link #entry}, whose handle is released
 * when the next generation replaces this one (ClearAndSwapLambda).
 */
public final class BlockInfo2 {
    public final Source source;
    public final Entry entry;

    public BlockInfo2(Source source, Entry entry) {
        this.source = source;
        this.entry = entry;
    }

    /** The generation's snapshot; holder keeps its page state. */
    public static final class Source {
        public final Object holder;

        public Source(Object holder) {
            this.holder = holder;
        }
    }

    /** The generation's running entry; handle is what the swap releases. */
    public static final class Entry {
        public final Object handle;

        public Entry(Object handle) {
            this.handle = handle;
        }
    }
}
