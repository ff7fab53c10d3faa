package protocol;

/**
 * Message 11 (the drone's destination point): delivered only when the coordinates it carries are valid; the coordinates themselves are not kept.
 */
public final class RecalcTask {

}
