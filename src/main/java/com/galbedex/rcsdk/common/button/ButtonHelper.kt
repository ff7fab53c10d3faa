/*
 * Turns raw button frames into configured actions on a worker thread. receiveButtonData copies
 * each frame into a shared 16-slot array under buttonLock and increments a counter.
 * HandleButtonThread polls that counter, takes snapshots of the frame and the config list, and
 * calls the ButtonHandler set by setConfig according to each config's mode. The companion's post
 * methods queue a ButtonResultTask on the main looper, and its notify methods call
 * notifyListeners. Frames are handled only after both setConfig and start have been called.
 */
package com.galbedex.rcsdk.common.button

import android.os.Handler
import android.os.Looper
import com.galbedex.rcsdk.RCSDKManager
import com.galbedex.rcsdk.common.DeviceType
import com.galbedex.rcsdk.common.error.SkyException
import java.util.Collections

class ButtonHelper {
    private val BUTTON_COUNT =16
    private val configLock=Object()
    /**
     * Guards buttonArray and both counters. The worker waits on this monitor.
     */
    private val buttonLock=Object()
    private val configs=ArrayList<ButtonConfig>()
    private val buttonArray= IntArray(BUTTON_COUNT)
    private var buttonHandleIndex=0
    /**
     * Increments once per received frame, modulo 255, so it runs from 0 to 254 and then wraps to
     * 0. When it equals buttonHandleIndex, no new frame has arrived.
     */
    private var buttonReceiveIndex=0
    private val listeners: MutableList<ButtonHandlerListener> = Collections.synchronizedList(ArrayList())
    private val mainHandler:Handler = Handler(Looper.getMainLooper())
    private var buttonHandler:ButtonHandler?=null
    private var handleButtonThread:HandleButtonThread?=null

    fun addListener(listener:ButtonHandlerListener){
        listeners.add(listener)
    }

    /**
     * Frames that arrive faster than the worker polls overwrite each other, so only the newest one
     * is handled.
     */
    fun receiveButtonData(buttonArray: IntArray){
        if(buttonArray.size>=BUTTON_COUNT){
            synchronized(buttonLock){
                System.arraycopy(buttonArray,0, this.buttonArray,0,BUTTON_COUNT)
                buttonReceiveIndex=(buttonReceiveIndex+1)%255
                buttonLock.notify()
            }
        }else {
            // A short array overwrites only the leading slots, and the other slots keep their
            // earlier values. An empty array copies nothing but still counts as a new frame, so
            // the old values are handled again.
            synchronized(buttonLock){
                System.arraycopy(buttonArray,0,this.buttonArray,0,buttonArray.size)
                buttonReceiveIndex=(buttonReceiveIndex+1)%255
                buttonLock.notify()
            }
        }
    }
    fun removeListener(listener:ButtonHandlerListener){
        listeners.remove(listener)
    }
    /**
     * Swaps the config list and the handler together under configLock. An idle worker picks up the
     * new list within about 100 ms.
     */
    fun setConfig(configs:List<ButtonConfig>,buttonHandler:ButtonHandler){
        synchronized(configLock){
            this.configs.clear()
            this.configs.addAll(configs)
            this.buttonHandler=buttonHandler
        }
    }
    @Synchronized
    fun start(){
        // the previous thread is closed in the background
        handleButtonThread?.let {
            Thread(ButtonThreadTask(it, 0)).start()
        }
        handleButtonThread=HandleButtonThread()
        handleButtonThread?.start()
    }
    @Synchronized
    fun stop(){
        handleButtonThread?.let {
            Thread(ButtonThreadTask(it, 1)).start()
        }
        handleButtonThread=null
    }
    private fun notifyListeners(config: ButtonConfig, error: SkyException?) {
        // Iterates over a copy taken under the list's lock, so a listener may add or remove
        // listeners during a callback. Exceptions from one listener are swallowed so that the
        // others are still called.
        for (listener in synchronized(listeners) { listeners.toList() }) {
            try {
                listener.onButtonActionResult(config.action, error == null)
            } catch (_: Exception) {}
        }
    }

    inner class HandleButtonThread: Thread() {
        private var isRun=false
        override fun start() {
            isRun=true
            super.start()
        }
        fun syncClose(){
            // notifyAll cuts short the worker's 100 ms wait so that it sees the cleared flag at
            // once. If join throws, interrupt is used instead.
            isRun=false
            try {
                synchronized(buttonLock){
                    buttonLock.notifyAll()
                }
                join()
            }catch (_:Exception){
                try {
                    interrupt()
                }catch (_:Exception){}
            }
        }

        override fun interrupt() {
            isRun=false
            super.interrupt()
        }

        override fun run() {
            super.run()
            // These buffers are reused on every pass. A handler that keeps the array sees it
            // overwritten by later frames. oldButtonValue holds the last value seen for each
            // button index.
            val list=ArrayList<ButtonConfig>()
            val array=IntArray(BUTTON_COUNT)
            val oldButtonValue=HashMap<Int,Int>()
            while (isRun){
                list.clear()
                synchronized(configLock){
                    list.addAll(configs)
                }
                // Yields true when no new frame arrived. In that case the loop waits up to 100 ms
                // and then rereads the configs.
                val isOutTime=synchronized(buttonLock){
                    if(buttonReceiveIndex==buttonHandleIndex){
                        buttonLock.wait(100L)
                        true
                    }else {
                        System.arraycopy(buttonArray,0,array,0, BUTTON_COUNT)
                        buttonHandleIndex=buttonReceiveIndex
                        false
                    }
                }
                if(isOutTime)continue
                // Without a handler, taken frames are dropped and oldButtonValue is not updated,
                // so no CHANGE baseline exists before setConfig is called.
                val buttonHandler=buttonHandler?:continue
                for (config in list){
                    if(config.button<0||config.button>= BUTTON_COUNT)continue
                    val buttonValue=array[config.button]
                    // Values are stored per button, not per config. A second config on the same
                    // button therefore sees as its old value the value the first config just
                    // stored.
                    val oldValue=oldButtonValue[config.button]
                    oldButtonValue[config.button]=buttonValue
                    when(config.handleButtonMode){
                        // On the first frame this mode only records a baseline. After that it
                        // fires when the value differs: 0 then 1 calls onHandleButton(action, 0,
                        // 1, ...), and a repeated 1 fires nothing.
                        HandleButtonMode.CHANGE->{
                            if(oldValue==null||buttonValue!=oldValue){
                                if(oldValue!=null){
                                    buttonHandler.onHandleButton(config.action,oldValue,buttonValue,array,ButtonCompletionCallback(this@ButtonHelper,config,0))
                                }
                            }
                        }
                        HandleButtonMode.ALWAYS->{
                            // This mode fires on every new frame, even an unchanged one. On the
                            // first frame the old value is the current one, so a value of 5 gives
                            // (5, 5).
                            buttonHandler.onHandleButton(config.action,oldValue?:buttonValue,buttonValue,array,ButtonCompletionCallback(this@ButtonHelper,config,1))
                        }
                        else->{}
                    }
                }
            }
        }
    }

    companion object{

        /** Closes a replaced thread (ButtonThreadTask mode 0, run on its own thread by start()). */
        @JvmStatic
        fun closeThreadOnStart(thread: HandleButtonThread) {
            thread.syncClose()
        }

        /** Closes the stopped thread (ButtonThreadTask mode 1, run on its own thread by stop()). */
        @JvmStatic
        fun closeThreadOnStop(thread: HandleButtonThread) {
            thread.syncClose()
        }

        /** Result of a CHANGE action (ButtonCompletionCallback mode 0): posted to the main thread. */
        @JvmStatic
        fun postChangeResult(helper: ButtonHelper, config: ButtonConfig, error: SkyException?) {
            helper.mainHandler.post(ButtonResultTask(helper, config, error, 1))
        }

        /** Result of an ALWAYS action (ButtonCompletionCallback mode 1): posted to the main thread. */
        @JvmStatic
        fun postAlwaysResult(helper: ButtonHelper, config: ButtonConfig, error: SkyException?) {
            helper.mainHandler.post(ButtonResultTask(helper, config, error, 0))
        }

        /** ButtonResultTask mode 0, on the main thread: every listener hears the action's outcome. */
        @JvmStatic
        fun notifyAlwaysListeners(helper: ButtonHelper, config: ButtonConfig, error: SkyException?) {
            helper.notifyListeners(config, error)
        }

        /** ButtonResultTask mode 1, on the main thread: every listener hears the action's outcome. */
        @JvmStatic
        fun notifyChangeListeners(helper: ButtonHelper, config: ButtonConfig, error: SkyException?) {
            helper.notifyListeners(config, error)
        }

        fun createDefaultConfig():List<ButtonConfig>{
            // H12Pro and G12 get the left-pitch variant. Any other device type gets an empty list,
            // so no buttons are handled.
            return when(RCSDKManager.getDeviceType()){
                            DeviceType.H16->createH16DefaultConfig()
                            DeviceType.H12Pro,DeviceType.G12->createH12ProDefaultConfigAtLeftPitch()
                            DeviceType.H30,DeviceType.G30->createH30DefaultConfig()
                            DeviceType.H20,DeviceType.G20->createH20DefaultConfig()
                            else->ArrayList()
                          }
        }

        /**
         * Uses the same mapping as the H16 preset: button 12 drives yaw and button 13 drives pitch
         * on every frame.
         */
        fun createH30DefaultConfig():List<ButtonConfig>{
            return listOf(ButtonConfig(12, ButtonAction.GIMBAL_YAW,HandleButtonMode.ALWAYS),
                ButtonConfig(13, ButtonAction.GIMBAL_PITCH,HandleButtonMode.ALWAYS))
        }

        fun createH20DefaultConfig():List<ButtonConfig>{
            // Button 6 takes a picture when its value changes, and button 13 drives reversed pitch
            // on every frame.
            return listOf(ButtonConfig(6, ButtonAction.CAMERA_TAKE_PICTURE,HandleButtonMode.CHANGE),
                ButtonConfig(13,ButtonAction.GIMBAL_PITCH_REVERSE,HandleButtonMode.ALWAYS))
        }

        fun createH16DefaultConfig():List<ButtonConfig>{
            return listOf(ButtonConfig(12, ButtonAction.GIMBAL_YAW,HandleButtonMode.ALWAYS),
                ButtonConfig(13,ButtonAction.GIMBAL_PITCH,HandleButtonMode.ALWAYS))
        }

        fun createH12ProDefaultConfigAtLeftPitch():List<ButtonConfig>{
            return listOf(ButtonConfig(10, ButtonAction.GIMBAL_YAW,HandleButtonMode.ALWAYS),
                ButtonConfig(11,ButtonAction.GIMBAL_PITCH_REVERSE,HandleButtonMode.ALWAYS))
        }

        fun createH12ProDefaultConfigAtLeftYaw():List<ButtonConfig>{
            // Mirrors the left-pitch variant: button 11 drives reversed yaw and button 10 drives
            // normal pitch. createDefaultConfig never selects this variant.
            return listOf(ButtonConfig(11, ButtonAction.GIMBAL_YAW_REVERSE,HandleButtonMode.ALWAYS),
                ButtonConfig(10,ButtonAction.GIMBAL_PITCH,HandleButtonMode.ALWAYS))
        }
    }
}
