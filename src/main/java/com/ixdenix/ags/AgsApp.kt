/*
 * Sets up the process at startup: crash capture and a licence check when the base context
 * attaches, then in onCreate video factories keyed by controller model, the Room database, the
 * saved session, an OkHttp and Retrofit client for the cloud API, and the remote-controller
 * registry with camera handling chosen by model. Most results go into shared singletons and
 * top-level state that other code reads later. The order in onCreate matters: the factory table is
 * filled before the controller is picked, and the repository before the client that uses it.
 * Afterwards, a SortieIterator posted on the default EventBus starts a background upload of stored
 * sorties.
 */
package com.ixdenix.ags

import android.app.Application
import android.content.Context
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.text.TextUtils
import android.util.Log
import api.ApiService
import account.AuthHeaderInterceptor
import account.DroneApiRepository
import account.HOST
import account.uploadSorties
import account.LocalFieldExclusionStrategy
import auth.Authenticator
import app.bridge.DispatchHolder
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.ixdenix.ags.model.UserInfo
import com.ixdenix.ags.repo.db.AppDatabase
import com.ixdenix.jni.SecurityChecker
import com.galbedex.rcsdk.PayloadManager
import com.galbedex.rcsdk.common.payload.C10
import com.galbedex.rcsdk.common.payload.PayloadType
import app.config.AppConfig2
import app.broadcast.AppBroadcastReceiver
import app.broadcast.CrashHandler
import app.block.AppDatabaseHolder
import app.device2.DeviceModel
import geo.LazyHolder
import java.io.File
import java.io.FileReader
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.galbedex.rcsdk.log.Logger
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.locationtech.jts.geom.Geometry
import org.locationtech.jts.geom.MultiPolygon
import org.locationtech.jts.geom.Polygon
import org.locationtech.jts.io.ParseException
import org.locationtech.jts.io.WKTReader
import app.blocks.CameraEventHub
import remote.ControllerRegistry
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import roller.DefaultRollerListener
import sortie.SortieIterator
import state.appChannel
import state.appChannelName
import state.networkConnected
import state.userInfo
import app.video.RtspVideoFactory
import app.voice.VoiceService
import app.video.SiyiG20Factory
import app.video.SiyiVideoFactory
import xcrash.XCrash

/**
 * Android creates one instance per process and calls attachBaseContext and then onCreate before
 * any other component runs.
 */
class AgsApp: Application() {

    /**
     * Created and registered near the end of onCreate; being lateinit, reading it before then
     * throws.
     */
    lateinit var netReceiver: AppBroadcastReceiver

    companion object {
        @JvmStatic
        fun isNetworkConnected(application: AgsApp, context: Context): Boolean {
            var isNetworkConnected: Boolean
            val mConnectivityManager = context.getSystemService(
                Context.CONNECTIVITY_SERVICE
            ) as ConnectivityManager
            val mNetworkCapabilities: NetworkCapabilities? =
                mConnectivityManager.getNetworkCapabilities(mConnectivityManager.activeNetwork)
            // Null capabilities, as when there is no active network, make both the result and the
            // flag false.
            if (null != mNetworkCapabilities) {
                networkConnected = mNetworkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        mNetworkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                isNetworkConnected =
                    mNetworkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            mNetworkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            mNetworkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
            } else {
                isNetworkConnected = false
                networkConnected = false
            }
            return isNetworkConnected
        }

    }
    /**
     * Runs before onCreate, so crash capture is active for the rest of startup; if external
     * storage is unavailable, getExternalFilesDir returns null and that null is passed as the log
     * directory.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)

        XCrash.init(this, XCrash.InitParameters().setLogDir(getExternalFilesDir("tombstones")?.path))

        SecurityChecker.checkLicense(this)
    }

    override fun onCreate() {
        super.onCreate()
        // Set after XCrash.init, so this handler is the process-wide default from here on.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler(this))

        val spDevice = applicationContext.getSharedPreferences("device", MODE_PRIVATE)
        // A missing key yields the empty default, so the !! cannot fail; empty means no custom
        // stream URL is saved.
        DeviceModel.rtspUrl = spDevice.getString("rtspurl", "")!!
        val sp = getSharedPreferences("appEFT", MODE_PRIVATE)
        // Keys must match what DeviceModel.currentModel() returns, because the controller and
        // camera choices below look this table up by that name.
        DeviceModel.controllers["PHONE"] = SiyiVideoFactory(2)
        DeviceModel.controllers["H16"] = RtspVideoFactory("rtsp://192.168.0.10:8554/H264Video", 1)
        DeviceModel.controllers["H12Pro"] = RtspVideoFactory("rtsp://192.168.144.108:554/stream=0", 1)
        DeviceModel.controllers["H20"] = RtspVideoFactory("rtsp://192.168.144.25:8554/main.264", 1)
        DeviceModel.controllers["G20"] = SiyiVideoFactory(1)
        DeviceModel.controllers["G12"] = RtspVideoFactory("rtsp://192.168.144.108:554/stream=0", 1)
        DeviceModel.controllers["H12"] = SiyiVideoFactory(0)
        // Only a stored 1 turns on logging for the MK15 factory; a missing key reads as 0.
        val isLog = sp.getInt("siyiVideoLog", 0) == 1
        // The voice prompts start with the app while the "voice" setting is on (its default, as the
        // settings page shows it); the settings page stops or makes the service when it is switched.
        if (sp.getInt("voice", 1) == 1) VoiceService.instance = VoiceService(this)
        // UNIRC7 uses the saved stream URL when one is set; a blank or whitespace-only value keeps
        // this default.
        var defaultRtsp = "rtsp://192.168.144.25:8554/main.264"
        if (!DeviceModel.rtspUrl.isBlank()) {
            defaultRtsp = DeviceModel.rtspUrl
        }
        DeviceModel.controllers["MK15"] = SiyiG20Factory(isLog)
        DeviceModel.controllers["UNIRC7"] = RtspVideoFactory(defaultRtsp, 0)

        val MANUFACTURER: String = Build.MANUFACTURER
        Log.d("AgsDebug", "MANUFACTURER: $MANUFACTURER")
        val PRODUCT: String = Build.PRODUCT
        Log.d("AgsDebug", "PRODUCT: $PRODUCT")
        val MODEL: String = Build.MODEL
        Log.d("AgsDebug", "MODEL: $MODEL")

        Log.d("AgsDebug", "VERSION: ${Build.VERSION.SDK_INT}")
        Log.d("AgsDebug", "ABI: ${Build.SUPPORTED_ABIS.joinToString(",")}")
        Log.d("AgsDebug", "CONTROLLER: ${DeviceModel.currentModel()}")

        // The same device facts also go to the SDK Logger, so they appear in its log as well as in
        // logcat.
        Logger.log("MANUFACTURER: $MANUFACTURER")
        Logger.log("PRODUCT: $PRODUCT")
        Logger.log("MODEL: $MODEL")
        Logger.log("VERSION: ${Build.VERSION.SDK_INT}")
        Logger.log("ABI: ${Build.SUPPORTED_ABIS.joinToString(",")}")
        Logger.log("CONTROLLER: ${DeviceModel.currentModel()}")

        appChannel = "vk"
        appChannelName = "eft2-vk"

        getSharedPreferences("configEFT", MODE_PRIVATE)

        val storage = getExternalFilesDir("fcu")

        // A missing file skips this block; a WKT parse error is only logged and leaves geometry
        // null.
        val regionFile = File(storage, "region.wkt")

        if(regionFile.exists()) {
            LazyHolder.factory
            var geometry: Geometry? = null
            try {
                val reader = WKTReader(LazyHolder.factory)
                geometry = FileReader(regionFile).use { reader.read(it) }
            } catch (e: ParseException) {
                Log.d("AgsDebug", "wkt error: $e")
            }
            if(geometry is Polygon || geometry is MultiPolygon) {
                val around = geometry!!.buffer(0.1)
            }
        }

        // Room chains these steps to bring an older database up to the current version. Opening a
        // database whose version has no migration path here fails, so each schema change needs a
        // new migration added. The built database is published in AppDatabaseHolder.database.
        AppDatabaseHolder.databaseBuilder(applicationContext, AppDatabase::class.java, "ags-eft")
            .addMigrations(AppDatabaseHolder.migration1)
            .addMigrations(AppDatabaseHolder.migration2)
            .addMigrations(AppDatabaseHolder.migration3)
            .addMigrations(AppDatabaseHolder.migration4)
            .addMigrations(AppDatabaseHolder.migration5)
            .addMigrations(AppDatabaseHolder.migration6)
            .addMigrations(AppDatabaseHolder.migration7)
            .addMigrations(AppDatabaseHolder.migration8)
            .addMigrations(AppDatabaseHolder.migration9)
            .addMigrations(AppDatabaseHolder.migration10)
            .addMigrations(AppDatabaseHolder.migration11)
            .addMigrations(AppDatabaseHolder.migration12)
            .addMigrations(AppDatabaseHolder.migration13)
            .addMigrations(AppDatabaseHolder.migration14)
            .build().apply { AppDatabaseHolder.database = this }

        val spUser = applicationContext.getSharedPreferences("userEFTConfig", MODE_PRIVATE)
        // Empty or unparsable JSON leaves userInfo null, and the tokens set below then become
        // empty strings.
        userInfo = spUser.getString("userInfo", "")!!.let {
            if(TextUtils.isEmpty(it)) {
                null
            } else {
                try {
                    Gson().fromJson(it, UserInfo::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        }

        // A stored 1 selects the alternate API host; 0, a missing key or any other value selects
        // the default. The same string later forms the Retrofit base URL.
        val env = if (sp.getInt("switchHost", 0) == 1) {
            "ag-th.farm-cloud.example/api"
        } else if (sp.getInt("switchHost", 0) == 0) {
            "ag.farm-cloud.example/api"
        } else {
            "ag.farm-cloud.example/api"
        }
        // These are set before the client is built because the repository object itself serves as
        // an interceptor argument and as OkHttp's authenticator.
        DroneApiRepository.appConfig = DispatchHolder(this)
        DroneApiRepository.app = this
        DroneApiRepository.HOST = env
        val logging = HttpLoggingInterceptor().apply { level = if ((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE }
        val builder = OkHttpClient.Builder().apply {
            // A 2-second connect timeout makes requests fail quickly when no server is reachable,
            // while a response may take up to 30 seconds to read.
            connectTimeout(2, TimeUnit.SECONDS)
            readTimeout(30, TimeUnit.SECONDS)
            // In debuggable builds, as a network interceptor at BODY level, it logs full request and
            // response bodies, including any auth headers added by the application interceptors.
            // Other builds log nothing.
            addNetworkInterceptor(logging)
            val droneApiRepository = DroneApiRepository
            val authenticator = Authenticator(droneApiRepository)
            // Application interceptors run in the order added, so Authenticator handles each
            // request before AuthHeaderInterceptor. OkHttp calls the authenticator set below when
            // a response is 401.
            addInterceptor(authenticator)
            val interceptor = AuthHeaderInterceptor()
            addInterceptor(interceptor)
            this.authenticator(DroneApiRepository)
        }
        val okHttpService = builder.build()

        // Every request and response body goes through this Gson, so fields excluded by
        // LocalFieldExclusionStrategy are neither sent nor read.
        val gson = GsonBuilder().setExclusionStrategies(LocalFieldExclusionStrategy()).create()
        val serviceClient = okHttpService
        // Retrofit rejects a base URL without a trailing slash; the slash also lets relative
        // endpoint paths resolve under the path segment in env instead of replacing it.
        val httpApiRetrofit = Retrofit.Builder()
            .baseUrl("https://$env/")
            .client(serviceClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()

        DroneApiRepository.apiService = httpApiRetrofit.create(ApiService::class.java)

        // Missing credentials become empty strings rather than null.
        val account = spUser.getString("account", "")!!
        val password = spUser.getString("password", "")!!
        DroneApiRepository.jToken = userInfo?.jToken ?: ""
        DroneApiRepository.refreshToken = userInfo?.refreshToken ?: ""
        DroneApiRepository.username = account
        DroneApiRepository.password = password

        ControllerRegistry.apply {
            // Use the controller registered for this device model, falling back to the phone one
            controller = (DeviceModel.controllers[DeviceModel.currentModel()]
                ?: DeviceModel.controllers["PHONE"]
                ?: throw Throwable("NO CONTROLLER registered (${DeviceModel.currentModel()})")).getSettings()
            // Throws and stops startup only if neither the current model nor PHONE has a factory;
            // PHONE is filled above unconditionally.
            appContext = applicationContext

            // Runs on the controller chosen just above, with appContext already set.
            controller.initialize(this@AgsApp)

            config = AppConfig2(appContext)
            statusDispatcher.register(statusListener)
        }

        Log.v("AgsTrace", "ControllerFactory.deviceModel: ${DeviceModel.currentModel()}")
        // Models in the first group get DefaultRollerListener(13). H16 and H12Pro get a
        // DispatchHolder whose target is a TCP payload connected as soon as it is created, or null
        // when getTCPPayload returns null. Every other model, PHONE included, gets no listener.
        CameraEventHub.rollerListener = when (DeviceModel.currentModel()) {
            "UNIRC7", "G12", "G20", "H20", "MK15" -> {
                DefaultRollerListener(13)
            }
            "H16", "H12Pro" -> {
                DispatchHolder(9, false).apply {
                    target = PayloadManager.getTCPPayload(PayloadType.C10, "192.168.144.108", 5000)?.apply {
                        PayloadManager.connectPayload(this)
                    } as C10?
                }
            }
            else -> {
                null
            }
        }

        // For G20, G12 and H12Pro, the rcrolltype setting picks X3, its default when the key is
        // missing, or the empty string when it is false. Every other model uses AUX1.
        CameraEventHub.cameraMode = when (DeviceModel.currentModel()) {
            "G20", "G12", "H12Pro" -> {
                if (applicationContext.getSharedPreferences("device", MODE_PRIVATE).getBoolean("rcrolltype", true)) {
                    "X3"
                } else {
                    ""
                }
            }
            else -> {
                "AUX1"
            }
        }

        // lazyFactory is a lazy value, so if nothing read it earlier it is built here, after
        // rollerListener and cameraMode are set.
        ControllerRegistry.controller.setHandler(CameraEventHub.lazyFactory.value)

        // EventBus throws if the same object is registered twice, so this must run only once per
        // process.
        EventBus.getDefault().register(CameraEventHub)

        // Listens for the connectivity-change broadcast for the life of the process; netReceiver
        // keeps the reference.
        netReceiver = AppBroadcastReceiver(0, this)
        val filter = IntentFilter().apply {
            addAction("android.net.conn.CONNECTIVITY_CHANGE")
        }
        registerReceiver(netReceiver, filter)
        // Registers onSortie; EventBus requires a registered object to have at least one
        // @Subscribe method.
        EventBus.getDefault().register(this)
        // The drone's air flag: a landing stores and posts the sortie flown (SortieRecorder).
        app.blocks.DroneController.flying.observeForever(app.blocks.SortieRecorder)

        Logger.log("APP VERSION(${Logger.versionName(this)})${Logger.versionCode(this)}")
    }

    @Subscribe
    fun onSortie(sync: SortieIterator) {
        GlobalScope.launch(Dispatchers.IO) {
            DroneApiRepository.uploadSorties()
        }
    }

}
