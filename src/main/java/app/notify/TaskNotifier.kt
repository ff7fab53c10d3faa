package app.notify

/**
 * Links a running task tree to the view model that started it (owner, a TaskViewModel): tasks post
 * their events and park their pending waits on the owner through it.
 */
class TaskNotifier(val owner: Any)
