/*
 * Stand-in for the vendor RTCM correction SDK library librtcmsdk.so
 * (com.melvelia.sdk.core.JNIWrapper), built by the Maven build (antrun `build-native`).
 *
 * What it does: keeps what it is given and answers the way the Java callers expect, reporting
 * through the callback JNIWrapper.getCallback() returns (calls run on the caller's thread,
 * after this library's lock is released). Return codes: 0 accepted, -2 bad argument, -3 wrong
 * state (not authenticated / not started), -4 initSDK not called.
 *  - initSDK(mode 1|2, host, mount, user, password) stores the account settings.
 *  - auth() reports onAuth(201, caps) when a user and a password were given, else
 *    onAuth(202, caps); caps is the list getCapsInfo() returns.
 *  - start(mountpoint) after a successful auth reports onStart(101, mountpoint); stop(mountpoint)
 *    reports onStatus(0).
 *  - sendGga(gga) while started keeps the last GGA sentence (it must begin with '$' and hold
 *    "GGA").
 *  - activate(capIds, cb) marks those capabilities active (state 1, actMethod 1) and calls
 *    cb.onResult(0); setCoordSys/getCoordSys keep and return the coordinate system.
 *  - getCapsInfo() returns an ArrayList<CapInfo> of the capabilities kept.
 *  - cleanUpSDK() forgets everything.
 *
 * What it does not do: it reaches no correction service, so no RTCM data is ever produced
 * (onData is never called) and nothing is checked against a real account.
 */
#include <jni.h>

#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define OK 0
#define E_ARG (-2)
#define E_STATE (-3)
#define E_INIT (-4)
#define AUTH_OK 201
#define AUTH_FAIL 202
#define START_OK 101
#define MAX_CAPS 32

typedef struct {
    int cap_id, state, act_method, trial_days;
    long long expire_time;
} cap_info;

static pthread_mutex_t g_lock = PTHREAD_MUTEX_INITIALIZER;
static int g_inited, g_authed, g_started, g_mountpoint;
static int g_mode, g_coord_sys;
static char g_host[256], g_mount[256], g_user[256], g_password[256], g_gga[512];
static cap_info g_caps[MAX_CAPS];
static int g_ncaps;

#define JFN(name) Java_com_melvelia_sdk_core_JNIWrapper_##name

static void copy_jstring(JNIEnv *env, jstring s, char *out, size_t outLen) {
    out[0] = 0;
    if (s == NULL) return;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    if (c == NULL) return;
    snprintf(out, outLen, "%s", c);
    (*env)->ReleaseStringUTFChars(env, s, c);
}

static jobject sdk_callback(JNIEnv *env, jclass cls) {
    jmethodID m = (*env)->GetStaticMethodID(env, cls, "getCallback", "()Lcom/melvelia/sdk/core/IRtcmSDKCallback;");
    if (m == NULL) { (*env)->ExceptionClear(env); return NULL; }
    jobject cb = (*env)->CallStaticObjectMethod(env, cls, m);
    if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionClear(env); return NULL; }
    return cb;
}

/* Builds an ArrayList<CapInfo> from a snapshot of the caps. */
static jobject caps_list(JNIEnv *env, const cap_info *caps, int n) {
    jclass lc = (*env)->FindClass(env, "java/util/ArrayList");
    if (lc == NULL) return NULL;
    jmethodID ctor = (*env)->GetMethodID(env, lc, "<init>", "()V");
    jmethodID add = (*env)->GetMethodID(env, lc, "add", "(Ljava/lang/Object;)Z");
    jobject list = (*env)->NewObject(env, lc, ctor);
    jclass cc = (*env)->FindClass(env, "com/melvelia/sdk/core/CapInfo");
    if (list == NULL || cc == NULL) return list;
    jmethodID cctor = (*env)->GetMethodID(env, cc, "<init>", "()V");
    jfieldID fId = (*env)->GetFieldID(env, cc, "capId", "I");
    jfieldID fState = (*env)->GetFieldID(env, cc, "state", "I");
    jfieldID fAct = (*env)->GetFieldID(env, cc, "actMethod", "I");
    jfieldID fTrial = (*env)->GetFieldID(env, cc, "trialDays", "I");
    jfieldID fExp = (*env)->GetFieldID(env, cc, "expireTime", "J");
    if (!cctor || !fId || !fState || !fAct || !fTrial || !fExp) return list;
    for (int i = 0; i < n; i++) {
        jobject o = (*env)->NewObject(env, cc, cctor);
        if (o == NULL) break;
        (*env)->SetIntField(env, o, fId, caps[i].cap_id);
        (*env)->SetIntField(env, o, fState, caps[i].state);
        (*env)->SetIntField(env, o, fAct, caps[i].act_method);
        (*env)->SetIntField(env, o, fTrial, caps[i].trial_days);
        (*env)->SetLongField(env, o, fExp, caps[i].expire_time);
        (*env)->CallBooleanMethod(env, list, add, o);
        (*env)->DeleteLocalRef(env, o);
    }
    return list;
}

static void call_void(JNIEnv *env, jobject o, const char *name, const char *sig, ...) {
    if (o == NULL) return;
    jclass c = (*env)->GetObjectClass(env, o);
    jmethodID m = (*env)->GetMethodID(env, c, name, sig);
    if (m == NULL) { (*env)->ExceptionClear(env); return; }
    va_list ap;
    va_start(ap, sig);
    (*env)->CallVoidMethodV(env, o, m, ap);
    va_end(ap);
}

JNIEXPORT jint JNICALL JFN(initSDK)(JNIEnv *env, jclass cls, jint mode, jstring host, jstring mount,
                                    jstring user, jstring password) {
    (void)cls;
    if ((mode != 1 && mode != 2) || host == NULL) return E_ARG;
    pthread_mutex_lock(&g_lock);
    g_mode = mode;
    copy_jstring(env, host, g_host, sizeof g_host);
    copy_jstring(env, mount, g_mount, sizeof g_mount);
    copy_jstring(env, user, g_user, sizeof g_user);
    copy_jstring(env, password, g_password, sizeof g_password);
    g_inited = 1;
    g_authed = 0;
    g_started = 0;
    pthread_mutex_unlock(&g_lock);
    return OK;
}

JNIEXPORT jint JNICALL JFN(auth)(JNIEnv *env, jclass cls) {
    cap_info caps[MAX_CAPS];
    pthread_mutex_lock(&g_lock);
    if (!g_inited) { pthread_mutex_unlock(&g_lock); return E_INIT; }
    g_authed = g_user[0] != 0 && g_password[0] != 0;
    int code = g_authed ? AUTH_OK : AUTH_FAIL;
    int n = g_ncaps;
    memcpy(caps, g_caps, sizeof caps);
    pthread_mutex_unlock(&g_lock);
    jobject cb = sdk_callback(env, cls);
    if (cb != NULL) {
        jobject list = caps_list(env, caps, n);
        call_void(env, cb, "onAuth", "(ILjava/util/List;)V", (jint)code, list);
    }
    return OK;
}

JNIEXPORT jint JNICALL JFN(start)(JNIEnv *env, jclass cls, jint mountpoint) {
    pthread_mutex_lock(&g_lock);
    int r = !g_inited ? E_INIT : !g_authed ? E_STATE : OK;
    if (r == OK) {
        g_started = 1;
        g_mountpoint = mountpoint;
    }
    pthread_mutex_unlock(&g_lock);
    if (r == OK) call_void(env, sdk_callback(env, cls), "onStart", "(II)V", (jint)START_OK, mountpoint);
    return r;
}

JNIEXPORT jint JNICALL JFN(stop)(JNIEnv *env, jclass cls, jint mountpoint) {
    (void)mountpoint;
    pthread_mutex_lock(&g_lock);
    int r = !g_inited ? E_INIT : !g_started ? E_STATE : OK;
    if (r == OK) g_started = 0;
    pthread_mutex_unlock(&g_lock);
    if (r == OK) call_void(env, sdk_callback(env, cls), "onStatus", "(I)V", (jint)0);
    return r;
}

JNIEXPORT jint JNICALL JFN(sendGga)(JNIEnv *env, jclass cls, jstring gga) {
    (void)cls;
    if (gga == NULL) return E_ARG;
    char s[sizeof g_gga];
    copy_jstring(env, gga, s, sizeof s);
    if (s[0] != '$' || strstr(s, "GGA") == NULL) return E_ARG;
    pthread_mutex_lock(&g_lock);
    int r = !g_inited ? E_INIT : !g_started ? E_STATE : OK;
    if (r == OK) memcpy(g_gga, s, sizeof g_gga);
    pthread_mutex_unlock(&g_lock);
    return r;
}

JNIEXPORT jint JNICALL JFN(cleanUpSDK)(JNIEnv *env, jclass cls) {
    (void)env; (void)cls;
    pthread_mutex_lock(&g_lock);
    g_inited = g_authed = g_started = 0;
    g_mode = g_coord_sys = g_mountpoint = 0;
    g_host[0] = g_mount[0] = g_user[0] = g_password[0] = g_gga[0] = 0;
    g_ncaps = 0;
    pthread_mutex_unlock(&g_lock);
    return OK;
}

JNIEXPORT jint JNICALL JFN(activate)(JNIEnv *env, jclass cls, jintArray capIds, jobject callback) {
    (void)cls;
    if (capIds == NULL || callback == NULL) return E_ARG;
    jsize n = (*env)->GetArrayLength(env, capIds);
    jint ids[MAX_CAPS];
    if (n > MAX_CAPS) n = MAX_CAPS;
    (*env)->GetIntArrayRegion(env, capIds, 0, n, ids);
    pthread_mutex_lock(&g_lock);
    int r = !g_inited ? E_INIT : !g_authed ? E_STATE : OK;
    for (jsize i = 0; r == OK && i < n; i++) {
        int k = 0;
        while (k < g_ncaps && g_caps[k].cap_id != ids[i]) k++;
        if (k == g_ncaps) {
            if (g_ncaps == MAX_CAPS) break;
            memset(&g_caps[k], 0, sizeof g_caps[k]);
            g_caps[k].cap_id = ids[i];
            g_ncaps++;
        }
        g_caps[k].state = 1;
        g_caps[k].act_method = 1;
    }
    pthread_mutex_unlock(&g_lock);
    if (r == OK) call_void(env, callback, "onResult", "(I)V", (jint)OK);
    return r;
}

JNIEXPORT jint JNICALL JFN(setCoordSys)(JNIEnv *env, jclass cls, jint coordSys, jobject callback) {
    (void)cls;
    if (callback == NULL) return E_ARG;
    pthread_mutex_lock(&g_lock);
    int r = !g_inited ? E_INIT : OK;
    if (r == OK) g_coord_sys = coordSys;
    pthread_mutex_unlock(&g_lock);
    if (r == OK) call_void(env, callback, "onResult", "(I)V", (jint)OK);
    return r;
}

JNIEXPORT jint JNICALL JFN(getCoordSys)(JNIEnv *env, jclass cls, jobject callback) {
    (void)cls;
    if (callback == NULL) return E_ARG;
    pthread_mutex_lock(&g_lock);
    int r = !g_inited ? E_INIT : OK;
    int c = g_coord_sys;
    pthread_mutex_unlock(&g_lock);
    if (r == OK) call_void(env, callback, "onResult", "(II)V", (jint)OK, (jint)c);
    return r;
}

JNIEXPORT jobject JNICALL JFN(getCapsInfo)(JNIEnv *env, jclass cls) {
    (void)cls;
    cap_info caps[MAX_CAPS];
    pthread_mutex_lock(&g_lock);
    int n = g_ncaps;
    memcpy(caps, g_caps, sizeof caps);
    pthread_mutex_unlock(&g_lock);
    return caps_list(env, caps, n);
}
