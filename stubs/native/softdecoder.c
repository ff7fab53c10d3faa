/*
 * Stand-in for the image-transmission library libsoftdecoder.so
 * (com.selrevio.imagetransmission: log.Logcat, contract.parser.RtpParser; RcDecoderParser only
 * loads it), built by the Maven build (antrun `build-native`).
 *
 * What it does:
 *  - Logcat.setNativeLogEnable: switches this library's own log, which goes to stderr.
 *  - RtpParser: a real RTP depacketizer. nativeSetup(mime, payloadType) creates the parser
 *    (mime 2 = H.265, anything else H.264; packets of another payload type are skipped, a
 *    payload type <= 0 accepts all) and stores it in mNativeObj. nativeParser(packet, len)
 *    strips the RTP header (CSRCs, extension, padding) and rebuilds Annex-B NAL units
 *    (00 00 00 01 start codes) from single NAL packets, aggregation packets (H.264 STAP-A,
 *    H.265 AP) and fragmentation units (H.264 FU-A, H.265 FU); an access unit is complete on
 *    the marker bit or when the timestamp changes, and is handed to the listener's
 *    onFrame(frame, gap) where frame is exactly the access unit and gap is its RTP timestamp
 *    distance to the previous one in milliseconds (90 kHz clock; 0 for the first), which is
 *    what the decoder wrapper queues as a FramePacket's pacing value. A sequence gap inside a
 *    fragmented NAL drops that access unit. Returns the number of frames delivered by this
 *    packet (0 = no frame yet), or -1 for a packet that is not RTP.
 *    nativeSetFrameListener replaces the listener; nativeRelease frees the parser.
 *
 * What it does not do: no decoding (no pixels are produced), no RTCP, no reordering of
 * out-of-order packets, no H.264 STAP-B/MTAP/FU-B or H.265 PACI.
 */
#include <jni.h>

#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define MAX_FRAME (8 * 1024 * 1024)

static volatile int g_log_enable = 1;

#define LOG(...) do { if (g_log_enable) { fprintf(stderr, "softdecoder: " __VA_ARGS__); fputc('\n', stderr); } } while (0)

JNIEXPORT void JNICALL
Java_com_selrevio_imagetransmission_log_Logcat_setNativeLogEnable(JNIEnv *env, jclass cls, jboolean enable) {
    (void)env; (void)cls;
    g_log_enable = enable ? 1 : 0;
    fprintf(stderr, "softdecoder: native log %s\n", enable ? "enabled" : "disabled");
}

/* ------------------------------------------------------------------ RTP depacketizer */

typedef struct {
    int h265;
    int payload_type;
    jobject listener;            /* global ref, or NULL */
    uint8_t *buf;                /* access unit being assembled */
    size_t len, cap;
    int have_ts;
    uint32_t ts;                 /* timestamp of the unit in buf */
    int have_last;
    uint32_t last_ts;            /* timestamp of the last delivered unit */
    int have_seq;
    uint16_t next_seq;
    int in_fu;                   /* inside a fragmented NAL */
    int broken;                  /* unit lost a fragment: drop it */
    unsigned long frames;
} rtp_parser;

static jfieldID obj_field(JNIEnv *env, jobject thiz) {
    jclass c = (*env)->GetObjectClass(env, thiz);
    return (*env)->GetFieldID(env, c, "mNativeObj", "J");
}

static rtp_parser *parser_of(JNIEnv *env, jobject thiz) {
    jfieldID f = obj_field(env, thiz);
    if (f == NULL) return NULL;
    return (rtp_parser *)(intptr_t)(*env)->GetLongField(env, thiz, f);
}

static int append(rtp_parser *p, const uint8_t *d, size_t n) {
    if (p->len + n > MAX_FRAME) { p->broken = 1; return -1; }
    if (p->len + n > p->cap) {
        size_t cap = p->cap ? p->cap : 65536;
        while (cap < p->len + n) cap *= 2;
        uint8_t *b = realloc(p->buf, cap);
        if (b == NULL) { p->broken = 1; return -1; }
        p->buf = b;
        p->cap = cap;
    }
    memcpy(p->buf + p->len, d, n);
    p->len += n;
    return 0;
}

static const uint8_t START[4] = { 0, 0, 0, 1 };

static void append_nal(rtp_parser *p, const uint8_t *d, size_t n) {
    if (n == 0) return;
    append(p, START, 4);
    append(p, d, n);
}

/* Delivers the unit in buf (if whole) and starts a new one. Returns 1 when a frame went out. */
static int flush(JNIEnv *env, rtp_parser *p) {
    int sent = 0;
    if (p->in_fu) p->broken = 1;                 /* the last fragment of a NAL never came */
    if (p->len > 0 && !p->broken && p->listener != NULL && p->have_ts && !(*env)->ExceptionCheck(env)) {
        jint gap = 0;
        if (p->have_last) gap = (jint)((int32_t)(p->ts - p->last_ts) / 90);
        jbyteArray a = (*env)->NewByteArray(env, (jsize)p->len);
        if (a != NULL) {
            (*env)->SetByteArrayRegion(env, a, 0, (jsize)p->len, (const jbyte *)p->buf);
            jclass c = (*env)->GetObjectClass(env, p->listener);
            jmethodID m = (*env)->GetMethodID(env, c, "onFrame", "([BI)V");
            if (m != NULL) {
                (*env)->CallVoidMethod(env, p->listener, m, a, gap);
                sent = 1;
            }
            (*env)->DeleteLocalRef(env, a);
        }
        if (p->frames++ == 0) LOG("first frame, %zu bytes", p->len);
        p->last_ts = p->ts;
        p->have_last = 1;
    } else if (p->len > 0 && p->broken) {
        LOG("dropped an incomplete frame (%zu bytes)", p->len);
    }
    p->len = 0;
    p->broken = 0;
    p->in_fu = 0;
    p->have_ts = 0;
    return sent;
}

static void depacketize_h264(rtp_parser *p, const uint8_t *d, size_t n) {
    int type = d[0] & 0x1f;
    if (type >= 1 && type <= 23) {
        p->in_fu = 0;
        append_nal(p, d, n);
    } else if (type == 24) {                     /* STAP-A */
        size_t i = 1;
        while (i + 2 <= n) {
            size_t sz = ((size_t)d[i] << 8) | d[i + 1];
            i += 2;
            if (sz == 0 || i + sz > n) break;
            append_nal(p, d + i, sz);
            i += sz;
        }
        p->in_fu = 0;
    } else if (type == 28) {                     /* FU-A */
        if (n < 2) return;
        uint8_t fu = d[1];
        if (fu & 0x80) {
            uint8_t hdr = (uint8_t)((d[0] & 0xe0) | (fu & 0x1f));
            append(p, START, 4);
            append(p, &hdr, 1);
            p->in_fu = 1;
        } else if (!p->in_fu) {
            p->broken = 1;                       /* middle of a NAL whose start was lost */
            return;
        }
        append(p, d + 2, n - 2);
        if (fu & 0x40) p->in_fu = 0;
    }
}

static void depacketize_h265(rtp_parser *p, const uint8_t *d, size_t n) {
    if (n < 2) return;
    int type = (d[0] >> 1) & 0x3f;
    if (type < 48) {
        p->in_fu = 0;
        append_nal(p, d, n);
    } else if (type == 48) {                     /* AP */
        size_t i = 2;
        while (i + 2 <= n) {
            size_t sz = ((size_t)d[i] << 8) | d[i + 1];
            i += 2;
            if (sz == 0 || i + sz > n) break;
            append_nal(p, d + i, sz);
            i += sz;
        }
        p->in_fu = 0;
    } else if (type == 49) {                     /* FU */
        if (n < 3) return;
        uint8_t fu = d[2];
        if (fu & 0x80) {
            uint8_t hdr[2] = { (uint8_t)((d[0] & 0x81) | ((fu & 0x3f) << 1)), d[1] };
            append(p, START, 4);
            append(p, hdr, 2);
            p->in_fu = 1;
        } else if (!p->in_fu) {
            p->broken = 1;
            return;
        }
        append(p, d + 3, n - 3);
        if (fu & 0x40) p->in_fu = 0;
    }
}

JNIEXPORT void JNICALL
Java_com_selrevio_imagetransmission_contract_parser_RtpParser_nativeSetup(JNIEnv *env, jobject thiz, jint wrapper, jint payload) {
    jfieldID f = obj_field(env, thiz);
    if (f == NULL) return;
    rtp_parser *p = calloc(1, sizeof *p);
    if (p == NULL) return;
    p->h265 = wrapper == 2;
    p->payload_type = payload;
    (*env)->SetLongField(env, thiz, f, (jlong)(intptr_t)p);
    LOG("rtp parser %s, payload type %d", p->h265 ? "H.265" : "H.264", payload);
}

JNIEXPORT jint JNICALL
Java_com_selrevio_imagetransmission_contract_parser_RtpParser_nativeParser(JNIEnv *env, jobject thiz, jbyteArray payload, jint len) {
    rtp_parser *p = parser_of(env, thiz);
    if (p == NULL || payload == NULL) return -1;
    jsize alen = (*env)->GetArrayLength(env, payload);
    if (len > alen) len = alen;
    if (len < 12) return -1;
    uint8_t *pkt = malloc((size_t)len);
    if (pkt == NULL) return -1;
    (*env)->GetByteArrayRegion(env, payload, 0, len, (jbyte *)pkt);

    int result = -1;
    size_t n = (size_t)len;
    if ((pkt[0] >> 6) != 2) goto out;
    int padding = pkt[0] & 0x20, ext = pkt[0] & 0x10, cc = pkt[0] & 0x0f;
    int marker = pkt[1] & 0x80, pt = pkt[1] & 0x7f;
    uint16_t seq = (uint16_t)((pkt[2] << 8) | pkt[3]);
    uint32_t ts = ((uint32_t)pkt[4] << 24) | ((uint32_t)pkt[5] << 16) | ((uint32_t)pkt[6] << 8) | pkt[7];
    size_t off = 12 + 4 * (size_t)cc;
    if (off > n) goto out;
    if (ext) {
        if (off + 4 > n) goto out;
        off += 4 + 4 * (((size_t)pkt[off + 2] << 8) | pkt[off + 3]);
        if (off > n) goto out;
    }
    if (padding) {
        size_t pad = pkt[n - 1];
        if (pad > n - off) goto out;
        n -= pad;
    }
    result = 0;
    if (p->payload_type > 0 && pt != p->payload_type) goto out;   /* not our stream */

    if (p->have_seq && seq != p->next_seq && p->in_fu) p->broken = 1;
    p->have_seq = 1;
    p->next_seq = (uint16_t)(seq + 1);

    if (p->have_ts && ts != p->ts) result += flush(env, p);
    p->ts = ts;
    p->have_ts = 1;
    if (n > off) {
        if (p->h265) depacketize_h265(p, pkt + off, n - off);
        else depacketize_h264(p, pkt + off, n - off);
    }
    if (marker) result += flush(env, p);
out:
    free(pkt);
    return result;
}

JNIEXPORT void JNICALL
Java_com_selrevio_imagetransmission_contract_parser_RtpParser_nativeRelease(JNIEnv *env, jobject thiz) {
    jfieldID f = obj_field(env, thiz);
    if (f == NULL) return;
    rtp_parser *p = (rtp_parser *)(intptr_t)(*env)->GetLongField(env, thiz, f);
    if (p == NULL) return;
    if (p->listener) (*env)->DeleteGlobalRef(env, p->listener);
    free(p->buf);
    LOG("rtp parser released after %lu frames", p->frames);
    free(p);
    (*env)->SetLongField(env, thiz, f, (jlong)0);
}

JNIEXPORT void JNICALL
Java_com_selrevio_imagetransmission_contract_parser_RtpParser_nativeSetFrameListener(JNIEnv *env, jobject thiz, jobject frameListener) {
    rtp_parser *p = parser_of(env, thiz);
    if (p == NULL) return;
    if (p->listener) (*env)->DeleteGlobalRef(env, p->listener);
    p->listener = frameListener ? (*env)->NewGlobalRef(env, frameListener) : NULL;
}
