package com.galbedex.rcsdk.common.pipeline

/** Transport under a Pipeline. */
enum class PipelineType {
    UDP, TCP, SerialPort, USBSerialPort, G12G20, T10T12USBSerialPort
}
