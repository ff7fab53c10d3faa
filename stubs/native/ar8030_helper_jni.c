/*
 * Stand-in for the remote-controller SDK library libar8030_helper_jni.so
 * (com.galbedex.rcsdk.internal.product.ar8030.AR8030Helper), built by the Maven build (antrun
 * `build-native`).
 *
 * On the device this library drives the AR8030 radio chip. Here there is no radio: each
 * instance (nativeCreate) is an in-memory radio that keeps every setting it is given and returns
 * it, with one set of settings for the local side (slot < 0, or isRemote false) and one for the
 * remote side (slot >= 0, or isRemote true): band (0 = 1G, 1 = 2G, 2 = 5G) and band auto mode,
 * RF enable, channel direction/index and channel auto mode, transmit power, power auto and power
 * mode, retransmit count, frame change, UART baud rates (ids 0-3), remote auto-MCS, a JSON
 * config (the last one set is returned; until then one built from the settings), the pairing
 * state (startPair -> pairing (1) with the given mode and mac, stopPair -> 0) and the log switch
 * (when on and setLogSave gave a folder, each command is appended to <folder>/ar8030_helper.log).
 * Channel tables list 8 channels of the current band (1G: 1410 MHz +10 MHz steps, 2G: 2410 MHz
 * +10, 5G: 5745 MHz +20). OTA upgrade reads the given file through, reporting start, progress
 * and end (0, or -1 when it cannot be read) to the listener. Reboot ends pairing and restarts
 * the uptime; resetConfig restores the defaults of that side.
 *
 * What it does not do: no link to a sky unit ever comes up (pairing never completes, link
 * quality arrays are empty, SNR/gain values are 0), nothing is transmitted, no firmware is
 * flashed. The Java class AR8030BandInfo was missing from the tree when this was written: its
 * fields are looked up by name (band/work_band/cur_band and auto_mode/band_mode/isAuto/mode) and
 * any that do not exist are skipped.
 */
#include <jni.h>

#include <pthread.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define PKG "com/galbedex/rcsdk/internal/product/ar8030/"
#define NUM_CHAN 8
#define NUM_UART 4

typedef struct {
    int band, band_auto;
    int rf_enable;
    int chan_dir, work_chan, chan_auto;
    int power, power_auto, power_mode;
    int retx_count, frame_change;
    long long uart_baud[NUM_UART];
    char *json;               /* last JSON config set, NULL when none */
} side_settings;

typedef struct {
    pthread_mutex_t lock;
    int is_remote, slot;
    int started;
    side_settings side[2];    /* [0] local, [1] remote */
    int auto_mcs;
    int pair_status, pair_mode;
    char pair_mac[64];
    int log_enable;
    int heartbeat;
    time_t boot_time;
} ar8030_radio;

static pthread_mutex_t g_lock = PTHREAD_MUTEX_INITIALIZER;
static int g_inited;
static char g_log_dir[1024];

static void defaults(side_settings *s) {
    free(s->json);
    memset(s, 0, sizeof *s);
    s->band = 1;
    s->band_auto = 1;
    s->rf_enable = 1;
    s->chan_auto = 1;
    s->power = 20;
    s->power_mode = 1;
    s->retx_count = 3;
    for (int i = 0; i < NUM_UART; i++) s->uart_baud[i] = 115200;
}

static ar8030_radio *radio_of(jlong addr) {
    if (addr == 0 || addr == -1) return NULL;
    return (ar8030_radio *)(intptr_t)addr;
}

static side_settings *side_of(ar8030_radio *r, int slot) {
    return &r->side[slot >= 0 ? 1 : 0];
}

static void rlog(ar8030_radio *r, const char *fmt, ...) {
    if (!r->log_enable) return;
    char dir[sizeof g_log_dir];
    pthread_mutex_lock(&g_lock);
    memcpy(dir, g_log_dir, sizeof dir);
    pthread_mutex_unlock(&g_lock);
    if (!dir[0]) return;
    char path[sizeof dir + 32];
    snprintf(path, sizeof path, "%s/ar8030_helper.log", dir);
    FILE *f = fopen(path, "a");
    if (f == NULL) return;
    fprintf(f, "%ld ", (long)time(NULL));
    va_list ap;
    va_start(ap, fmt);
    vfprintf(f, fmt, ap);
    va_end(ap);
    fputc('\n', f);
    fclose(f);
}

static long long chan_freq_khz(int band, int idx) {
    switch (band) {
    case 0: return 1410000LL + 10000LL * idx;
    case 2: return 5745000LL + 20000LL * idx;
    default: return 2410000LL + 10000LL * idx;
    }
}

/* --- field setters that skip a field the Java class does not have --- */

static void set_int(JNIEnv *env, jobject o, const char *name, long long v) {
    jclass c = (*env)->GetObjectClass(env, o);
    jfieldID f = (*env)->GetFieldID(env, c, name, "I");
    if (f) { (*env)->SetIntField(env, o, f, (jint)v); return; }
    (*env)->ExceptionClear(env);
    f = (*env)->GetFieldID(env, c, name, "J");
    if (f) { (*env)->SetLongField(env, o, f, (jlong)v); return; }
    (*env)->ExceptionClear(env);
    f = (*env)->GetFieldID(env, c, name, "Z");
    if (f) { (*env)->SetBooleanField(env, o, f, v ? JNI_TRUE : JNI_FALSE); return; }
    (*env)->ExceptionClear(env);
}

static void set_str(JNIEnv *env, jobject o, const char *name, const char *v) {
    jclass c = (*env)->GetObjectClass(env, o);
    jfieldID f = (*env)->GetFieldID(env, c, name, "Ljava/lang/String;");
    if (f == NULL) { (*env)->ExceptionClear(env); return; }
    jstring s = (*env)->NewStringUTF(env, v);
    if (s) (*env)->SetObjectField(env, o, f, s);
}

static void set_array(JNIEnv *env, jobject o, const char *name, const char *sig, jobject arr) {
    jclass c = (*env)->GetObjectClass(env, o);
    jfieldID f = (*env)->GetFieldID(env, c, name, sig);
    if (f == NULL) { (*env)->ExceptionClear(env); return; }
    (*env)->SetObjectField(env, o, f, arr);
}

static jobject new_object(JNIEnv *env, const char *cls) {
    jclass c = (*env)->FindClass(env, cls);
    if (c == NULL) return NULL;
    jmethodID ctor = (*env)->GetMethodID(env, c, "<init>", "()V");
    if (ctor == NULL) return NULL;
    return (*env)->NewObject(env, c, ctor);
}

/* --- fillers (called with the radio locked) --- */

static void fill_band(JNIEnv *env, ar8030_radio *r, int slot, jobject info) {
    side_settings *s = side_of(r, slot);
    static const char *bandNames[] = { "band", "work_band", "cur_band" };
    static const char *modeNames[] = { "auto_mode", "band_mode", "isAuto", "mode" };
    for (size_t i = 0; i < sizeof bandNames / sizeof *bandNames; i++) set_int(env, info, bandNames[i], s->band);
    for (size_t i = 0; i < sizeof modeNames / sizeof *modeNames; i++) set_int(env, info, modeNames[i], s->band_auto);
}

static void fill_chan(JNIEnv *env, ar8030_radio *r, int slot, jobject info) {
    side_settings *s = side_of(r, slot);
    jlong freq[32];
    jint power[32];
    memset(freq, 0, sizeof freq);
    memset(power, 0, sizeof power);
    for (int i = 0; i < NUM_CHAN; i++) {
        freq[i] = chan_freq_khz(s->band, i);
        power[i] = s->power;
    }
    set_int(env, info, "chan_num", NUM_CHAN);
    set_int(env, info, "work_chan", s->work_chan);
    set_int(env, info, "auto_mode", s->chan_auto);
    set_int(env, info, "acs_chan", s->work_chan);
    jlongArray fa = (*env)->NewLongArray(env, 32);
    jintArray pa = (*env)->NewIntArray(env, 32);
    if (fa == NULL || pa == NULL) return;
    (*env)->SetLongArrayRegion(env, fa, 0, 32, freq);
    (*env)->SetIntArrayRegion(env, pa, 0, 32, power);
    set_array(env, info, "freq", "[J", fa);
    set_array(env, info, "power", "[I", pa);
}

static void fill_1v1(JNIEnv *env, ar8030_radio *r, jobject info) {
    static const char *who[2] = { "self", "peer" };
    for (int i = 0; i < 2; i++) {
        side_settings *s = &r->side[i];
        char n[64];
        snprintf(n, sizeof n, "%s_tx_chan", who[i]);        set_int(env, info, n, s->work_chan);
        snprintf(n, sizeof n, "%s_tx_power", who[i]);       set_int(env, info, n, s->power);
        snprintf(n, sizeof n, "%s_tx_freq_khz", who[i]);    set_int(env, info, n, chan_freq_khz(s->band, s->work_chan));
        snprintf(n, sizeof n, "%s_tx_mcs", who[i]);         set_int(env, info, n, 0);
        snprintf(n, sizeof n, "%s_snr", who[i]);            set_int(env, info, n, 0);
    }
}

static void fill_status(JNIEnv *env, ar8030_radio *r, jobject info) {
    jint st[8] = { r->pair_status, r->started, r->side[0].rf_enable, r->side[0].band, 0, 0, 0, 0 };
    jintArray a = (*env)->NewIntArray(env, 8);
    if (a == NULL) return;
    (*env)->SetIntArrayRegion(env, a, 0, 8, st);
    set_array(env, info, "link_status_state", "[I", a);
    set_str(env, info, "mac", r->pair_mac);
}

static void fill_sysinfo(JNIEnv *env, ar8030_radio *r, jobject info) {
    char up[32];
    snprintf(up, sizeof up, "%ld", (long)(time(NULL) - r->boot_time));
    set_str(env, info, "uptime", up);
    set_str(env, info, "compile_time", __DATE__ " " __TIME__);
    set_str(env, info, "soft_ver", "standin-1.0");
    set_str(env, info, "hardware_ver", "AR8030-standin");
    set_str(env, info, "firmware_ver", "standin-1.0");
}

static char *settings_json(const side_settings *s) {
    char buf[512];
    snprintf(buf, sizeof buf,
             "{\"band\":%d,\"band_auto\":%d,\"rf_enable\":%d,\"chan_dir\":%d,\"work_chan\":%d,"
             "\"chan_auto\":%d,\"power\":%d,\"power_auto\":%d,\"power_mode\":%d,\"retx_count\":%d,"
             "\"frame_change\":%d,\"uart_baud\":[%lld,%lld,%lld,%lld]}",
             s->band, s->band_auto, s->rf_enable, s->chan_dir, s->work_chan, s->chan_auto,
             s->power, s->power_auto, s->power_mode, s->retx_count, s->frame_change,
             s->uart_baud[0], s->uart_baud[1], s->uart_baud[2], s->uart_baud[3]);
    return strdup(buf);
}

#define RADIO_OR(ret)                              \
    ar8030_radio *r = radio_of(addr);              \
    if (r == NULL) return ret;                     \
    pthread_mutex_lock(&r->lock)
#define UNLOCK() pthread_mutex_unlock(&r->lock)

#define JFN(name) Java_com_galbedex_rcsdk_internal_product_ar8030_AR8030Helper_##name

/* --- global --- */

JNIEXPORT jboolean JNICALL JFN(nativeInitGlobalVar)(JNIEnv *env, jclass cls) {
    (void)env; (void)cls;
    pthread_mutex_lock(&g_lock);
    g_inited = 1;
    pthread_mutex_unlock(&g_lock);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL JFN(nativeReleaseGlobalVar)(JNIEnv *env, jclass cls) {
    (void)env; (void)cls;
    pthread_mutex_lock(&g_lock);
    g_inited = 0;
    pthread_mutex_unlock(&g_lock);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL JFN(nativeSetLogSave)(JNIEnv *env, jclass cls, jstring savePath) {
    (void)cls;
    if (savePath == NULL) return JNI_FALSE;
    const char *p = (*env)->GetStringUTFChars(env, savePath, NULL);
    if (p == NULL) return JNI_FALSE;
    pthread_mutex_lock(&g_lock);
    snprintf(g_log_dir, sizeof g_log_dir, "%s", p);
    pthread_mutex_unlock(&g_lock);
    (*env)->ReleaseStringUTFChars(env, savePath, p);
    return JNI_TRUE;
}

/* --- lifecycle --- */

JNIEXPORT jlong JNICALL JFN(nativeCreate)(JNIEnv *env, jobject thiz, jboolean isRemote, jint slot) {
    (void)env; (void)thiz;
    ar8030_radio *r = calloc(1, sizeof *r);
    if (r == NULL) return -1;
    pthread_mutex_init(&r->lock, NULL);
    r->is_remote = isRemote ? 1 : 0;
    r->slot = slot;
    defaults(&r->side[0]);
    defaults(&r->side[1]);
    r->boot_time = time(NULL);
    return (jlong)(intptr_t)r;
}

JNIEXPORT jboolean JNICALL JFN(nativeStart)(JNIEnv *env, jobject thiz, jlong addr) {
    (void)env; (void)thiz;
    RADIO_OR(JNI_FALSE);
    r->started = 1;
    rlog(r, "start");
    UNLOCK();
    return JNI_TRUE;
}

JNIEXPORT void JNICALL JFN(nativeStop)(JNIEnv *env, jobject thiz, jlong addr) {
    (void)env; (void)thiz;
    RADIO_OR();
    r->started = 0;
    r->pair_status = 0;
    rlog(r, "stop");
    UNLOCK();
}

JNIEXPORT void JNICALL JFN(nativeRelease)(JNIEnv *env, jobject thiz, jlong addr) {
    (void)env; (void)thiz;
    ar8030_radio *r = radio_of(addr);
    if (r == NULL) return;
    free(r->side[0].json);
    free(r->side[1].json);
    pthread_mutex_destroy(&r->lock);
    free(r);
}

JNIEXPORT jboolean JNICALL JFN(nativeSetSysReboot)(JNIEnv *env, jobject thiz, jlong addr, jint slot) {
    (void)env; (void)thiz;
    RADIO_OR(JNI_FALSE);
    if (slot < 0) {            /* the local module restarts: pairing ends, uptime restarts */
        r->pair_status = 0;
        r->boot_time = time(NULL);
    }
    rlog(r, "reboot slot=%d", slot);
    UNLOCK();
    return JNI_TRUE;
}

JNIEXPORT jint JNICALL JFN(nativeHeartbeat)(JNIEnv *env, jobject thiz, jlong addr) {
    (void)env; (void)thiz;
    RADIO_OR(-1);
    int h = ++r->heartbeat;
    UNLOCK();
    return h;
}

JNIEXPORT jboolean JNICALL JFN(nativeLogEnable)(JNIEnv *env, jobject thiz, jlong addr, jboolean enable) {
    (void)env; (void)thiz;
    RADIO_OR(JNI_FALSE);
    r->log_enable = enable ? 1 : 0;
    rlog(r, "log enabled");
    UNLOCK();
    return JNI_TRUE;
}

/* --- config --- */

JNIEXPORT jboolean JNICALL JFN(nativeResetConfig)(JNIEnv *env, jobject thiz, jlong addr, jint slot) {
    (void)env; (void)thiz;
    RADIO_OR(JNI_FALSE);
    defaults(side_of(r, slot));
    rlog(r, "reset config slot=%d", slot);
    UNLOCK();
    return JNI_TRUE;
}

JNIEXPORT jstring JNICALL JFN(nativeGetJsonConfig)(JNIEnv *env, jobject thiz, jlong addr, jint slot) {
    (void)thiz;
    RADIO_OR(NULL);
    side_settings *s = side_of(r, slot);
    char *j = s->json ? strdup(s->json) : settings_json(s);
    UNLOCK();
    if (j == NULL) return NULL;
    jstring out = (*env)->NewStringUTF(env, j);
    free(j);
    return out;
}

JNIEXPORT jboolean JNICALL JFN(nativeSetJsonConfig)(JNIEnv *env, jobject thiz, jlong addr, jstring json, jint slot) {
    (void)thiz;
    if (json == NULL) return JNI_FALSE;
    const char *j = (*env)->GetStringUTFChars(env, json, NULL);
    if (j == NULL) return JNI_FALSE;
    char *copy = strdup(j);
    (*env)->ReleaseStringUTFChars(env, json, j);
    if (copy == NULL) return JNI_FALSE;
    ar8030_radio *r = radio_of(addr);
    if (r == NULL) { free(copy); return JNI_FALSE; }
    pthread_mutex_lock(&r->lock);
    side_settings *s = side_of(r, slot);
    free(s->json);
    s->json = copy;
    rlog(r, "set json config slot=%d: %s", slot, copy);
    UNLOCK();
    return JNI_TRUE;
}

/* --- simple settings --- */

#define SETTER(name, field, check)                                                          \
    JNIEXPORT jboolean JNICALL JFN(name)(JNIEnv *env, jobject thiz, jlong addr, jint v, jint slot) { \
        (void)env; (void)thiz;                                                              \
        if (!(check)) return JNI_FALSE;                                                     \
        RADIO_OR(JNI_FALSE);                                                                \
        side_of(r, slot)->field = v;                                                        \
        rlog(r, #name " %d slot=%d", v, slot);                                              \
        UNLOCK();                                                                           \
        return JNI_TRUE;                                                                    \
    }
#define GETTER(name, field)                                                                 \
    JNIEXPORT jint JNICALL JFN(name)(JNIEnv *env, jobject thiz, jlong addr, jint slot) {    \
        (void)env; (void)thiz;                                                              \
        RADIO_OR(-1);                                                                       \
        int v = side_of(r, slot)->field;                                                    \
        UNLOCK();                                                                           \
        return v;                                                                           \
    }

SETTER(nativeSetBand, band, v >= 0 && v <= 2)
SETTER(nativeSetBandMode, band_auto, v == 0 || v == 1)
SETTER(nativeSetRFEnable, rf_enable, v == 0 || v == 1)
SETTER(nativeSetChanMode, chan_auto, v >= 0)
SETTER(nativeSetPowerAuto, power_auto, v == 0 || v == 1)
SETTER(nativeSetPowerMode, power_mode, v > 0)
SETTER(nativeSetReTxCount, retx_count, v >= 0)
SETTER(nativeSetFrameChange, frame_change, v == 0 || v == 1)
GETTER(nativeGetRFEnable, rf_enable)
GETTER(nativeGetPowerAuto, power_auto)
GETTER(nativeGetPowerMode, power_mode)

JNIEXPORT jboolean JNICALL JFN(nativeSetChan)(JNIEnv *env, jobject thiz, jlong addr, jint chanDir, jint chanIndex, jint slot) {
    (void)env; (void)thiz;
    if (chanIndex < 0 || chanIndex >= NUM_CHAN) return JNI_FALSE;
    RADIO_OR(JNI_FALSE);
    side_settings *s = side_of(r, slot);
    s->chan_dir = chanDir;
    s->work_chan = chanIndex;
    rlog(r, "set chan dir=%d index=%d slot=%d", chanDir, chanIndex, slot);
    UNLOCK();
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL JFN(nativeSetPower)(JNIEnv *env, jobject thiz, jlong addr, jint level, jboolean isRemote) {
    (void)env; (void)thiz;
    if (level <= 0) return JNI_FALSE;
    RADIO_OR(JNI_FALSE);
    r->side[isRemote ? 1 : 0].power = level;
    rlog(r, "set power %d remote=%d", level, isRemote ? 1 : 0);
    UNLOCK();
    return JNI_TRUE;
}

JNIEXPORT jint JNICALL JFN(nativeGetPower)(JNIEnv *env, jobject thiz, jlong addr, jboolean isRemote) {
    (void)env; (void)thiz;
    RADIO_OR(-1);
    int v = r->side[isRemote ? 1 : 0].power;
    UNLOCK();
    return v;
}

JNIEXPORT jboolean JNICALL JFN(nativeSetRemoteAutoMCS)(JNIEnv *env, jobject thiz, jlong addr, jboolean autoMCS) {
    (void)env; (void)thiz;
    RADIO_OR(JNI_FALSE);
    r->auto_mcs = autoMCS ? 1 : 0;
    UNLOCK();
    return JNI_TRUE;
}

JNIEXPORT jint JNICALL JFN(nativeGetRemoteAutoMCS)(JNIEnv *env, jobject thiz, jlong addr) {
    (void)env; (void)thiz;
    RADIO_OR(-1);
    int v = r->auto_mcs;
    UNLOCK();
    return v;
}

JNIEXPORT jboolean JNICALL JFN(nativeSetUartBaudRate)(JNIEnv *env, jobject thiz, jlong addr, jint idx, jlong baudrate, jint slot) {
    (void)env; (void)thiz;
    if (idx < 0 || idx >= NUM_UART || baudrate <= 0) return JNI_FALSE;
    RADIO_OR(JNI_FALSE);
    side_of(r, slot)->uart_baud[idx] = baudrate;
    rlog(r, "set uart %d baud %lld slot=%d", idx, (long long)baudrate, slot);
    UNLOCK();
    return JNI_TRUE;
}

JNIEXPORT jlong JNICALL JFN(nativeGetUartBaudRate)(JNIEnv *env, jobject thiz, jlong addr, jint idx, jint slot) {
    (void)env; (void)thiz;
    if (idx < 0 || idx >= NUM_UART) return -1;
    RADIO_OR(-1);
    long long v = side_of(r, slot)->uart_baud[idx];
    UNLOCK();
    return (jlong)v;
}

/* --- pairing --- */

JNIEXPORT jboolean JNICALL JFN(nativeStartPair)(JNIEnv *env, jobject thiz, jlong addr, jint type, jstring mac) {
    (void)thiz;
    char m[64] = "";
    if (mac != NULL) {
        const char *s = (*env)->GetStringUTFChars(env, mac, NULL);
        if (s == NULL) return JNI_FALSE;
        snprintf(m, sizeof m, "%s", s);
        (*env)->ReleaseStringUTFChars(env, mac, s);
    }
    if (type == 1 && strlen(m) != 8) return JNI_FALSE;
    RADIO_OR(JNI_FALSE);
    r->pair_status = 1;
    r->pair_mode = type;
    memcpy(r->pair_mac, m, sizeof r->pair_mac);
    rlog(r, "start pair mode=%d mac=%s", type, m);
    UNLOCK();
    return JNI_TRUE;
}

JNIEXPORT jint JNICALL JFN(nativeGetPairStatus)(JNIEnv *env, jobject thiz, jlong addr) {
    (void)env; (void)thiz;
    RADIO_OR(-1);
    int v = r->pair_status;
    UNLOCK();
    return v;
}

JNIEXPORT jboolean JNICALL JFN(nativeStopPair)(JNIEnv *env, jobject thiz, jlong addr) {
    (void)env; (void)thiz;
    RADIO_OR(JNI_FALSE);
    r->pair_status = 0;
    rlog(r, "stop pair");
    UNLOCK();
    return JNI_TRUE;
}

/* --- info objects --- */

JNIEXPORT jint JNICALL JFN(nativeGetBandInfo2)(JNIEnv *env, jobject thiz, jlong addr, jint slot, jobject info) {
    (void)thiz;
    if (info == NULL) return -1;
    RADIO_OR(-1);
    fill_band(env, r, slot, info);
    UNLOCK();
    return 0;
}

JNIEXPORT jobject JNICALL JFN(nativeGetBandInfo)(JNIEnv *env, jobject thiz, jlong addr, jint slot) {
    jobject o = new_object(env, PKG "AR8030BandInfo");
    if (o == NULL) return NULL;
    return JFN(nativeGetBandInfo2)(env, thiz, addr, slot, o) == 0 ? o : NULL;
}

JNIEXPORT jint JNICALL JFN(nativeGetChanInfo2)(JNIEnv *env, jobject thiz, jlong addr, jint slot, jobject info) {
    (void)thiz;
    if (info == NULL) return -1;
    RADIO_OR(-1);
    fill_chan(env, r, slot, info);
    UNLOCK();
    return 0;
}

JNIEXPORT jobject JNICALL JFN(nativeGetChanInfo)(JNIEnv *env, jobject thiz, jlong addr, jint slot) {
    jobject o = new_object(env, PKG "AR8030ChanInfo");
    if (o == NULL) return NULL;
    return JFN(nativeGetChanInfo2)(env, thiz, addr, slot, o) == 0 ? o : NULL;
}

JNIEXPORT jint JNICALL JFN(nativeGet1V1Info2)(JNIEnv *env, jobject thiz, jlong addr, jobject info) {
    (void)thiz;
    if (info == NULL) return -1;
    RADIO_OR(-1);
    fill_1v1(env, r, info);
    UNLOCK();
    return 0;
}

JNIEXPORT jobject JNICALL JFN(nativeGet1V1Info)(JNIEnv *env, jobject thiz, jlong addr) {
    jobject o = new_object(env, PKG "AR80301V1Info");
    if (o == NULL) return NULL;
    return JFN(nativeGet1V1Info2)(env, thiz, addr, o) == 0 ? o : NULL;
}

JNIEXPORT jint JNICALL JFN(nativeGetStatus2)(JNIEnv *env, jobject thiz, jlong addr, jobject status) {
    (void)thiz;
    if (status == NULL) return -1;
    RADIO_OR(-1);
    fill_status(env, r, status);
    UNLOCK();
    return 0;
}

JNIEXPORT jobject JNICALL JFN(nativeGetStatus)(JNIEnv *env, jobject thiz, jlong addr) {
    jobject o = new_object(env, PKG "AR8030Status");
    if (o == NULL) return NULL;
    return JFN(nativeGetStatus2)(env, thiz, addr, o) == 0 ? o : NULL;
}

JNIEXPORT jint JNICALL JFN(nativeGetSysInfo2)(JNIEnv *env, jobject thiz, jlong addr, jint slot, jobject info) {
    (void)thiz; (void)slot;
    if (info == NULL) return -1;
    RADIO_OR(-1);
    fill_sysinfo(env, r, info);
    UNLOCK();
    return 0;
}

JNIEXPORT jobject JNICALL JFN(nativeGetSysInfo)(JNIEnv *env, jobject thiz, jlong addr, jint slot) {
    jobject o = new_object(env, PKG "AR8030SysInfo");
    if (o == NULL) return NULL;
    return JFN(nativeGetSysInfo2)(env, thiz, addr, slot, o) == 0 ? o : NULL;
}

/* No link to a sky unit: no quality entries (an empty array, which the Java side takes as
 * success). */
static jobjectArray empty_quality(JNIEnv *env, jlong addr) {
    if (radio_of(addr) == NULL) return NULL;
    jclass c = (*env)->FindClass(env, PKG "AR8030Quality");
    if (c == NULL) return NULL;
    return (*env)->NewObjectArray(env, 0, c, NULL);
}

JNIEXPORT jobjectArray JNICALL JFN(nativeGetPeerQuality)(JNIEnv *env, jobject thiz, jlong addr) {
    (void)thiz;
    return empty_quality(env, addr);
}

JNIEXPORT jobjectArray JNICALL JFN(nativeGetUserQuality)(JNIEnv *env, jobject thiz, jlong addr) {
    (void)thiz;
    return empty_quality(env, addr);
}

/* --- OTA: read the file through, reporting progress --- */

JNIEXPORT jboolean JNICALL JFN(nativeOTAUpgrade)(JNIEnv *env, jobject thiz, jlong addr, jstring filePath, jobject listener, jint slot) {
    (void)thiz;
    ar8030_radio *r = radio_of(addr);
    if (r == NULL || filePath == NULL) return JNI_FALSE;
    const char *p = (*env)->GetStringUTFChars(env, filePath, NULL);
    if (p == NULL) return JNI_FALSE;
    FILE *f = fopen(p, "rb");
    long size = -1;
    if (f != NULL && fseek(f, 0, SEEK_END) == 0) {
        size = ftell(f);
        rewind(f);
    }
    pthread_mutex_lock(&r->lock);
    rlog(r, "ota %s slot=%d size=%ld", p, slot, size);
    pthread_mutex_unlock(&r->lock);
    (*env)->ReleaseStringUTFChars(env, filePath, p);
    if (f == NULL || size <= 0) {
        if (f) fclose(f);
        return JNI_FALSE;
    }
    jmethodID onStart = NULL, onProgress = NULL, onEnd = NULL;
    if (listener != NULL) {
        jclass lc = (*env)->GetObjectClass(env, listener);
        onStart = (*env)->GetMethodID(env, lc, "onOTAUpgradeStart", "()V");
        onProgress = (*env)->GetMethodID(env, lc, "onOTAUpgradeProgress", "(I)V");
        onEnd = (*env)->GetMethodID(env, lc, "onOTAUpgradeEnd", "(I)V");
        if (!onStart || !onProgress || !onEnd) {
            (*env)->ExceptionClear(env);
            onStart = onProgress = onEnd = NULL;
        }
    }
    if (onStart) (*env)->CallVoidMethod(env, listener, onStart);
    char buf[65536];
    long done = 0;
    int last = -1, result = 0;
    while (!(*env)->ExceptionCheck(env)) {
        size_t n = fread(buf, 1, sizeof buf, f);
        if (n == 0) {
            if (ferror(f)) result = -1;
            break;
        }
        done += (long)n;
        int pct = (int)(done * 100 / size);
        if (pct > 100) pct = 100;
        if (pct != last && onProgress) (*env)->CallVoidMethod(env, listener, onProgress, (jint)pct);
        last = pct;
    }
    fclose(f);
    if (onEnd && !(*env)->ExceptionCheck(env)) (*env)->CallVoidMethod(env, listener, onEnd, (jint)result);
    return result == 0 ? JNI_TRUE : JNI_FALSE;
}
