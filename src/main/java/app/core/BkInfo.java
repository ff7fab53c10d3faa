/*
 * Holds own-vehicle and target values for obstacle or collision checks, as the field comments say,
 * and prints them as one BK line.
 */
package app.core;

import java.util.Locale;

/**
 * 避障/碰撞检测数据
 */
public final class BkInfo {
    public double bkH;    // 本车纬度
    public double bkK;    // 本车经度
    public short bkG;
    public short bkL;
    public short bkI;    // 本车航向
    public short bkJ;    // 本车导航方式
    public short bkF;    // 目标航向
    public short bkB;    // 目标导航方式
    public float bkA;    // 本车速度
    public float bkC;    // 本车方向盘角度
    public float bkD;    // 目标速度
    public float bkE;    // 目标方向盘角度

    @Override
    public String toString() {
        // The printed order is not the field order: the six shorts come first, then seven-decimal
        // coordinates and four two-decimal floats.
        return String.format(Locale.US, "BK:%d,%d,%d,%d,%d,%d,%.7f,%.7f,%.2f,%.2f,%.2f,%.2f",
                bkI, bkG, bkJ, bkL, bkB, bkF,
                bkH, bkK, bkA, bkC, bkD, bkE);
    }
}
