package runtime

/** A request a runtime task list (TaskList of type 2) keeps until it is served. */
interface RuntimeRequest<T>
