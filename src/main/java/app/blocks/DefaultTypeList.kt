package app.blocks

/**
 * The handler object AgsApp hands the RC controller (VideoSession.setHandler) through
 * CameraEventHub.lazyFactory; the controller only keeps it.
 */
class DefaultTypeList
