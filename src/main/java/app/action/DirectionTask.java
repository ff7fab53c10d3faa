package app.action;

/**
 * The owner a GmsPackageRemovedReceiver acts for when Google Play services is removed; the
 * receiver takes a DialogCallbackHolder (the resolution callback and its dialog) through it.
 */
public abstract class DirectionTask {
}
