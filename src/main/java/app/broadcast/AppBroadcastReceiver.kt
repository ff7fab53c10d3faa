/*
 * Routes Android broadcasts to one of six handlers, picked by the destination code fixed at
 * construction, and casts the paired object to the type that handler needs. Code 0 starts a plan
 * sync when AgsApp reports a network. Codes 1 and 2 drive USB device and accessory connection
 * through ConnectionManager and BaseConnectManager. Code 3 prepares a TaskBase, code 4 feeds
 * Bluetooth discovery into a LocationBaseFragment, and any other code calls openUsb on the
 * UsbEventHandler alias. The receiver keeps no state of its own; everything it changes lives in
 * the object it was built with.
 */
package app.broadcast

import accessory.AoaManager
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbAccessory
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.widget.Toast
import app.block.SyncPlanTask
import app.connect.BaseConnectManager
import app.coroutine.AppScope
import app.coroutines.CoroutineLauncher
import app.bridge.Dispatchers
import com.galbedex.rcsdk.log.Logger
import app.ntrip.TaskBase
import app.security.CryptoUtils
import app.usb.UsbConnectionClient
import app.usb2.UsbSerialConnection as UsbEventHandler
import app.util.ResultKt
import app.util.ToastUtils
import com.ixdenix.ags.AgsApp
import com.ixdenix.ags.R
import com.ixdenix.ags.ui.work.LocationBaseFragment
import com.selrevio.imagetransmission.connection.ConnectionManager
import com.selrevio.imagetransmission.log.Logcat

/**
 * destination and broadcastReceiverObj must match, because each branch casts the object with as;
 * destination 3 paired with an AgsApp, for example, throws ClassCastException on the first
 * broadcast.
 */
class AppBroadcastReceiver(
    private val destination: Int,
    private val broadcastReceiverObj: Any
) : BroadcastReceiver() {

    /**
     * intent may be null, and a null intent gives a null action that matches no case in the
     * action-driven branches.
     */
    override fun onReceive(context: Context, intent: Intent?) {
        when (this.destination) {
            0 -> {

                val mApplication = broadcastReceiverObj as AgsApp
                if (AgsApp.isNetworkConnected(mApplication, context)) {
                    // The coroutine is launched on AppScope, so onReceive returns without waiting
                    // for SyncPlanTask.sync(), which is called inside withContext on
                    // Dispatchers.mainDispatcher.
                    CoroutineLauncher.launch(AppScope, Dispatchers.ioDispatcher) {
                        CoroutineLauncher.withContext(Dispatchers.mainDispatcher) { SyncPlanTask.sync() }
                    }
                }

                // This logs the cached ResultKt.netIsConnect flag, and the Log.v call below
                // queries isNetworkConnected a second time, so the logged values can differ from
                // the check above.
                Logger.log("network connect:${ResultKt.netIsConnect} ${intent?.action}")

                Log.v(
                    "devlog",
                    "checkNetwork:${AgsApp.isNetworkConnected(mApplication, context)} AgsUser.netIsConnect:: ${ResultKt.netIsConnect}"
                )
            }

            1 -> {
                val action = intent?.action
                Logcat.d("ConnectionManager", "action: $action")
                val mConnectionManager = broadcastReceiverObj as ConnectionManager
                // The intent!! uses in this branch cannot throw, because action can only equal a
                // USB action when intent is non-null.
                if (UsbManager.ACTION_USB_DEVICE_ATTACHED == action) {
                    //枚举方式1.准备连接
                    val device = intent!!.getParcelableExtra<UsbDevice>(UsbManager.EXTRA_DEVICE)
                    mConnectionManager.connectUsbDevice(device)
                } else if (UsbManager.ACTION_USB_DEVICE_DETACHED == action) {
                    //枚举方式1.USB断开连接
                    val device = intent!!.getParcelableExtra<UsbDevice>(UsbManager.EXTRA_DEVICE)
                    // A detached device that CryptoUtils.isUsbDeviceValid rejects ends handling
                    // here, before the client or the listener is told.
                    if (!CryptoUtils.isUsbDeviceValid(device)) {
                        return
                    }
                    // The device goes to the client only when the client is a UsbConnectionClient;
                    // any other client type is logged as a warning, and the listener is still
                    // notified.
                    if (mConnectionManager.connectionClient != null && mConnectionManager.connectionClient is UsbConnectionClient) {
                        mConnectionManager.connectionClient?.onUsbAttached(device)
                    } else {
                        Logcat.w(
                            "ConnectionManager",
                            "mConnectionManager(" + mConnectionManager.connectionClient + ") is invalid type"
                        )
                    }
                    // The device branch reports 0 to onDisconnected and the accessory branch
                    // reports 1.
                    if (mConnectionManager.connectionListener != null) {
                        mConnectionManager.connectionListener?.onDisconnected(0)
                    }
                } else if (UsbManager.ACTION_USB_ACCESSORY_DETACHED == action) {
                    //枚举方式2.AOA断开连接
                    val accessory = intent!!.getParcelableExtra<UsbAccessory>(UsbManager.EXTRA_ACCESSORY)
                    // Unlike the device branch, an invalid accessory does not return early: it is
                    // logged and the listener is still notified.
                    if (CryptoUtils.isAccessoryValid(accessory)) {
                        if (mConnectionManager.connectionClient != null && mConnectionManager.connectionClient is AoaManager) {
                            mConnectionManager.connectionClient?.onUsbAttached(accessory)
                        } else {
                            Logcat.w(
                                "ConnectionManager",
                                "mConnectionManager(" + mConnectionManager.connectionClient + ") is invalid type"
                            )
                        }
                    } else {
                        Logcat.d(
                            "ConnectionManager",
                            "onAoaDetached, invalid accessory: $accessory"
                        )
                    }
                    if (mConnectionManager.connectionListener != null) {
                        mConnectionManager.connectionListener?.onDisconnected(1)
                    }
                } else if (UsbManager.ACTION_USB_ACCESSORY_ATTACHED == action) {
                    //枚举方式2.准备连接
                    val accessory = intent!!.getParcelableExtra<UsbAccessory>(UsbManager.EXTRA_ACCESSORY)
                    // Attach events connect at once, without the validity checks used on detach.
                    mConnectionManager.connectAccessory(accessory)
                }
            }

            2 -> {
                val action = intent?.action

                val mConnectionManager = broadcastReceiverObj as BaseConnectManager
                // EXTRA_PERMISSION_GRANTED defaults to false, so a reply without that extra counts
                // as a refusal.
                if ("com.selrevio.image.device.ACTION_USB_PERMISSION" == action) {
                    val device: Parcelable?
                    if (intent!!.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        device = intent.getParcelableExtra<UsbDevice>(UsbManager.EXTRA_DEVICE)
                    } else {
                        // A refused device permission shows a toast and stops; a refused accessory
                        // permission below returns silently.
                        Toast.makeText(
                            mConnectionManager.context,
                            R.string.main_no_usb_permission,
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }
                    mConnectionManager.connectDevice(device)
                } else if ("com.selrevio.image.accessory.ACTION_USB_PERMISSION" == action) {
                    val device: Parcelable?
                    if (intent!!.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        device = intent.getParcelableExtra<UsbAccessory>(UsbManager.EXTRA_ACCESSORY)
                    } else {
                        return
                    }
                    mConnectionManager.connectDevice(device)
                }
            }

            3 -> {
                // The intent is not read; any broadcast sent to this destination just calls
                // prepare() on the task.
                val task = broadcastReceiverObj as TaskBase
                task.prepare()
            }

            4 -> {

                /**
                 * 设备搜索相关广播处理
                 */
                val action = intent?.action

                // The cast happens before the action is checked, so even an unhandled action
                // throws if the paired object is not a LocationBaseFragment.
                val mFragment = broadcastReceiverObj as LocationBaseFragment

                when (action) {
                    BluetoothDevice.ACTION_FOUND -> {
                        // 接收到新的设备信息
                        val device: BluetoothDevice? =
                            intent?.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
                        device?.let {
                            // contains() keeps the fragment's device list free of repeats when
                            // discovery reports the same device again.
                            if (!mFragment.bluetoothDevices.contains(it)) {
                                Logger.log("devlog device: ${device.name} ${device.address}")
                                Log.v("devlog", "device: ${device.name} ${device.address}")
                                mFragment.bluetoothDevices.add(it)
                                // 设备列表适配器未初始化
                                throw UninitializedPropertyAccessException(
                                    "lateinit property bluetoothDeviceAdapter has not been initialized"
                                )
                            }
                        }
                    }

                    BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> {
                        // 设备发现已结束
                        mFragment.binding!!.viewReturn.visibility = View.GONE
                        ToastUtils.show(mFragment.requireContext(), "设备搜索完成")
                    }

                    // This fires for adapter connection state change broadcasts.
                    BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED -> {
                        // A missing extra reads as 0; the state is only logged.
                        val state = intent?.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, 0)
                        Logger.log("devlog EXTRA_CONNECTION_STATE state: $state")
                        Log.v(
                            "devlog",
                            "EXTRA_CONNECTION_STATE state: $state"
                        )
                    }
                }
            }

            else ->{

                val action: String? = if (intent != null) intent.getAction() else null

                  when (action) {
                              // The attach action and the permission action both end in openUsb();
                              // detach and all other actions are ignored.
                              UsbManager.ACTION_USB_DEVICE_ATTACHED -> {
                                   (broadcastReceiverObj as UsbEventHandler).openUsb()
                              }
                                "com.ixdenix.USB_PERMISSION" -> {
                                    (broadcastReceiverObj as UsbEventHandler).openUsb()
                              }
                           }
            }
        }
    }
}
