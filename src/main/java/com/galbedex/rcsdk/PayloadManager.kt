/*
 * Keeps one process-wide registry of payload devices and their pipelines, both stored under the
 * same connect id. The connect id is built from the payload type, the transport kind and the
 * endpoint. getSerialPortPayload, getTCPPayload and getUDPPayload either return the cached payload
 * for that id or build a new pipeline and payload and store both, without attaching anything to a
 * transport yet. connectPayload then registers the stored pipeline as a listener on the matching
 * comm manager, and disconnectPayload or disconnectAllPayload detach it and drop both map entries.
 * A payload must come from one of the factories before it can be connected, and every public
 * method is synchronized on the object.
 */
package com.galbedex.rcsdk

import com.galbedex.rcsdk.common.PayloadIndexType
import com.galbedex.rcsdk.common.payload.C10
import com.galbedex.rcsdk.common.payload.C10Pro
import com.galbedex.rcsdk.common.payload.C10ProCamera
import com.galbedex.rcsdk.common.payload.C10ProGimbal
import com.galbedex.rcsdk.common.payload.C12
import com.galbedex.rcsdk.common.payload.C12AI
import com.galbedex.rcsdk.common.payload.C13
import com.galbedex.rcsdk.common.payload.C20Camera
import com.galbedex.rcsdk.common.payload.C20Gimbal
import com.galbedex.rcsdk.common.payload.CommonAICamera
import com.galbedex.rcsdk.common.payload.CommonPayload
import com.galbedex.rcsdk.common.payload.DualAxisGimbalCamera
import com.galbedex.rcsdk.common.payload.IPayload
import com.galbedex.rcsdk.common.payload.PayloadType
import com.galbedex.rcsdk.common.payload.ThreeBodyCamera
import com.galbedex.rcsdk.common.payload.ThreeBodyCamera2
import com.galbedex.rcsdk.common.payload.YunZhiHangar
import com.galbedex.rcsdk.common.pipeline.Pipeline
import com.galbedex.rcsdk.common.pipeline.PipelineType
import com.galbedex.rcsdk.common.pipeline.SerialPortPipeline
import com.galbedex.rcsdk.common.pipeline.TCPPipeline
import com.galbedex.rcsdk.common.pipeline.UDPPipeline
import com.galbedex.rcsdk.commmanager.SerialPortCommManager
import com.galbedex.rcsdk.commmanager.UDPCommManager

import java.util.concurrent.ConcurrentHashMap

import com.galbedex.rcsdk.commmanager.TCPCommManager

/**
 * 通讯设备管理器
 */
object PayloadManager {

    // 管道Map
    private val pipelineMap = ConcurrentHashMap<String, Pipeline>()
    // 通讯设备管理Map
    private val payloadMap = ConcurrentHashMap<String, IPayload>()

    /**
     * Builds the key shared by pipelineMap and payloadMap by joining the payload type, the
     * transport kind and the endpoint id with underscores; for example, THREE_BODY_CAMERA over
     * SerialPort with id "/dev/ttyS1:115200" gives
     * "THREE_BODY_CAMERA_SerialPort_/dev/ttyS1:115200". Because the payload type and the transport
     * kind are both in the key, different payload types on one endpoint, or one type over TCP and
     * over UDP, get separate entries and separate pipelines.
     */
    private fun getConnectId(payloadType: PayloadType, payloadIndexType: PayloadIndexType, id: String): String {
        return payloadType.name + "_" + payloadIndexType.name + "_" + id
    }

    /**
     * 中断通讯设备
     * +
     * @param id 通讯设备Key
     */
    private fun internalDisconnect(id: String) {
        // 清理管道
        val pipeline = pipelineMap.remove(id)
        // The pipeline was already removed from the map above, so a second disconnect with the
        // same id finds null here and skips listener removal. Removing it from the map before
        // detaching also keeps connectPayload from finding it afterwards.
        pipeline?.let {
            // Each cast relies on the pipeline reporting the PipelineType that matches its class;
            // a mismatch throws ClassCastException, and the payload entry below is then left in
            // place. Pipelines of any other type are only dropped from the map, with no listener
            // removal.
            when (pipeline.getPipelineType()) {
                PipelineType.SerialPort -> {
                    pipeline as SerialPortPipeline
                    // Removal uses the same per-transport key (serialPortKey, udpKey, tcpKey) that
                    // connectPayload used to add the listener, so both sides must keep reading the
                    // same property.
                    SerialPortCommManager.removeListener(pipeline.serialPortKey, pipeline)
                }
                PipelineType.UDP -> {
                    pipeline as UDPPipeline
                    UDPCommManager.removeListener(pipeline.udpKey, pipeline)
                }
                PipelineType.TCP -> {
                    pipeline as TCPPipeline
                    TCPCommManager.removeListener(pipeline.tcpKey, pipeline)
                }
                else -> {
                }
            }
        }
        // 清理负载设备
        payloadMap.remove(id)
    }

    // Payload Api
    /**
     * 连接通讯设备
     * +
     * @param payload 通讯设备
     */
    @Synchronized
    fun connectPayload(payload: IPayload) {
        // Finds the pipeline through the payload's connectId. If this payload was never created by
        // one of the factories here, or has already been disconnected, nothing is in the map and
        // the call returns silently without connecting.
        val pl = pipelineMap[payload.connectId] ?: return
        // 连接管道
        when (pl.getPipelineType()) {
            // The pipeline object itself is the listener, so the comm manager delivers data for
            // serialPortKey straight to it; the payload sees that traffic only through this shared
            // pipeline.
            PipelineType.SerialPort -> {
                val spp = pl as SerialPortPipeline
                SerialPortCommManager.addListener(spp.serialPortKey, spp)
            }
            PipelineType.UDP -> {
                val udp = pl as UDPPipeline
                // UDP pipelines register under udpKey, the same key internalDisconnect later
                // passes to UDPCommManager.removeListener.
                UDPCommManager.addListener(udp.udpKey, udp)
            }
            PipelineType.TCP -> {
                val tcp = pl as TCPPipeline
                // TCP pipelines register under tcpKey, mirroring the TCP branch of
                // internalDisconnect.
                TCPCommManager.addListener(tcp.tcpKey, tcp)
            }
            else -> {
            }
        }
    }

    /**
     * 断开所有通讯设备
     */
    @Synchronized
    fun disconnectAllPayload() {
        // Walks the keys of the concurrent map while internalDisconnect removes entries from it;
        // ConcurrentHashMap's weakly consistent iterator allows that removal without a
        // ConcurrentModificationException. An empty map simply makes the loop do nothing.
        val it = payloadMap.keys.iterator()
        while (it.hasNext()) {
            val key = it.next()
            val payload = payloadMap[key]
            internalDisconnect(key)
        }
    }

    /**
     * 断开通讯设备
     * +
     * @param payload 通讯设备
     */
    @Synchronized
    fun disconnectPayload(payload: IPayload) {
        // Disconnecting also evicts the payload from the cache, so a later factory call with the
        // same arguments builds a new pipeline and payload rather than returning this instance.
        internalDisconnect(payload.connectId)
    }

    /**
     * 取串口通讯
     * +
     * @param payloadType [PayloadType] 负载类型
     * @param devPath 设备路径
     * @param baudrate 波特率
     * @return 通讯设备
     */
    @Synchronized
    fun getSerialPortPayload(payloadType: PayloadType, devPath: String, baudrate: Int): IPayload? {
        // Only three payload types are built over a serial port; any other type returns null and
        // leaves both maps untouched.
        return when (payloadType) {
            PayloadType.THREE_BODY_CAMERA -> {
                val payloadIndexType = PayloadIndexType.SerialPort
                // The id trims devPath but the pipeline below receives the untrimmed string, so "
                // /dev/ttyS1" and "/dev/ttyS1" at 115200 share one cached entry, and whichever
                // spelling arrives first is the one the pipeline opens.
                val id = devPath.trim() + ":" + baudrate
                val connectId = getConnectId(payloadType, payloadIndexType, id)
                var payload = payloadMap[connectId]
                // A cache hit returns the existing instance, so every caller asking for the same
                // type, path and baud rate shares one payload and one pipeline.
                if (payload != null) {
                    return payload
                }
                // 创建管道
                val spp = SerialPortPipeline(devPath, baudrate)
                // The payload gets the same pipeline and connectId that key the maps, which is how
                // connectPayload and disconnectPayload later find this pipeline again.
                payload = ThreeBodyCamera(payloadIndexType, spp, connectId)
                pipelineMap[connectId] = spp
                // 创建负载设置
                payloadMap[connectId] = payload
                payload
            }
            // Same lookup-or-create steps as the branch above, differing only in the payload class
            // that gets built.
            PayloadType.DUAL_AXIS_GIMBAL_CAMERA -> {
                val payloadIndexType = PayloadIndexType.SerialPort
                val id = devPath.trim() + ":" + baudrate
                val connectId = getConnectId(payloadType, payloadIndexType, id)
                var payload = payloadMap[connectId]
                if (payload != null) {
                    return payload
                }
                // 创建管道
                val spp = SerialPortPipeline(devPath, baudrate)
                payload = DualAxisGimbalCamera(payloadIndexType, spp, connectId)
                pipelineMap[connectId] = spp
                // 创建负载设置
                payloadMap[connectId] = payload
                payload
            }
            // Same serial-port pattern, with the pipeline and the payload stored under one key so
            // that both are removed together on disconnect.
            PayloadType.YUNZHI -> {
                val payloadIndexType = PayloadIndexType.SerialPort
                val id = devPath.trim() + ":" + baudrate
                val connectId = getConnectId(payloadType, payloadIndexType, id)
                var payload = payloadMap[connectId]
                if (payload != null) {
                    return payload
                }
                val spp = SerialPortPipeline(devPath, baudrate)
                payload = YunZhiHangar(payloadIndexType, spp, connectId)
                pipelineMap[connectId] = spp
                payloadMap[connectId] = payload
                payload
            }
            else -> null
        }
    }

    /**
     * 取TCP通讯
     * +
     * @param payloadType [PayloadType] 负载类型
     * @param serverIp 服务器IP
     * @param serverPort 服务器port
     * @return 通讯设备
     */
    @Synchronized
    fun getTCPPayload(payloadType: PayloadType, serverIp: String, serverPort: Int): IPayload? {
        // Six payload types are built over TCP; any other type returns null without creating
        // anything.
        return when (payloadType) {
            PayloadType.THREE_BODY_CAMERA2 -> {
                val payloadIndexType = PayloadIndexType.TCP
                // The id is the trimmed server address and the port joined with a colon, in the
                // form "host:5000"; the pipeline itself receives the untrimmed serverIp.
                val id = serverIp.trim() + ":" + serverPort
                val connectId = getConnectId(payloadType, payloadIndexType, id)
                var payload = payloadMap[connectId]
                if (payload != null) {
                    return payload
                }
                // 创建管道
                val tcp = TCPPipeline(serverIp, serverPort, true, false)
                // Every TCP pipeline in this method is constructed with the same two flag values,
                // so payload types differ here only in the class wrapping the pipeline.
                payload = ThreeBodyCamera2(payloadIndexType, tcp, connectId)
                // 创建负载设备
                pipelineMap[connectId] = tcp
                payloadMap[connectId] = payload
                payload
            }
            // C10 is also offered in getUDPPayload; because the transport kind is part of the key,
            // a TCP C10 and a UDP C10 are cached as separate entries.
            PayloadType.C10 -> {
                val payloadIndexType = PayloadIndexType.TCP
                val id = serverIp.trim() + ":" + serverPort
                val connectId = getConnectId(payloadType, payloadIndexType, id)
                var payload = payloadMap[connectId]
                if (payload != null) {
                    return payload
                }
                // 创建管道
                val tcpPipeline = TCPPipeline(serverIp, serverPort, true, false)
                // 创建负载设备
                payload = C10(payloadIndexType, tcpPipeline, connectId)
                pipelineMap[connectId] = tcpPipeline
                payloadMap[connectId] = payload
                payload

            }
            // C20_CAMERA is TCP-only here, while C20_GIMBAL below can also be built over UDP.
            PayloadType.C20_CAMERA -> {
                val payloadIndexType = PayloadIndexType.TCP
                val id = serverIp.trim() + ":" + serverPort
                val connectId = getConnectId(payloadType, payloadIndexType, id)
                var payload = payloadMap[connectId]
                if (payload != null) {
                    return payload
                }
                // 创建管道
                val tcp = TCPPipeline(serverIp, serverPort, true, false)
                payload = C20Camera(payloadIndexType, tcp, connectId)
                // 创建负载设备
                pipelineMap[connectId] = tcp
                payloadMap[connectId] = payload
                payload


            }
            // For one server endpoint, C20_GIMBAL and C20_CAMERA get distinct keys and therefore
            // two independent TCP pipelines.
            PayloadType.C20_GIMBAL -> {
                val payloadIndexType = PayloadIndexType.TCP
                val id = serverIp.trim() + ":" + serverPort
                val connectId = getConnectId(payloadType, payloadIndexType, id)
                var payload = payloadMap[connectId]
                if (payload != null) {
                    return payload
                }
                // 创建管道
                val tcp = TCPPipeline(serverIp, serverPort, true, false)
                payload = C20Gimbal(payloadIndexType, tcp, connectId)
                // 创建负载设备
                pipelineMap[connectId] = tcp
                payloadMap[connectId] = payload
                payload
            }
            // COMMON follows the same lookup-or-create steps; it also has a UDP branch with its
            // own key.
            PayloadType.COMMON -> {
                val payloadIndexType = PayloadIndexType.TCP
                val id = serverIp.trim() + ":" + serverPort
                val connectId = getConnectId(payloadType, payloadIndexType, id)
                var payload = payloadMap[connectId]
                if (payload != null) {
                    return payload
                }
                // 创建管道
                val tcpPipeline = TCPPipeline(serverIp, serverPort, true, false)
                // 创建负载设备
                payload = CommonPayload(payloadIndexType, tcpPipeline, connectId)
                pipelineMap[connectId] = tcpPipeline
                payloadMap[connectId] = payload
                payload
            }
            // COMMONAI is the last TCP type; its UDP counterpart lives in getUDPPayload.
            PayloadType.COMMONAI -> {
                val payloadIndexType = PayloadIndexType.TCP
                val id = serverIp.trim() + ":" + serverPort
                val connectId = getConnectId(payloadType, payloadIndexType, id)
                var payload = payloadMap[connectId]
                if (payload != null) {
                    return payload
                }
                // 创建管道
                val tcp = TCPPipeline(serverIp, serverPort, true, false)
                payload = CommonAICamera(payloadIndexType, tcp, connectId)
                // 创建负载设备
                pipelineMap[connectId] = tcp
                payloadMap[connectId] = payload
                payload

            }
            else -> null
        }
    }

    /**
     * 取UDP通讯
     * +
     * @param payloadType [PayloadType] 负载类型
     * @param bindPort 绑定端口
     * @param remoteIp 远程IP
     * @param remotePort 远程端口
     * @return 通讯设备
     */
    @Synchronized
    fun getUDPPayload(payloadType: PayloadType, bindPort: Int, remoteIp: String, remotePort: Int): IPayload? {
        // Ten payload types are built over UDP; any other type returns null.
        return when (payloadType) {
            PayloadType.C10 -> {
                val payloadIndexType = PayloadIndexType.UDP
                // The id joins bindPort, remoteIp and remotePort without trimming; for example,
                // bind port 9000 and remote port 9001 give "9000:host:9001". A different local
                // bind port to the same remote therefore creates a separate pipeline.
                val id = "$bindPort:$remoteIp:$remotePort"
                val connectId = getConnectId(payloadType, payloadIndexType, id)
                var payload = payloadMap[connectId]
                if (payload != null) {
                    return payload
                }
                // 创建管道
                val udpPipeline = UDPPipeline(bindPort, remoteIp, remotePort)
                // The UDP C10 gets a UDPPipeline, so connectPayload will route it through
                // UDPCommManager rather than TCPCommManager.
                payload = C10(payloadIndexType, udpPipeline, connectId)
                pipelineMap[connectId] = udpPipeline
                payloadMap[connectId] = payload
                payload
            }
            // Same lookup-or-create steps as the C10 branch, producing a C20Gimbal around its own
            // UDPPipeline.
            PayloadType.C20_GIMBAL -> {
                val payloadIndexType = PayloadIndexType.UDP
                val id = "$bindPort:$remoteIp:$remotePort"
                val connectId = getConnectId(payloadType, payloadIndexType, id)
                var payload = payloadMap[connectId]
                if (payload != null) {
                    return payload
                }
                // 创建管道
                val udp = UDPPipeline(bindPort, remoteIp, remotePort)
                payload = C20Gimbal(payloadIndexType, udp, connectId)
                // 创建负载设备
                pipelineMap[connectId] = udp
                payloadMap[connectId] = payload
                payload

            }
            // COMMON over UDP shares no entry with COMMON over TCP, even for the same remote
            // address.
            PayloadType.COMMON -> {
                val payloadIndexType = PayloadIndexType.UDP
                val id = "$bindPort:$remoteIp:$remotePort"
                val connectId = getConnectId(payloadType, payloadIndexType, id)
                var payload = payloadMap[connectId]
                if (payload != null) {
                    return payload
                }
                // 创建管道
                val udpPipeline = UDPPipeline(bindPort, remoteIp, remotePort)
                // 创建负载设备
                payload = CommonPayload(payloadIndexType, udpPipeline, connectId)
                pipelineMap[connectId] = udpPipeline
                payloadMap[connectId] = payload
                payload
            }
            // COMMONAI over UDP likewise gets its own key and its own pipeline.
            PayloadType.COMMONAI -> {
                val payloadIndexType = PayloadIndexType.UDP
                val id = "$bindPort:$remoteIp:$remotePort"
                val connectId = getConnectId(payloadType, payloadIndexType, id)
                var payload = payloadMap[connectId]
                if (payload != null) {
                    return payload
                }
                // 创建管道
                val udp = UDPPipeline(bindPort, remoteIp, remotePort)
                payload = CommonAICamera(payloadIndexType, udp, connectId)
                // 创建负载设备
                pipelineMap[connectId] = udp
                payloadMap[connectId] = payload
                payload

            }
            // Despite its name, the variable tcp below holds a UDPPipeline, so the pipeline
            // reports the UDP type and is connected and disconnected through UDPCommManager.
            PayloadType.C10PRO_CAMERA -> {
                val payloadIndexType = PayloadIndexType.UDP
                val id = "$bindPort:$remoteIp:$remotePort"
                val connectId = getConnectId(payloadType, payloadIndexType, id)
                var payload = payloadMap[connectId]
                if (payload != null) {
                    return payload
                }
                // 创建管道
                val tcp = UDPPipeline(bindPort, remoteIp, remotePort)
                payload = C10ProCamera(payloadIndexType, tcp, connectId)
                // 创建负载设备
                pipelineMap[connectId] = tcp
                payloadMap[connectId] = payload
                payload
            }
            // The camera and gimbal types each get their own key, so asking for both on one
            // endpoint creates two UDPPipeline instances with the same bindPort.
            PayloadType.C10PRO_GIMBAL -> {
                val payloadIndexType = PayloadIndexType.UDP
                val id = "$bindPort:$remoteIp:$remotePort"
                val connectId = getConnectId(payloadType, payloadIndexType, id)
                var payload = payloadMap[connectId]
                if (payload != null) {
                    return payload
                }
                // 创建管道
                val tcp = UDPPipeline(bindPort, remoteIp, remotePort)
                payload = C10ProGimbal(payloadIndexType, tcp, connectId)
                // 创建负载设备
                pipelineMap[connectId] = tcp
                payloadMap[connectId] = payload
                payload
            }
            // C10PRO follows the same lookup-or-create steps as C10PRO_CAMERA and C10PRO_GIMBAL,
            // with its own key.
            PayloadType.C10PRO -> {
                val payloadIndexType = PayloadIndexType.UDP
                val id = "$bindPort:$remoteIp:$remotePort"
                val connectId = getConnectId(payloadType, payloadIndexType, id)
                var payload = payloadMap[connectId]
                if (payload != null) {
                    return payload
                }
                // 创建管道
                val udp = UDPPipeline(bindPort, remoteIp, remotePort)
                payload = C10Pro(payloadIndexType, udp, connectId)
                // 创建负载设备
                pipelineMap[connectId] = udp
                payloadMap[connectId] = payload
                payload

            }
            // C12 and C12AI below differ only in the payload class, yet they are cached under
            // separate keys.
            PayloadType.C12 -> {
                val payloadIndexType = PayloadIndexType.UDP
                val id = "$bindPort:$remoteIp:$remotePort"
                val connectId = getConnectId(payloadType, payloadIndexType, id)
                var payload = payloadMap[connectId]
                if (payload != null) {
                    return payload
                }
                // 创建管道
                val udp = UDPPipeline(bindPort, remoteIp, remotePort)
                payload = C12(payloadIndexType, udp, connectId)
                // 创建负载设备
                pipelineMap[connectId] = udp
                payloadMap[connectId] = payload
                payload
            }
            // Same UDP pattern: cache hit returns the stored payload; otherwise a new pipeline and
            // a new C12AI are stored together.
            PayloadType.C12AI -> {
                val payloadIndexType = PayloadIndexType.UDP
                val id = "$bindPort:$remoteIp:$remotePort"
                val connectId = getConnectId(payloadType, payloadIndexType, id)
                var payload = payloadMap[connectId]
                if (payload != null) {
                    return payload
                }
                // 创建管道
                val udp = UDPPipeline(bindPort, remoteIp, remotePort)
                payload = C12AI(payloadIndexType, udp, connectId)
                // 创建负载设备
                pipelineMap[connectId] = udp
                payloadMap[connectId] = payload
                payload
            }
            // Last UDP type; as with every branch, the pipeline is stored before the payload and
            // neither is connected until connectPayload runs.
            PayloadType.C13 -> {
                val payloadIndexType = PayloadIndexType.UDP
                val id = "$bindPort:$remoteIp:$remotePort"
                val connectId = getConnectId(payloadType, payloadIndexType, id)
                var payload = payloadMap[connectId]
                if (payload != null) {
                    return payload
                }
                // 创建管道
                val udp = UDPPipeline(bindPort, remoteIp, remotePort)
                payload = C13(payloadIndexType, udp, connectId)
                // 创建负载设备
                pipelineMap[connectId] = udp
                payloadMap[connectId] = payload
                // Returned without attaching the pipeline to UDPCommManager; the caller must pass
                // this payload to connectPayload before it can send or receive.
                payload
            }
            else -> null
        }
    }
}
