package callbacks

/** The constraints a scheduled task is checked against now (TaskList.process hands them to each task). */
interface CallbackContext
