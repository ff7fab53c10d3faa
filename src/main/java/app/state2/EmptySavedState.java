package app.state2;

/**
 * 一个空的（无数据）状态实现类
 * <p>
 *     用于当没有状态需要保存时，保证super的非空
 * </p>
 */
public final class EmptySavedState extends AbsSavedState2 {
}
