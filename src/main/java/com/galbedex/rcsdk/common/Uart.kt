package com.galbedex.rcsdk.common

/** Which UART of the air unit a pipeline is bound to. */
enum class Uart {
    UART0,
    UART1
}
