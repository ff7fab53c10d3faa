package app.core;

/**
 * 控制帧
 */
public final class ControlFrame {
    /**
     * Public mutable fields with no range checks on any value.
     */
    public int counter;   // 计数器
    public float speedA;    // 速度A
    public float speedB;    // 速度B
    public int stateA;    // 状态A
    public int stateB;    // 状态B
    public byte mode;    // 模式
    public short flags;    // 控制标志
    public int period;    // 周期
}
