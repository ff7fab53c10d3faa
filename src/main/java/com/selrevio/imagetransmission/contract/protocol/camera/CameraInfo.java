/*
 * Defines integer codes for camera types and for stream kinds (-1 undefined, 0 record, 1 main, 2
 * sub), and holds one camera's firmware version, type and per-stream parameter blocks. Stream
 * parameters live in a raw SparseArray keyed by stream ID, and getStreamParameter casts entries
 * back to ParamBlock. The nested classes carry a camera matrix and distortion coefficients as
 * double arrays behind a single named slot. All top-level fields are public and mutable, so
 * callers fill the object directly.
 */
package com.selrevio.imagetransmission.contract.protocol.camera;

import stream.ParamBlock;

import android.util.SparseArray;

import java.util.Arrays;

/**
 * @Description : 相机信息
 */
public class CameraInfo {
    // A8 mini
    public static final int CAMERA_TYPE_A8MINI = 114;
    // A2 mini
    public static final int CAMERA_TYPE_A2MINI = 116;
    // R1
    public static final int CAMERA_TYPE_R1 = 108;
    // R1M
    public static final int CAMERA_TYPE_R1M = 113;
    //ZR10
    public static final int CAMERA_TYPE_ZR10 = 110;
    //ZR30
    public static final int CAMERA_TYPE_ZR30 = 119;
    // ZT30
    public static final int CAMERA_TYPE_ZT30 = 123;
    //ZT30D
    public static final int CAMERA_TYPE_ZT30D = 128;
    // ZR30D
    public static final int CAMERA_TYPE_ZR30D = 125;
    // ZT6
    public static final int CAMERA_TYPE_ZT6 = 130;
    // 4K FPV
    public static final int CAMERA_TYPE_4KFPV = 145;
    // 4K FPV Pro
    public static final int CAMERA_TYPE_4KFPV_PRO = 160;
    //普通相机
    public static final int CAMERA_TYPE_NORMAL = 0;
    // VZT30A
    public static final int CAMERA_TYPE_VZT30A = 379;
    // VZT6A
    public static final int CAMERA_TYPE_VZT6A = 386;
    //未定义
    public static final int STREAM_UNDEFINED = -1;
    //记录码流
    public static final int STREAM_RECORD = 0;
    //主实时码流
    public static final int STREAM_MAIN = 1;
    //次实时码流
    public static final int STREAM_SUB = 2;
    // 相机固件版本
    public  String firmwareVersion ;
    // 相机类型
    public int cameraType;
    // 按码流 ID 存放的码流参数
    public  final SparseArray  streamParameters = new SparseArray<>();
    /**
     * SparseArray.get returns null for a key with no entry, so an unknown stream ID such as 5
     * gives null. Because the array is raw, an entry of any other type would throw
     * ClassCastException at this cast.
     */
    public final ParamBlock getStreamParameter(int streamID) {
        return (ParamBlock)this.streamParameters.get(streamID);
    }
    @Override
    public final String toString() {
        // Field names in the text (mStreamParametersSparseArray, mCameraType, mFirmwareVersion)
        // differ from the actual field names, so search logs by these labels.
        return "CameraInfo{mStreamParametersSparseArray=" +  this.streamParameters + ", mCameraType=" + this.cameraType + ", mFirmwareVersion='" + this.firmwareVersion + '\'' + '}';
    }

    /**
     * Holds exactly one Parameter slot, a2Mini, which stays null until setA2Mini is called.
     */
    public static class CameraUnDistortParameters{
        private Parameter a2Mini;

        @Override
        public String toString() {
            return "CameraUnDistortParameters{" +
                    "a2Mini=" + a2Mini +
                    '}';
        }

        public Parameter getA2Mini() {
            return a2Mini;
        }

        public void setA2Mini(Parameter a2Mini) {
            this.a2Mini = a2Mini;
        }

        public static class Parameter{
            /**
             * Setters keep the caller's array reference, and getters hand back the same reference,
             * so edits on either side show up in this object.
             */
            private double[] cameraMatrix;
            private double[]  distortCoefficients;

            @Override
            public String toString() {
                // Arrays.toString prints "null" for an unset array, so toString works before the
                // setters are called.
                return "Parameter{" +
                        "cameraMatrix=" + Arrays.toString(cameraMatrix) +
                        ", distortCoefficients=" + Arrays.toString(distortCoefficients) +
                        '}';
            }

            public double[] getCameraMatrix() {
                return cameraMatrix;
            }

            public double[] getDistortCoefficients() {
                return distortCoefficients;
            }

            public void setCameraMatrix(double[] cameraMatrix) {
                this.cameraMatrix = cameraMatrix;
            }

            public void setDistortCoefficients(double[] distortCoefficients) {
                this.distortCoefficients = distortCoefficients;
            }
        }
    }
}
