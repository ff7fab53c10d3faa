package callbacks

/** Marks a helper that receives results (activity results, metadata reads, errors). */
interface ResultCallback
