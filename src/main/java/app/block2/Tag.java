package app.block2;

/**
 * The EventBus subscriber that BlockState.init registers. Which events it receives is not shown
 * anywhere in the code (BlockState.init itself is never called), so it declares no handler.
 */
final class Tag {
}
