package app.connect;

import android.os.Parcelable;
import android.view.Surface;

import com.selrevio.imagetransmission.connection.FrameListener;
import com.selrevio.imagetransmission.contract.protocol.IRCProtocolListener;
import com.selrevio.imagetransmission.contract.protocol.osd.IOSDInfoListener;
import com.selrevio.imagetransmission.decoder.IDecodeConfigListener;

import java.util.ArrayList;

/**
 * Contract for a video/RC link: connection lifecycle, surface forwarding and listener
 * registration.
 */
public interface ConnectManager {

    /**
     * Create a new connection instance
     * @param connectionid 工作对象
     */
    void connect(Parcelable connectionid);

    /**
     * Called when a USB device or accessory is attached.
     */
    void onUsbAttached(Parcelable connectionid);

    /**
     * 获取工作的对象
     * @return 正在工作中的连接对象
     */
    Object getConnection();

    /**
     * 关闭当前连接
     */
    void disconnect();

    /**
     * 显示界面准备
     * @param surface 绘图资源
     */
    void onSurfaceCreate(Surface surface);

    /**
     * 显示界面更新
     * @param surface 绘图资源
     */
    void onSurfaceUpdate(Surface surface);

    /**
     * 显示界面更新
     * @param surface 绘图资源
     */
    void onSurfaceChanged(Surface surface);

    /**
     * 显示界面销毁
     * @param surface 绘图资源
     */
    void onSurfaceDestroy(Surface surface);

    /**
     * Is the screen available
     */
    boolean isSurfaceAvailable();

    /**
     * Returns the surface currently used for display; may be null when none is set.
     */
    Surface getSurface();

    /**
     * 设置RC协议解析监听器
     *
     * @param listener ..
     */
    void setProtocolListener(IRCProtocolListener listener);

    /**
     * 设置解码配置监听
     *
     * @param listener ..
     */
    void setDecodeConfigListener(IDecodeConfigListener listener);

    /**
     * 设置帧监听
     *
     * @param listener ..
     */
    void setFrameListener(FrameListener listener);

    /**
     * 设置遥测数据监听
     *
     * @param listener ..
     */
    void setOsdInfoListener(IOSDInfoListener listener);

    /**
     * Get the attribute list of the collection connection
     *
     * @return list ..
     */
    ArrayList getAttributes();
}
