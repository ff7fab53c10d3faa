/*
 * Uploads a firmware archive to a device over FTP and then drives the device through an upgrade
 * handshake over UDP. startUpgrade checks the arguments, claims the session under lock and
 * registers UDP listeners. When the primary link connects, the listener may first set up auto MCS
 * for G12/G20/G30 devices, then posts doUpgrade onto a serial queue. doUpgrade logs in over FTP,
 * uploads with a passive-then-active fallback, and sends AT+UPGRADE with the file's MD5. Replies
 * are handled on the same queue, and CommandSender threads repeat version queries until a reply
 * matches the version found in the archive. poll times out an unanswered AT+UPGRADE, and the
 * failure, success and stop paths end in reset, which clears keys, listeners, the FTP client and
 * the senders.
 */
package com.galbedex.rcsdk.upgrade

import android.text.TextUtils

import com.galbedex.rcsdk.KeyManager
import com.galbedex.rcsdk.codec.AppConfig
import com.galbedex.rcsdk.codec.ByteUtils
import com.galbedex.rcsdk.codec.DeviceManager
import com.galbedex.rcsdk.codec.Pollable
import com.galbedex.rcsdk.codec.PollingTaskRunner
import com.galbedex.rcsdk.codec.SerialEventQueue
import com.galbedex.rcsdk.codec.VersionParser
import com.galbedex.rcsdk.comm.CommListener
import com.galbedex.rcsdk.commmanager.UDPCommManager
import com.galbedex.rcsdk.commmanager.UDPKey
import com.galbedex.rcsdk.common.DeviceType
import com.galbedex.rcsdk.common.airlink.SetAutoAndDuration
import com.galbedex.rcsdk.common.callback.CompletionCallback
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.BusyException
import com.galbedex.rcsdk.common.error.InvalidArgumentExecption
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.common.upgrade.ComponentType
import com.galbedex.rcsdk.common.upgrade.UpgradeInfo
import com.galbedex.rcsdk.common.upgrade.UpgradeProgressState
import com.galbedex.rcsdk.key.AirLinkKey
import com.galbedex.rcsdk.log.Logger
import com.galbedex.rcsdk.log.Md5Utils
import com.galbedex.rcsdk.log.ZipUtils
import com.galbedex.rcsdk.utils.RCSDKUtils

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

import org.apache.commons.net.ftp.FTPClient
import org.apache.commons.net.ftp.FTPClientConfig
import org.apache.commons.net.ftp.FTPReply

/**
 * Implements Pollable so PollingTaskRunner calls poll while the session is registered. It is added
 * at the end of startUpgrade and removed in resetSession.
 */
class FirmwareUpgrader(componentType: ComponentType) : NaviInsertAdapter(), Pollable {

    /**
     * Time AT+UPGRADE was sent, written and read under lock; poll measures the 5000 ms reply
     * window from it.
     */
    private var lastCommandTime: Long = 0
    private var upgradeStartTime: Long = 0
    private var pollThread: Thread? = null
    private var polling = false
    /**
     * Set by VersionCallback. 0 means auto MCS was switched on once, so reset switches it off; 1
     * means the polling thread is used, so reset stops that thread.
     */
    private var autoMcsMode = 0
    private var debugEnabled = false
    private var deviceId = 0
    private var channelId = 0
    private var delayMs = 0
    private var ftpPort = 0
    private var primaryKey: UDPKey? = null
    private var secondaryKey: UDPKey? = null
    private var ftpClient: FTPClient? = null
    /**
     * Cleared first thing in reset; the upload loop, the wait-for-reply loop, the retry loop and
     * reconnectFtp check it to abandon the transfer.
     */
    private var upgrading = false
    /**
     * The live FTP data stream, published so reset can close it from another thread and make a
     * blocked write in uploadFile fail.
     */
    private var uploadStream: OutputStream? = null
    /**
     * Threads that resend the version query after the device acknowledges AT+UPGRADE; doReset
     * shuts both down.
     */
    private var primarySender: CommandSender? = null
    private var secondarySender: CommandSender? = null
    private var componentType: ComponentType = componentType
    private val upgradeDir = "/mnt/mtd/upgrade"
    /**
     * Number of outer attempts in doUpgrade; each attempt tries passive mode and then, if that
     * fails, active mode, so up to six uploads are possible.
     */
    private val maxRetries = 3
    /**
     * Name the file gets on the FTP server; the same name goes into the AT+UPGRADE command.
     */
    private var firmwareName: String = AppConfig.defaultFirmwareName()
    /**
     * Archive entry read after upload to learn which version the device should report.
     */
    private val versionFileName = "version"
    /**
     * Guards upgradeState, lastCommandTime, expectedVersion, the UDP keys and the IDLE check in
     * startUpgrade across the caller, UDP, queue and polling threads.
     */
    private val lock = Any()
    private var ftpHost = ""
    private var ftpUser = ""
    private var ftpPassword = ""
    private var localFilePath = ""
    /**
     * IDLE means no session; startUpgrade refuses with BusyException for any other value, and only
     * doReset sets it back to IDLE.
     */
    private var progressState = UpgradeProgressState.IDLE
    /**
     * Handshake position used to decide which UDP replies matter; IDLE makes both listeners ignore
     * every reply.
     */
    private var upgradeState = UpgradeState.IDLE
    /**
     * Single-threaded queue, so doUpgrade, both reply handlers and asynchronous resets run one at
     * a time in posting order.
     */
    private val executor = SerialEventQueue("SkyUpgrade")
    /**
     * Empty means any version reply counts as success; otherwise a reply must contain this text,
     * ignoring case.
     */
    private var expectedVersion = ""
    private var deviceType = DeviceType.UNKNOWN
    private val primaryListener: CommListener = UpgradeCommListener()
    private val secondaryListener = VersionCommListener()

    /**
     * WAIT_AT_UPGRADE waits for the acknowledgement of AT+UPGRADE, WAIT_AT_INFO waits for a
     * version report after flashing.
     */
    enum class UpgradeState {
        IDLE,
        WAIT_AT_UPGRADE,
        WAIT_AT_INFO
    }

    override fun getComponentType(): ComponentType {
        return this.componentType
    }

    /**
     * Takes a snapshot under lock and acts outside it, because updateProgress and reset should not
     * run while holding lock. Example: command sent at t=0, poll at t=5001 ms fails the upgrade
     * with code 5003.
     */
    override fun poll() {
        var state = UpgradeState.IDLE
        var time: Long = 0
        synchronized(lock) {
            state = this.upgradeState
            time = this.lastCommandTime
        }
        // the device has to answer AT+UPGRADE within 5 seconds
        if (state == UpgradeState.WAIT_AT_UPGRADE && System.currentTimeMillis() - time > 5000L) {
            Logger.getDefault().logWarn("升级指令没回复")
            this.updateProgress(
                UpgradeProgressState.UPGRADE_FAILED,
                SkyException(5003, "AT+UPGRADE timeout")
            )
            // Reset is queued rather than run inline because poll runs on the runner's thread;
            // resetSession also unregisters this task so the timeout fires only once.
            this.reset(false, "do reset 升级指令没回复")
        }
    }

    /**
     * Wraps the FTP data stream to log upload progress; each write is passed straight through
     * before being counted.
     */
    class ProgressOutputStream(
        val out: OutputStream,
        private val fileSize: Long
    ) : OutputStream() {
        private var bytesWritten: Long = 0
        private var lastReportedPercent: Long = 0

        private fun reportProgress(bytesWritten: Int) {
            this.bytesWritten += bytesWritten
            // Integer percentage of bytes written so far; example: fileSize 2048 after one
            // 1024-byte chunk gives 50, after the second gives 100.
            val currentPercent = (this.bytesWritten * 100 / fileSize).toInt()
            if (currentPercent > lastReportedPercent) { // 只在百分比增加时打印
                Logger.getDefault().logWarn("Upload progress: $currentPercent%(${this.bytesWritten}/${fileSize} read $bytesWritten)")
                lastReportedPercent = currentPercent.toLong()
            }
        }

        @Throws(IOException::class)
        override fun flush() {
            out.flush()
        }

        @Throws(IOException::class)
        override fun close() {
            // Closing the underlying data stream ends the transfer, after which the server sends
            // its completion reply that uploadFile waits for.
            out.close()
        }

        @Throws(IOException::class)
        override fun write(byte: Int) {
            out.write(byte)
            reportProgress(1)
        }

        @Throws(IOException::class)
        override fun write(byteArray: ByteArray, offset: Int, length: Int) {
            out.write(byteArray, offset, length)
            reportProgress(length)
        }
    }

	/**
	 * Maps the progress state to a coarse percentage; IDLE and every failure state give 0.
	 */
	fun getProgressPercent(): Int {
		when (this.progressState) {
            UpgradeProgressState.INITIALIZING -> return 20
            UpgradeProgressState.TRANSFERRING -> return 40
            UpgradeProgressState.TRANSFER_SUCCESS -> return 60
            UpgradeProgressState.UPGRADING -> return 80
            UpgradeProgressState.UPGRADE_SUCCESS -> return 100
            else -> return 0
        }
    }

	/**
	 * Expects args as device id, FTP host, channel id, port, user, password, then optional remote
	 * file name and optional numeric value used for the secondary link. The callback only reports
	 * whether the request was accepted; the outcome arrives through progress notifications.
	 */
	override fun startUpgrade(
        filePath: String,
        args: Array<out String>?,
        callback: CompletionCallback
    ) {
        Logger.getDefault().logWarn("路径:$filePath")
        val file = File(filePath)
        if (!file.exists() || !file.isFile || args == null || args.size < 6) {
            ignoreError(callback, InvalidArgumentExecption())
            return
        }
        val deviceId = args[0].toIntOrNull()
        val ftpHost = args[1]
        val channelId = args[2].toIntOrNull()
        val ftpPort = args[3].toIntOrNull()
        val ftpUser = args[4]
        val ftpPsw = args[5]
        // A missing seventh element throws an index exception that is caught, leaving the name
        // empty so the default upgrade name is used.
        val remoteName = try {
            args[6]
        } catch (e: Exception) {
            ""
        }
        // Missing or non-numeric values both become 0, which leaves the secondary link unused.
        val delayTime = try {
            (args[7].toIntOrNull() ?: 0)
        } catch (e: Exception) {
            0
        }
        if (deviceId == null || ftpHost.isNullOrEmpty() || channelId == null || ftpPort == null || ftpUser.isNullOrEmpty() || ftpPsw.isNullOrEmpty()) {
            ignoreError(callback, InvalidArgumentExecption())
            return
        }
        // Checking IDLE and claiming the session in one locked block means two concurrent calls
        // cannot both start; the second gets BusyException.
        synchronized(this.lock) {
            if (this.progressState != UpgradeProgressState.IDLE) {
                ignoreError(callback, BusyException())
                return
            }
            this.deviceId = deviceId
            // The FTP host is passed through AppConfig.linkHost, while the UDP keys below are
            // created from the host string as given.
            this.ftpHost = AppConfig.linkHost(ftpHost)
            this.channelId = channelId
            this.delayMs = delayTime
            this.ftpPort = ftpPort
            this.ftpUser = ftpUser
            this.ftpPassword = ftpPsw
            this.localFilePath = filePath
            this.expectedVersion = ""
            this.firmwareName = if (TextUtils.isEmpty(remoteName)) AppConfig.upgradeFirmwareName() else remoteName
            this.upgrading = true
            // Progress leaves IDLE before the listeners are registered, so any connect callback
            // that follows already sees an active session.
            updateProgress(UpgradeProgressState.INITIALIZING)
            this.primaryKey = UDPCommManager.createKey(deviceId, ftpHost, channelId)
            this.primaryKey?.let {
                UDPCommManager.addListener(it, this.primaryListener)
            }
            // A secondary link exists only for a positive value; its replies go to
            // VersionCommListener and it gets its own version query later.
            if (delayTime > 0) {
                this.secondaryKey = UDPCommManager.createKey(delayTime, ftpHost, delayTime)
                this.secondaryKey?.let {
                    UDPCommManager.addListener(it, this.secondaryListener)
                }
            }
            ignoreError(callback, null)
        }
        // Registers poll outside lock; poll itself acts only once upgradeState becomes
        // WAIT_AT_UPGRADE.
        PollingTaskRunner.getInstance().addTask(this)
    }

	/**
	 * Called with 4000 and 6000 from VersionCallback, so the thread sets a 6000 duration roughly
	 * every 4 s. Interrupting a thread only cuts its sleep short, because the exception is
	 * swallowed inside the loop.
	 */
	@Synchronized
    private fun startMcsPolling(intervalMs: Long, duration: Int) {
        pollThread?.interrupt()
        polling = true
        val it = object : Thread() {
            private fun setAutoMcsDurationLog(duration: Int, error: SkyException?) {
                Logger.getDefault().logWarn("set auto mcs duration $duration " + if (error == null) "" else error.message)
            }

            override fun run() {
                super.run()
                // The loop ends only when polling becomes false; an exception from KeyManager.set
                // or sleep just starts the next round.
                while (polling) {
                    try {
                        KeyManager.set(
                            AirLinkKey.keySkySetAutoMCSDuration,
                            SetAutoAndDuration(true, duration),
                            CompletionCallback { error -> setAutoMcsDurationLog(duration, error) })
                        sleep(intervalMs)
                    } catch (ignore: Exception) {
                    }
                }
            }
        }
        this.pollThread = it
        it.start()
    }

    /**
     * Interrupts the sleep and clears the flag, so the thread leaves its loop on the next check.
     */
    @Synchronized
	fun stopPollingThread() {
        pollThread?.interrupt()
        pollThread = null
        polling = false
    }

    /**
     * Returns null in both cases; when a session is active the reset is queued, so cleanup
     * finishes after this call returns.
     */
    override fun stopUpgrade(): SkyException? {
		val state = synchronized(lock) {
			this.progressState
		}
		if (state == UpgradeProgressState.IDLE) {
			return null
		}
		Logger.getDefault().logWarn("主动停止升级")
		reset(tag = "do reset 主动停止升级")
		return null
	}

	/**
	 * sync is true when the caller already runs on the serial queue, where posting would wait
	 * behind the current task; other threads pass false.
	 */
	fun reset(sync: Boolean = false, tag: String? = null) {
		Logger.getDefault().logWarn("reset:$tag")
		// Cleared before anything else so the upload and retry loops stop at their next check.
		this.upgrading = false
		try {
            // Closing the published data stream makes a write blocked in uploadFile fail, instead
            // of waiting for the data timeout.
            uploadStream?.close()
		} catch (ignore: Exception) {
		}

		// Only these device types changed auto MCS when the link connected, so only they undo it
		// here, in whichever way autoMcsMode records.
		when (this.deviceType) {
			DeviceType.G12, DeviceType.G20, DeviceType.G30 -> {
				if (autoMcsMode == 0) {
					KeyManager.set(
						AirLinkKey.keySetAutoMCS,
						false, CompletionCallback { })
				} else {
					stopPollingThread()
				}
			}
			else -> {
			}
		}
		this.resetSession(sync, tag)
		this.deviceType = DeviceType.UNKNOWN
	}

	/**
	 * The runner task is removed at once even when the actual reset is queued.
	 */
	private fun resetSession(sync: Boolean = false, tag: String? = null) {
		val runnable = Runnable { doReset(tag) }
		if (sync) {
			runnable.run()
		} else {
			executor.post(runnable)
		}
		PollingTaskRunner.getInstance().removeTask(this)
	}

	/**
	 * Setting progress to IDLE under lock is what lets a new startUpgrade succeed; clearing
	 * upgradeState makes late UDP replies ignored.
	 */
	private fun doReset(tag: String?) {
		Logger.getDefault().logWarn("doReset run --- start")
		synchronized(lock) {
			if (tag != null) {
				Logger.getDefault().logWarn("doReset execute:$tag")
			}
			updateProgress(UpgradeProgressState.IDLE)
			primaryKey?.let {
				UDPCommManager.removeListener(it, primaryListener)
			}
			primaryKey = null
			secondaryKey?.let {
				UDPCommManager.removeListener(it, secondaryListener)
			}
			secondaryKey = null
			upgradeState = UpgradeState.IDLE
		}
		// The client reference is captured before the field is cleared, and logout and disconnect
		// run on their own thread so a slow server does not block the queue.
		val client = ftpClient
		Thread { closeFtp(client) }.start()
		ftpClient = null
		// shutdown joins each sender thread, so no further query is sent once doReset returns.
		primarySender?.shutdown()
		primarySender = null
		secondarySender?.shutdown()
		secondarySender = null
		Logger.getDefault().logWarn("doReset run --- end")
	}

	/**
	 * Listens on the secondary link and only reacts to version reports while in WAIT_AT_INFO.
	 */
	private inner class VersionCommListener : CommListener {

		override fun onConnectSuccess() {
		}

		override fun onConnectFail(e: SkyException?) {
		}

		override fun onReadData(bytes: ByteArray?) {
            if (bytes == null) {
                return
            }
            val message = String(bytes)
            logDebug("升级固件(FTP)->收到数据2:$message")
            // Handled on the serial queue so it cannot interleave with the primary handler or
            // doUpgrade.
            executor.post { handleReply(message) }
        }

		override fun onDisconnect() {
		}

		/**
		 * result is 1 for a matching version, -1 for a mismatch and 0 for a reply that does not
		 * matter; the decision is made under lock and acted on outside it.
		 */
		private fun handleReply(message: String) {
			var result = 0
			synchronized(lock) {
				val state = upgradeState
				if (state == UpgradeState.IDLE) {
					return
				}
				if (state == UpgradeState.WAIT_AT_INFO && message.contains("#TP", true) && message.contains("VER", true)) {
					var version = message
					try {
						// Characters 10 to 15 hold the version. A value without a dot is split
						// into pairs, each parsed by ByteUtils.parseInt and joined with dots; one
						// with a dot, such as "1.2.30", is used as is. A reply shorter than 16
						// characters throws, and the whole reply is kept as the version.
						val raw = message.substring(10, 16)
						if (!raw.contains(".", false)) {
							// version digits come as three two-character groups
							val major = ByteUtils.parseInt(message.substring(10, 12))
							val minor = ByteUtils.parseInt(message.substring(12, 14))
							version = "$major.$minor." + ByteUtils.parseInt(message.substring(14, 16))
						} else {
							version = raw
						}
					} catch (ignore: Exception) {
					}
					Logger.getDefault().logWarn(version)
					val expected = expectedVersion
					// Empty expectedVersion accepts any version; otherwise it must appear in the
					// parsed text, ignoring case.
					result = if (TextUtils.isEmpty(expected) || version.contains(expected, true)) 1 else -1
				}
			}
			try {
				if (result == 1) {
					updateProgress(UpgradeProgressState.UPGRADE_SUCCESS)
					Logger.getDefault().logWarn("处理Top结果 ok")
					reset(true, "do reset 处理Top结果 ok")
				} else if (result == -1) {
					// A mismatch is thrown so it shares the failure path and reports code 5005.
					throw Exception("Upgrade failed, please try again")
				}
			} catch (e: Exception) {
				Logger.getDefault().logWarn("处理Top结果 err:${e.message}")
				updateProgress(UpgradeProgressState.UPGRADE_FAILED, SkyException(5005, e))
				reset(true, "do reset 处理Top结果 err")
			}
		}
	}

	/**
	 * Chooses how auto MCS is held during the upgrade from the reported version, then queues the
	 * FTP upload.
	 */
	private class VersionCallback(
		private val upgrader: FirmwareUpgrader) : CompletionCallbackWith<String?> {
		override fun onSuccess(str: String?) {
			if (str == null) {
				return
			}
            // Below the threshold, auto MCS is switched on once and the upload is queued from the
            // set callback whatever its error. Otherwise the polling thread is started and the
            // upload is queued at once.
            if(VersionParser.parseVersion(str) < 20250623){
                upgrader.autoMcsMode = 0
                KeyManager.set(
                    AirLinkKey.keySetAutoMCS,
                    true, CompletionCallback { upgrader.queueInfoRequest() })
            }else {
                upgrader.autoMcsMode = 1
                upgrader.startMcsPolling(4000, 6000)
                upgrader.queueInfoRequest()
            }
		}

		/**
		 * A failed version read still starts the upload, without any auto MCS change.
		 */
		override fun onFailure(skyException: SkyException?) {
			upgrader.queueInfoRequest()
		}

	}

	/**
	 * Listens on the primary link: its connection starts the upload, and its replies drive the
	 * AT+UPGRADE and AT+INFO steps.
	 */
	private inner class UpgradeCommListener : CommListener {

        /**
         * Falls back to RCSDKUtils when DeviceManager does not know the type; the stored type
         * later tells reset whether to undo auto MCS.
         */
        override fun onConnectSuccess() {
            var deviceType = DeviceManager.getDeviceType()
            if (deviceType == DeviceType.UNKNOWN) {
                deviceType = RCSDKUtils.getDeviceType()
            }
            setDeviceTypeValue(deviceType)
            when (deviceType) {
                DeviceType.G12,
                DeviceType.G20, DeviceType.G30 -> KeyManager.get(
                    AirLinkKey.keySkyVersion,
                    VersionCallback(this@FirmwareUpgrader)
                )
                else -> queueInfoRequest()
            }
        }

        /**
         * A failed primary connection ends the session with code 5001 before any FTP work starts.
         */
        override fun onConnectFail(e: SkyException?) {
            Logger.getDefault().logWarn("连接失败")
            updateProgress(UpgradeProgressState.INITIALIZ_FAILED, SkyException(5001, e))
            reset(false, "do reset 连接失败")
        }

        override fun onReadData(bytes: ByteArray?) {
            if (bytes == null) {
                return
            }
            val message = String(bytes)
            logDebug("升级固件(FTP)->收到数据:$message")
            executor.post { handleReply(message) }
        }

        override fun onDisconnect() {
            Logger.getDefault().logWarn("断开连接")
        }

        /**
         * State changes happen under lock; progress updates, sleeping, starting senders and resets
         * happen outside it, with upgradeResult and infoResult carrying the decision.
         */
        private fun handleReply(message: String) {
            Logger.getDefault().logWarn("onReadData run --- start")
            var upgradeResult = 0
            var infoResult = 0
            synchronized(lock) {
                val state = upgradeState
                if (state == UpgradeState.IDLE) {
                    Logger.getDefault().logWarn("onReadData run --- end")
                    return
                }
                if (state == UpgradeState.WAIT_AT_UPGRADE) {
                    // Replies that do not mention AT+UPGRADE are ignored while waiting; one
                    // without OK moves to IDLE and fails with the reply text as the message.
                    if (message.contains("AT+UPGRADE", true)) {
                        if (message.contains("OK", true)) {
                            upgradeState = UpgradeState.WAIT_AT_INFO
                            upgradeResult = 1
                        } else {
                            upgradeState = UpgradeState.IDLE
                            upgradeResult = -1
                        }
                    }
                } else if (state == UpgradeState.WAIT_AT_INFO && message.contains("AT+INFO", true)) {
                    val expected = expectedVersion
                    infoResult = if (TextUtils.isEmpty(expected) || message.contains(expected, true)) 1 else -1
                }
            }
            try {
                // The 30 s sleep below runs on the serial queue, so replies arriving meanwhile
                // wait until it ends.
                if (upgradeResult == 1) {
                    updateProgress(UpgradeProgressState.UPGRADING)
                    upgradeStartTime = System.currentTimeMillis()
                    // give the device time to flash before polling its version
                    try {
                        Thread.sleep(30000L)
                    } catch (ignore: Exception) {
                    }
                    primarySender?.shutdown()
                    // primaryKey is null if a reset already ran, and the resulting exception fails
                    // the upgrade with code 5004.
                    primarySender = CommandSender(primaryKey!!, "AT+INFO\r\n")
                    primarySender?.start()
                    val key = secondaryKey
                    if (key != null) {
                        secondarySender?.shutdown()
                        // The secondary link, when present, gets its own repeated query, and its
                        // replies are checked by VersionCommListener.
                        secondarySender = CommandSender(key, "#TPUD2rVER0051\r\n")
                        secondarySender?.start()
                    }
                } else if (upgradeResult == -1) {
                    throw Exception(message)
                }
            } catch (e: Exception) {
                Logger.getDefault().logWarn("处理AT+UPGRADE结果 err:${e.message}")
                updateProgress(UpgradeProgressState.UPGRADE_FAILED, SkyException(5004, e))
                reset(true, "do reset 处理AT+UPGRADE结果 err")
                Logger.getDefault().logWarn("onReadData run --- end")
                return
            }
            // Handled separately from the acknowledgement so a version mismatch reports 5005
            // rather than 5004.
            try {
                if (infoResult == 1) {
                    updateProgress(UpgradeProgressState.UPGRADE_SUCCESS)
                    Logger.getDefault().logWarn("处理AT+INFO结果 ok")
                    reset(true, "do reset 处理AT+INFO结果 ok")
                } else if (infoResult == -1) {
                    throw Exception("Upgrade failed, please try again")
                }
            } catch (e: Exception) {
                Logger.getDefault().logWarn("处理AT+INFO err ${e.message}")
                updateProgress(UpgradeProgressState.UPGRADE_FAILED, SkyException(5005, e))
                reset(true, "do reset 处理AT+INFO err ")
                Logger.getDefault().logWarn("onReadData run --- end")
                return
            }
            Logger.getDefault().logWarn("onReadData run --- end")
        }
    }

    /**
     * Called both inside and outside lock; notifyUpgradeInfo receives the percentage derived from
     * the new state together with the optional error.
     */
    private fun updateProgress(state: UpgradeProgressState, error: SkyException? = null) {
        this.progressState = state
        val percent = getProgressPercent()
        Logger.getDefault().logWarn("状态变更:$state." + if (error == null) null else error.message)
        notifyUpgradeInfo(UpgradeInfo(percent, state, error))
    }

	/**
	 * Returns true only after the server confirms the transfer with a positive completion reply;
	 * any exception, including a stop, yields false so doUpgrade can retry.
	 */
	private fun uploadFile(ftpClient: FTPClient, fileName: String, input: InputStream, fileSize: Long): Boolean {
        return try {
            // Opens the data connection for the upload; null means the server refused it.
            val out = ftpClient.storeFileStream(fileName)
            if (out == null) {
                throw IOException("File upload failed.(openDataConnectio fail)")
            }
            this.uploadStream = out
            val progressOut = ProgressOutputStream(out, fileSize)
            val array = ByteArray(1024)
            var read = input.read(array)
            while (read >= 0) {
                // Checked once per 1024-byte chunk, so a stop takes effect within one chunk write.
                if (!upgrading) {
                    this.uploadStream = null
                    progressOut.close()
                    input.close()
                    Logger.getDefault().logWarn("stopUpgrade")
                    throw IOException("File upload failed.(stopUpgrade)")
                }
                progressOut.write(array, 0, read)
                read = input.read(array)
            }
            // Unpublished before closing, so a concurrent reset does not close the same stream
            // again.
            this.uploadStream = null
            progressOut.flush()
            progressOut.close()
            input.close()
            // Polls every 500 ms for up to 60000 ms; a 2xx code such as 226 (transfer complete)
            // ends the wait with success.
            val start = System.currentTimeMillis()
            // wait for the server to confirm the transfer
            while (true) {
                val end = System.currentTimeMillis()
                if (end - start > 60000) {
                    throw IOException("File upload failed.(Timeout)")
                }
                if (!upgrading) {
                    throw IOException("File upload failed.(stopUpgrade)")
                }
                Thread.sleep(500L)
                try {
                    // Reading reply takes the next server reply, which updates replyCode for the
                    // check below.
                    Logger.getDefault().logWarn("reply:" + ftpClient.reply)
                } catch (ignore: Exception) {
                    Logger.getDefault().logWarn("reply err:$ignore")
                }
                Logger.getDefault().logWarn(ftpClient.replyString)
                if (FTPReply.isPositiveCompletion(ftpClient.replyCode)) {
                    break
                }
            }
            true
        } catch (e: Exception) {
            Logger.getDefault().logInfo("传输失败:$e")
            uploadStream = null
            false
        }
    }

	/**
	 * Called from both connect paths; puts the whole upload and command sequence on the serial
	 * queue.
	 */
	fun queueInfoRequest() {
		executor.post { doUpgrade() }
    }

	/**
	 * Runs in three phases: FTP login, upload with retries, then sending AT+UPGRADE. Each phase
	 * reports its own failure state and code and resets synchronously because it already runs on
	 * the queue.
	 */
	private fun doUpgrade() {
		Logger.getDefault().logWarn("准备连接FTP")
		Logger.getDefault().logWarn("doUpgrade run --- start")
		var client = FTPClient()
		try {
			ftpClient = client
			val config = FTPClientConfig()
			// Keeps entries that listFiles cannot parse, so an existing firmware file is not
			// missed when checking names.
			config.unparseableEntries = true
			client.configure(config)
			// 60 s for control replies and connecting, 180 s for data transfer; reconnectFtp uses
			// different values.
			client.defaultTimeout = 60000
			client.connectTimeout = 60000
			client.setDataTimeout(180000)
			client.connect(this.ftpHost, this.ftpPort)
			// Allows the data connection to come from a host other than the control host, and
			// tries EPSV before PASV.
			client.setRemoteVerificationEnabled(false)
			client.setUseEPSVwithIPv4(true)
			client.login(this.ftpUser, this.ftpPassword)
			Logger.getDefault().logWarn("FTP登录成功")
			// login's boolean result is not used; the last reply code decides whether the
			// connection counts as working.
			val replyCode = client.replyCode
			if (!FTPReply.isPositiveCompletion(replyCode)) {
				throw Exception("无法连接到ftp服务器，错误码为：$replyCode")
			}
		} catch (e: Exception) {
			Logger.getDefault().logInfo("初始化失败:$e")
			updateProgress(UpgradeProgressState.INITIALIZ_FAILED, SkyException(5001, e))
			reset(true, "do reset 初始化失败")
			Logger.getDefault().logWarn("doUpgrade run --- end")
			return
		}
		var stream: FileInputStream? = null
		try {
			updateProgress(UpgradeProgressState.TRANSFERRING)
			var attempt = 0
			var success = false
			while (attempt < maxRetries) {
				attempt++
				try {
					stream?.close()
				} catch (ignore: Exception) {
				}
				// A stop between attempts leaves success false, so the transfer is reported as
				// failed.
				if (!upgrading) {
					break
				}
				// Later attempts start on a fresh connection; reconnectFtp returns null only once
				// upgrading is false.
				if (attempt > 1) {
					client = reconnectFtp() ?: break
				}
				// passive mode first
				try {
					Logger.getDefault().logWarn("read File($attempt) $localFilePath")
					val file = File(localFilePath)
					stream = FileInputStream(file)
					try {
						// Remote passive mode is optional; a failure is logged and the local
						// passive upload still goes ahead.
						client.enterRemotePassiveMode()
					} catch (e: Exception) {
						Logger.getDefault().logInfo("远端被动模式:$e")
					}
					client.enterLocalPassiveMode()
					// Deletes a file with the same name before uploading, so the new upload does
					// not meet an existing file.
					for (remoteFile in client.listFiles()) {
						if (remoteFile.name == firmwareName) {
							client.deleteFile(remoteFile.name)
						}
					}
					client.controlEncoding = "utf-8"
					// Binary transfer type, so the archive bytes are sent unchanged.
					client.setFileType(2)
					Logger.getDefault().logWarn("FTP 被动模式 上传文件($attempt)")
					success = uploadFile(client, firmwareName, stream, file.length())
					Logger.getDefault().logWarn("FTP 被动模式 上传文件完成($attempt):$success")
				} catch (e: Exception) {
					Logger.getDefault().logInfo("被动模式文件上传异常($attempt):$e")
				}
				// fall back to active mode on a fresh connection
				if (!success) {
					try {
						Logger.getDefault().logWarn("read File($attempt) $localFilePath")
						val file = File(localFilePath)
						try { stream?.close() } catch (ignore: Exception) {}
						stream = FileInputStream(file)
						client = reconnectFtp() ?: break
						client.enterLocalActiveMode()
						for (remoteFile in client.listFiles()) {
							if (remoteFile.name == firmwareName) {
								client.deleteFile(remoteFile.name)
							}
						}
						client.enterLocalActiveMode()
						client.controlEncoding = "utf-8"
						client.setFileType(2)
						Logger.getDefault().logWarn("FTP 主动模式 上传文件($attempt)")
						success = uploadFile(client, firmwareName, stream, file.length())
						Logger.getDefault().logWarn("FTP 主动模式 上传文件完成($attempt):$success")
					} catch (e: Exception) {
						Logger.getDefault().logInfo("主动模式文件上传异常($attempt):$e")
					}
				}
				if (success) {
					break
				}
			}
			// Reached after every attempt failed or after a stop; both report TRANSFER_FAILED with
			// code 5002.
			if (!success) {
				updateProgress(UpgradeProgressState.TRANSFER_FAILED, SkyException(5002, "Failed to upload firmware"))
				reset(true, "do reset TRANSFER_FAILED")
				Logger.getDefault().logWarn("doUpgrade run --- end")
				return
			}
			updateProgress(UpgradeProgressState.TRANSFER_SUCCESS)
		} catch (e: Exception) {
			Logger.getDefault().logWarn("FTP升级失败 $e")
			updateProgress(UpgradeProgressState.TRANSFER_FAILED, SkyException(5002, e))
			reset(true, "do reset FTP升级失败")
			Logger.getDefault().logWarn("doUpgrade run --- end")
			return
		} finally {
			try {
				stream?.close()
			} catch (ignore: Exception) {
			}
		}
		// Short pause between the confirmed upload and the upgrade command.
		try {
			Thread.sleep(1000L)
		} catch (ignore: Exception) {
		}
		try {
			// primaryKey is null if a reset already ran; that exception, like an empty MD5, fails
			// the upgrade with code 5000.
			val key = primaryKey!!
			val md5 = Md5Utils.getFileMD5(File(localFilePath))
			if (TextUtils.isEmpty(md5)) {
				throw Exception("md5 is null")
			}
			// State and timestamp are set before sending, so a fast reply already finds
			// WAIT_AT_UPGRADE and poll's 5 s window starts here.
			synchronized(lock) {
				upgradeState = UpgradeState.WAIT_AT_UPGRADE
				lastCommandTime = System.currentTimeMillis()
				val version = ZipUtils.getFileContent(localFilePath, versionFileName)
				expectedVersion = version
				// without a version file, take the version from an entry name starting with "V"
				if (TextUtils.isEmpty(version)) {
					for (name in ZipUtils.getFileNames(localFilePath)) {
						if (name.startsWith("V", true)) {
							expectedVersion = name
							break
						}
					}
				}
			}
			// Command format is AT+UPGRADE/<md5>/<firmwareName> followed by CR LF, encoded as
			// UTF-8.
			UDPCommManager.sendPayload(key, "AT+UPGRADE/$md5/$firmwareName\r\n".toByteArray(Charsets.UTF_8))
		} catch (e: Exception) {
			Logger.getDefault().logWarn("send AT+UPGRADE err:${e.message}")
			updateProgress(UpgradeProgressState.UPGRADE_FAILED, SkyException(5000, e))
			reset(true, "do reset AT+UPGRADE err")
			Logger.getDefault().logWarn("doUpgrade run --- end")
		}
	}

	/**
	 * Logs out, waits 500 ms, disconnects, waits 1 s, then logs in on a new client stored in
	 * ftpClient. Connection or login exceptions propagate to the caller's catch, and the login
	 * result is not checked here.
	 */
	fun reconnectFtp(): FTPClient? {
        if (!upgrading) {
            return null
        }
        Logger.getDefault().logWarn("FTP reconnect")
        val client = ftpClient
        if (client != null) {
            try {
                client.logout()
            } catch (ignore: Exception) {
                Logger.getDefault().logInfo("ftpClient logout:$ignore")
            }
        }
        Thread.sleep(500)
        if (client != null) {
            try {
                client.disconnect()
            } catch (ignore: Exception) {
                Logger.getDefault().logInfo("ftpClient disconnect:$ignore")
            }
        }
        Thread.sleep(1000)
        val newClient = FTPClient()
        ftpClient = newClient
        val config = FTPClientConfig()
        config.unparseableEntries = true
        newClient.configure(config)
        // Shorter 20 s control timeouts than the first connection, with a longer 300 s data
        // timeout for the upload.
        newClient.defaultTimeout = 20000
        newClient.connectTimeout = 20000
        newClient.setDataTimeout(300000)
        newClient.connect(this.ftpHost, this.ftpPort)
        newClient.setRemoteVerificationEnabled(false)
        newClient.setUseEPSVwithIPv4(true)
        newClient.login(this.ftpUser, this.ftpPassword)
        Logger.getDefault().logWarn("FTP reconnected")
        return newClient
    }

	/**
	 * Errors are swallowed; if logout throws, disconnect is skipped.
	 */
	private fun closeFtp(client: FTPClient?) {
        try {
            client?.logout()
            client?.disconnect()
        } catch (ignore: Exception) {}
    }

	/**
	 * Debug logging of raw UDP replies only happens when debugEnabled is true.
	 */
	private fun logDebug(log: String) {
        if (this.debugEnabled) {
            Logger.getDefault().logInfo(log)
        }
    }

    fun setComponentType(type: ComponentType) {
        this.componentType = type
    }

    private fun setDeviceTypeValue(v: DeviceType) {
        this.deviceType = v
    }

    /**
     * Thread that resends one command on one UDP key about once a second until shutdown.
     */
    class CommandSender(
        val key: UDPKey,
        val command: String
    ) : Thread() {
        var running = false
        /**
         * Waiting on the monitor instead of sleeping lets shutdown wake the thread at once rather
         * than after up to one second.
         */
        val monitor: Any = Object()

        override fun run() {
            super.run()
            running = true
            // resend the command every second until shut down
            while (running) {
                try {
                    UDPCommManager.sendPayload(
                        key,
                        command.toByteArray()
                    )
                    synchronized(monitor) {
                        (monitor as Object).wait(1000)
                    }
                } catch (ignore: Exception) {
                }
            }
        }

        /**
         * Clears the flag, wakes the waiting thread and joins it, so the caller blocks until run
         * returns. If the join is interrupted, the sender thread is interrupted instead.
         */
        fun shutdown() {
            running = false
            try {
                synchronized(monitor) {
                    (monitor as Object).notifyAll()
                }
                join()
            } catch (ignore: Exception) {
                try {
                    interrupt()
                } catch (ignore: Exception) {
                }
            }
        }
    }

}
