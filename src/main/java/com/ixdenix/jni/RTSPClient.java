package com.ixdenix.jni;

import android.media.MediaFormat;
import android.util.Log;

import java.nio.ByteBuffer;

import com.galbedex.rcsdk.log.Logger;

import app.video2.VideoDecoder;

import v4.RtspHolder;

/**
 * RTSP client
 */
public final class RTSPClient {
    public final static int RTSP_DISCONNECTED = -1;
    public final static int RTSP_CONNECTED    = 0;
    /**
     * RTSP_QUIT equals 1.
     */
    public final static int RTSP_QUIT         = RTSP_CONNECTED+1;

    // Handle of the native client, managed by the native library
    private long rtspobj;

    private RtspHolder listener;

    static { System.loadLibrary("eftlib"); }
    public RTSPClient(RtspHolder listener) { this.listener = listener; }

    /**
     * Start playback address
     */
    public native void start(String endpoint);

    /**
     * Close play
     */
    public native void close();

    /**
     * Set up the tcp protocol
     */
    public native void setUseTCP(boolean useTCP);

    /**
     * Called from the native library with one NAL unit that begins with a 4-byte start code; the
     * offset and length arguments are not read.
     */
    private void callDataListener(byte[] data, int offset, int length){
        VideoDecoder stream = ((RtspHolder) listener).stream;
        // Frames are queued only after every parameter set the codec needs is stored; H.264 needs
        // no VPS.
        if(stream.sps != null
                && stream.pps != null && (stream.codecType==1 || stream.vps!=null)){ // Decoder parameters known, queue the frame
            stream.pendingFrames.add(data);
        }else { // Collect data initialization data
            // data[4] is the NAL header byte after the 0, 0, 0, 1 start code
            byte type = data[4];
            // 0x67 and 0x68 are the full H.264 header bytes for SPS and PPS with nal_ref_idc 3;
            // other ref_idc values do not set the codec type.
            if(type ==0x67 || type==0x68){
                stream.codecType = 1;
            }else if(type == 0x40 || type==0x42 || type==0x43 || type==0x44 || type==0x45){
                stream.codecType = 2;
            }
            if(stream.codecType==1 || stream.codecType ==2) {
                if(stream.codecType == 1){ // h264
                    int nalu = type&0x1f; // Take the data with the nalu of 5-bit
                    if(nalu == 7){ // The data bytecodes of nalu type = 7 are SPS
                        stream.sps = data;
                    }else if(nalu == 8){
                        stream.pps = data;
                    }
                }else{ // h265
                    // The nalu type is in bits 1-6 of the header byte
                    int nalu = type&0x7e;
                    // For example header 0x40 masks to 0x40 and shifts to 32, the VPS type.
                    nalu = nalu>>>1;
                    if(nalu == 32){ // The data byte code for nalu type = 32 is VPS
                        stream.vps = data;
                    }else if(nalu == 33){
                        stream.sps = data;
                    }else if(nalu == 34){
                        stream.pps = data;
                    }
                }
            }
            if(stream.sps != null && stream.pps != null
                    && (stream.codecType==1 || stream.vps != null)){
                stream.mime = (stream.codecType == 1? "video/avc" : "video/hevc");
                MediaFormat mediaFormat = MediaFormat.createVideoFormat(stream.mime, stream.width, stream.height);
                // For example 1920x1080 gives a limit of 2073600 bytes per input buffer.
                int maxbuffer = stream.width*stream.height;
                mediaFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, maxbuffer); // width * height
                mediaFormat.setInteger(MediaFormat.KEY_MAX_HEIGHT, stream.height);
                mediaFormat.setInteger(MediaFormat.KEY_MAX_WIDTH, stream.width);
                Log.d("VideoRender", "width: "+ stream.width +
                        " height:" + stream.height +
                        " mime:" + stream.mime+" encode:"+stream.codecType);
                Log.d("VideoRender", "sps: "+Logger.toHex(stream.sps.length, stream.sps));
                Log.d("VideoRender", "pps: "+Logger.toHex(stream.pps.length, stream.pps));
                if((stream.codecType == 1)) {
                    mediaFormat.setByteBuffer("csd-0", ByteBuffer.wrap(stream.sps));
                    mediaFormat.setByteBuffer("csd-1", ByteBuffer.wrap(stream.pps));
                }else{
                    Log.d("VideoRender", "vps: "+Logger.toHex(stream.vps.length, stream.vps));
                    // H.265 takes VPS, SPS and PPS joined in that order as one csd-0 buffer, each
                    // keeping its start code.
                    byte[] extra = new byte[(stream.vps.length + stream.sps.length + stream.pps.length)];
                    System.arraycopy(stream.vps, 0, extra, 0, stream.vps.length);
                    System.arraycopy(stream.sps, 0, extra, stream.vps.length, stream.sps.length);
                    System.arraycopy(stream.pps, 0, extra, (stream.vps.length+stream.sps.length), stream.pps.length);
                    mediaFormat.setByteBuffer("csd-0", ByteBuffer.wrap(extra));
                }
                // The decoder is configured when the last missing parameter set arrives; on a
                // failure the parameter sets are dropped so they are collected again and the
                // decoder setup is retried.
                try {
                    stream.decoder = stream.createDecoder();
                    stream.decoder.configure(mediaFormat, stream.surface, null, 0);
                    Log.v("VideoRender", "coder:" + stream.decoder.getName());
                    stream.decoder.start();
                    Log.d("VideoRender", "coder ok");
                    stream.started = true;
                    stream.decoderThread.start();
                }catch (Throwable ex){
                    ex.printStackTrace();
                    stream.started = false;
                    if(stream.decoder != null){
                        try { stream.decoder.release(); } catch (Throwable ignore) { }
                        stream.decoder = null;
                    }
                    stream.sps = null;
                    stream.pps = null;
                    stream.vps = null;
                }
            }
        }
    }

    private void callStatusListener(int status){
        RtspHolder lis = (RtspHolder) listener;
        Log.e("jdoe", "rtsp client status:" + status);
        if(status == RTSPClient.RTSP_DISCONNECTED){ // Disconnected reconnect
            // Asks the holder's handler to reconnect after 5 seconds; other statuses are only
            // logged.
            lis.handler.sendEmptyMessageDelayed(1, 5000);
        }
    }
}
