package receivers

/** The scope bring-into-view requests are run in (TaskList.invokeAll hands it to each request's bounds lambda). */
interface ReceiverRef
