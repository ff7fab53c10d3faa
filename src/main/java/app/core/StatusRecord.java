package app.core;

/**
 * 状态信息
 */
public final class StatusRecord {
    /**
     * All fields are public ints and a float; callers write them directly.
     */
    public int mode;        // 模式
    public int flags;       // 状态标志
    public float ratio;     // 比例
    public int count;       // 计数
    public int value;       // 当前值
    public int level;       // 等级
}
