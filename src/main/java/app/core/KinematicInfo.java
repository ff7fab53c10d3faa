/*
 * Holds position, speed and acceleration values with codes and type bytes, printed as one
 * comma-separated line.
 */
package app.core;

import java.util.Locale;

/**
 * 运动学数据
 */
public final class KinematicInfo {
    public double posX;
    public double posY;
    public float speedX;
    public float speedY;
    public double accelX;
    public double accelY;
    public double posZ;
    public double accelZ;
    public short codeA;
    public short flagA;
    public short flagB;
    public byte typeA;
    public byte typeB;
    public byte typeC;

    @Override
    public String toString() {
        // Output order differs from field order: shorts and bytes first, then the floating values
        // interleaved, with speeds in plain %f.
        return String.format(Locale.US,
                "%d,%d,%d,%d,%d,%d,%.7f,%.7f,%f,%.7f,%.7f,%f,%.7f,%.7f",
                codeA, typeA, typeC, typeB, flagA, flagB,
                posY, accelZ, speedX, posX,
                posZ, speedY, accelX, accelY);
    }
}
