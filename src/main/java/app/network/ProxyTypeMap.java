/*
 * Maps java.net.Proxy.Type ordinals to switch case numbers: DIRECT to 1, HTTP to 2, and any other
 * type, such as SOCKS, to 0.
 */
package app.network;

import java.net.Proxy;

public abstract class ProxyTypeMap
{
    public static final int[] $SwitchMap$java$net$Proxy$Type;

    static {
        int[] typeOrdinals = new int[Proxy.Type.values().length];
        typeOrdinals[Proxy.Type.DIRECT.ordinal()] = 1;
        typeOrdinals[Proxy.Type.HTTP.ordinal()] = 2;
        $SwitchMap$java$net$Proxy$Type = typeOrdinals;
    }
}
