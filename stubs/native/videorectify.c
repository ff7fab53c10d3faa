/*
 * Stand-in for the image-transmission library libvideorectify.so
 * (com.selrevio.imagetransmission.decoder.RectifyHDecoder), built by the Maven build (antrun
 * `build-native`).
 *
 * What it does: keeps the state the Java side asks about. nativeInit/nativeRelease reset it;
 * nativeInitializeMatrix records the frame size and the camera matrix / distortion
 * coefficients (0, or -1 for a size <= 0); undistortYuv420sp and undistortYuv420Planner check
 * that the buffer holds a whole YUV 4:2:0 frame of that size and pass it through UNCHANGED
 * (0, or -1 for a short buffer); nativeUpdateSurface / nativeOnSurfaceDestroy record whether a
 * surface is there and nativeIsSurfaceAvailable returns 0 when one is, -1 when none.
 *
 * What it does not do: no lens undistortion (frames are not remapped) and no rendering to the
 * Surface (there is no ANativeWindow here).
 */
#include <jni.h>

#include <pthread.h>
#include <stdio.h>
#include <string.h>

static pthread_mutex_t g_lock = PTHREAD_MUTEX_INITIALIZER;
static int g_width, g_height;
static int g_matrix_ready;
static int g_surface;
static double g_camera[9], g_distort[8];

#define JFN(name) Java_com_selrevio_imagetransmission_decoder_RectifyHDecoder_##name

static void reset(void) {
    pthread_mutex_lock(&g_lock);
    g_width = g_height = 0;
    g_matrix_ready = 0;
    memset(g_camera, 0, sizeof g_camera);
    memset(g_distort, 0, sizeof g_distort);
    pthread_mutex_unlock(&g_lock);
}

JNIEXPORT jint JNICALL JFN(nativeInit)(JNIEnv *env, jobject thiz) {
    (void)env; (void)thiz;
    reset();
    return 0;
}

JNIEXPORT void JNICALL JFN(nativeRelease)(JNIEnv *env, jobject thiz) {
    (void)env; (void)thiz;
    reset();
}

static void copy_doubles(JNIEnv *env, jdoubleArray a, double *out, jsize max) {
    if (a == NULL) return;
    jsize n = (*env)->GetArrayLength(env, a);
    if (n > max) n = max;
    (*env)->GetDoubleArrayRegion(env, a, 0, n, out);
}

JNIEXPORT jint JNICALL JFN(nativeInitializeMatrix)(JNIEnv *env, jobject thiz, jint width, jint height,
                                                   jdoubleArray mapX, jdoubleArray mapY) {
    (void)thiz;
    if (width <= 0 || height <= 0) return -1;
    double cam[9] = { 0 }, dist[8] = { 0 };
    copy_doubles(env, mapX, cam, 9);
    copy_doubles(env, mapY, dist, 8);
    pthread_mutex_lock(&g_lock);
    g_width = width;
    g_height = height;
    memcpy(g_camera, cam, sizeof cam);
    memcpy(g_distort, dist, sizeof dist);
    g_matrix_ready = 1;
    pthread_mutex_unlock(&g_lock);
    return 0;
}

static jint pass_through(JNIEnv *env, jbyteArray frame, jint width, jint height) {
    if (frame == NULL || width <= 0 || height <= 0) return -1;
    long need = (long)width * height * 3 / 2;
    if ((long)(*env)->GetArrayLength(env, frame) < need) return -1;
    return 0;   /* the frame is left exactly as it came */
}

JNIEXPORT jint JNICALL JFN(undistortYuv420sp)(JNIEnv *env, jobject thiz, jbyteArray yuvFrame, jint width,
                                              jint height, jdoubleArray mapX, jdoubleArray mapY) {
    (void)thiz; (void)mapX; (void)mapY;
    return pass_through(env, yuvFrame, width, height);
}

JNIEXPORT jint JNICALL JFN(undistortYuv420Planner)(JNIEnv *env, jobject thiz, jbyteArray yuvFrame, jint width,
                                                   jint height, jdoubleArray mapX, jdoubleArray mapY) {
    (void)thiz; (void)mapX; (void)mapY;
    return pass_through(env, yuvFrame, width, height);
}

JNIEXPORT jint JNICALL JFN(nativeOnSurfaceDestroy)(JNIEnv *env, jobject thiz, jobject surface) {
    (void)env; (void)thiz; (void)surface;
    pthread_mutex_lock(&g_lock);
    g_surface = 0;
    pthread_mutex_unlock(&g_lock);
    return 0;
}

JNIEXPORT jint JNICALL JFN(nativeIsSurfaceAvailable)(JNIEnv *env, jobject thiz) {
    (void)env; (void)thiz;
    pthread_mutex_lock(&g_lock);
    int s = g_surface;
    pthread_mutex_unlock(&g_lock);
    return s ? 0 : -1;
}

JNIEXPORT jint JNICALL JFN(nativeUpdateSurface)(JNIEnv *env, jobject thiz, jobject surface) {
    (void)env; (void)thiz;
    pthread_mutex_lock(&g_lock);
    g_surface = surface != NULL;
    pthread_mutex_unlock(&g_lock);
    return surface != NULL ? 0 : -1;
}
