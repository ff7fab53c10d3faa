/*
 * Defines a link: connect with string arguments, tagged sends, connection state, a name and two
 * listener slots.
 */
package com.galbedex.rcsdk.link;

import com.galbedex.rcsdk.comm.CommListener;

public interface CommPort {
    void connect(String[] strArr);

    void disconnect();

    String getName();

    boolean isConnect();

    void sendData(String[] strArr, byte[] bArr);

    void setListener(CommListener commListener);

    void setListener2(DataListener dataListener);
}
