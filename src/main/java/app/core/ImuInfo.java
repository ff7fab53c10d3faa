package app.core;

import java.util.Locale;

/**
 * 完整 IMU 数据包
 */
public final class ImuInfo {
    /**
     * Field names do not follow wire order; toString defines its own order.
     */
    public double time;   // 时间戳
    public double latitude;   // 纬度
    public double longitude;   // 经度
    public float altitude;   // 海拔高度
    public float velX;   // X 方向速度
    public float velY;   // Y 方向速度
    public float velZ;   // Z 方向速度
    public float accelX;   // X 方向加速度
    public float accelY;  // Y 方向加速度
    public float accelZ;   // Z 方向加速度
    public float speed;   // 速度
    public float yaw;   // 偏航角
    public float rollRate;  // 滚转角速度
    public float pitchRate;   // 俯仰角速度
    public float yawRate;   // 偏航角速度
    public float roll;   // 滚转角
    public float pitch;   // 俯仰角
    public short statusA;
    public short seqA;
    public byte flagA;
    public byte temperature;   // 温度
    public short seqB;
    public short seqC;
    public short seqD;
    public byte flagD;
    public short seqE;
    public int tick;
    public int counter;  // 计数器
    public short seqF;
    public short seqG;
    public short gyroBiasX;
    public short headingX;
    public int magX;
    public int magY;
    public short magZ;
    public short statusB;
    public float heading2;    // 航向角
    public byte flagC;
    public float heading;
    public float rollAngle;
    public int sats;   // 卫星数
    public int fixQuality;   // 定位质量
    public short flagB;
    public short seqH;
    public int numSats;   // 卫星数
    /** The marker type ActionLambda kind 2 reads; the IMU message as parsed sets nothing here. */
    public int type;

    @Override
    public String toString() {
        // The argument order does not follow field declaration order, and each value must match
        // its %d or %f slot.
        return String.format(Locale.US,
                "IMU:L(%.7f,%.7f,%.0f,%.1f),P(%.1f,%.1f,%.1f,%.1f,%.1f,%.1f,%.1f),D(%.1f,%d),E(%d,%.1f,%d),N(%d,%d),G(%d,%d),M(%d,%d,%d,%d,%d,%d),F(%d,%d,%d,%d,%d,%d),B(%.1f,%.1f,%.1f,%d,%d,%.2f),T(%d,%d),Z(%d,%.1f,%d,%.1f),S(%.1f)",
                latitude, longitude, altitude, heading2,
                accelX, accelY, accelZ, yawRate, rollRate, pitch, roll, rollAngle,
                sats, fixQuality, velX, numSats,
                seqF, flagA, seqH, statusB, seqA, temperature,
                seqB, seqC, seqD, flagD, seqE, seqG,
                gyroBiasX, headingX, magX, magY, speed, time,
                velZ, flagC, magZ, yaw, statusA, flagB,
                tick, velY, counter, heading, pitchRate);
    }
}
