/*
 * Stand-in for the app's native library "loader" (not in the project). It provides the native
 * methods the Java code calls and hands the work on to Debian's libraries: libmpg123 (MpgLib),
 * libFLAC (FlacLib) and libsonic (Sonic). The tag natives (TagUtils, TagScannerService) use
 * TagLib and are in tags.cpp, because TagLib's C API has no lyrics, composer or disc number.
 * Units follow the callers: milliseconds for MpgLib positions, counts in shorts (16-bit samples,
 * channels interleaved), decode codes 0 OK / -11 need more / -12 end.
 */
#include <jni.h>
#include <math.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include <mpg123.h>
#include <FLAC/stream_decoder.h>
#include <sonic.h>

#define JF(ret, cls, name) JNIEXPORT ret JNICALL Java_com_bridenex_playback_##cls##_##name

/* A Java path as real UTF-8 (GetStringUTFChars gives Java's modified UTF-8); free() it. */
static char *utf8_path(JNIEnv *e, jstring s) {
    jclass c = (*e)->FindClass(e, "java/lang/String");
    jmethodID m = (*e)->GetMethodID(e, c, "getBytes", "(Ljava/lang/String;)[B");
    jbyteArray b = (*e)->CallObjectMethod(e, s, m, (*e)->NewStringUTF(e, "UTF-8"));
    jsize n = (*e)->ExceptionCheck(e) ? 0 : (*e)->GetArrayLength(e, b);
    char *p = calloc((size_t) n + 1, 1);
    (*e)->GetByteArrayRegion(e, b, 0, n, (jbyte *) p);
    return p;
}

/* ---------------------------------------------------------------- MpgLib (mpg123) */

enum { MPG_OK = 0, MPG_NEED_MORE = -11, MPG_END = -12 };

static mpg123_handle *mh;
static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;
static long rate;
static short *pcm;                     /* decode buffer, pcm_len shorts */
static int pcm_len;
static double eq[32] = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
                        1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
/* sound settings: balance in dB (+ quietens the left channel), bass/treble shelf gains in dB */
static int balance, bass, treble, mono, bass_boost, virtualizer;
typedef struct { double b0, b1, b2, a1, a2, x1[2], x2[2], y1[2], y2[2]; } Biquad; /* [2]: L, R */
static Biquad lowshelf, highshelf;
static double shelf_key = NAN;         /* settings the shelves were computed for */

static void ensure_handle(void) {
    if (!mh) {
        mpg123_init();                 /* a no-op in current libmpg123, needed by old ones */
        mh = mpg123_new(NULL, NULL);
        mpg123_param(mh, MPG123_ADD_FLAGS, MPG123_FORCE_STEREO | MPG123_QUIET, 0);
    }
}

/* Only 16-bit stereo output; feed streams are resampled to the 44.1 kHz RadioPlayback assumes. */
static void set_output(int only44k) {
    const long *rates; size_t n, i;
    mpg123_rates(&rates, &n);
    mpg123_format_none(mh);
    for (i = 0; i < n; i++)
        if (!only44k || rates[i] == 44100)
            mpg123_format(mh, rates[i], MPG123_STEREO, MPG123_ENC_SIGNED_16);
    for (i = 0; i < 32; i++) mpg123_eq(mh, MPG123_LR, (int) i, eq[i]);
}

static void update_rate(void) {
    int ch, enc;
    if (mpg123_getformat(mh, &rate, &ch, &enc) != MPG123_OK) rate = 0;
}

/* RBJ audio-cookbook shelving filter; gain in dB at corner frequency f. */
static void shelf(Biquad *q, int high, double f, double gain) {
    double A = pow(10, gain / 40), w = 2 * M_PI * f / (rate ? rate : 44100);
    double c = cos(w), al = sin(w) / 2 * sqrt(2), s = high ? -1 : 1, sa = 2 * sqrt(A) * al;
    double a0 = (A + 1) + s * (A - 1) * c + sa;
    q->b0 = A * ((A + 1) - s * (A - 1) * c + sa) / a0;
    q->b1 = s * 2 * A * ((A - 1) - s * (A + 1) * c) / a0;
    q->b2 = A * ((A + 1) - s * (A - 1) * c - sa) / a0;
    q->a1 = -s * 2 * ((A - 1) + s * (A + 1) * c) / a0;
    q->a2 = ((A + 1) + s * (A - 1) * c - sa) / a0;
}

static double run(Biquad *q, int ch, double x) {
    double y = q->b0 * x + q->b1 * q->x1[ch] + q->b2 * q->x2[ch] - q->a1 * q->y1[ch] - q->a2 * q->y2[ch];
    q->x2[ch] = q->x1[ch]; q->x1[ch] = x; q->y2[ch] = q->y1[ch]; q->y1[ch] = y;
    return y;
}

static void reset_filters(void) {      /* clears the filters' sample history, keeps coefficients */
    Biquad *q[] = {&lowshelf, &highshelf};
    for (int i = 0; i < 2; i++) {
        memset(q[i]->x1, 0, sizeof q[i]->x1); memset(q[i]->x2, 0, sizeof q[i]->x2);
        memset(q[i]->y1, 0, sizeof q[i]->y1); memset(q[i]->y2, 0, sizeof q[i]->y2);
    }
}

/* Applies stereo-to-mono, balance, bass/treble (+ bass boost) and virtualizer to n shorts. */
static void post_process(short *s, int n) {
    int i, lows = bass + (bass_boost ? 6 : 0);
    if (!mono && !balance && !lows && !treble && !virtualizer) return;
    double key = lows * 1e9 + treble * 1e6 + rate;
    if (key != shelf_key) {
        shelf(&lowshelf, 0, 150, lows); shelf(&highshelf, 1, 6000, treble);
        shelf_key = key;
    }
    double gl = balance > 0 ? pow(10, -balance / 20.0) : 1, gr = balance < 0 ? pow(10, balance / 20.0) : 1;
    for (i = 0; i + 1 < n; i += 2) {
        double l = s[i], r = s[i + 1], m, d;
        if (mono) l = r = (l + r) / 2;
        if (virtualizer) { m = (l + r) / 2; d = (l - r) / 2 * 1.6; l = m + d; r = m - d; }
        if (lows) { l = run(&lowshelf, 0, l); r = run(&lowshelf, 1, r); }
        if (treble) { l = run(&highshelf, 0, l); r = run(&highshelf, 1, r); }
        l *= gl; r *= gr;
        s[i] = (short) (l > 32767 ? 32767 : l < -32768 ? -32768 : l);
        s[i + 1] = (short) (r > 32767 ? 32767 : r < -32768 ? -32768 : r);
    }
}

/* size clamped to the array's length (and to 0) */
static int clamp(JNIEnv *e, jarray a, jint size) {
    jsize len = (*e)->GetArrayLength(e, a);
    return size < 0 ? 0 : size > len ? len : size;
}

static short *buffer_for(int n) {
    if (n > pcm_len) { pcm = realloc(pcm, sizeof(short) * n); pcm_len = n; }
    return pcm;
}

JF(jint, mpg_MpgLib, init)(JNIEnv *e, jclass c) {
    pthread_mutex_lock(&mu); ensure_handle(); pthread_mutex_unlock(&mu);
    return mh ? MPG123_OK : MPG123_ERR;
}

JF(void, mpg_MpgLib, exit)(JNIEnv *e, jclass c) {
    pthread_mutex_lock(&mu);
    if (mh) { mpg123_close(mh); mpg123_delete(mh); mh = NULL; }
    pthread_mutex_unlock(&mu);
}

JF(jint, mpg_MpgLib, open)(JNIEnv *e, jclass c, jstring path) {
    char *p = utf8_path(e, path);
    pthread_mutex_lock(&mu);
    ensure_handle();
    mpg123_close(mh);
    set_output(0);
    int err = mpg123_open(mh, p);
    if (err == MPG123_OK) { mpg123_scan(mh); update_rate(); reset_filters(); }
    pthread_mutex_unlock(&mu);
    free(p);
    return err;
}

JF(void, mpg_MpgLib, close)(JNIEnv *e, jclass c) {
    pthread_mutex_lock(&mu); if (mh) mpg123_close(mh); pthread_mutex_unlock(&mu);
}

JF(jint, mpg_MpgLib, getRate)(JNIEnv *e, jclass c) { return (jint) rate; }

/* Fills size shorts; the last chunk is padded with silence and the call after it returns END. */
JF(jint, mpg_MpgLib, decode)(JNIEnv *e, jclass c, jint size, jshortArray out) {
    int n = clamp(e, out, size), ret = MPG_OK;
    size_t got = 0, done;
    pthread_mutex_lock(&mu);
    short *s = buffer_for(n);
    while (mh && got < (size_t) n * 2) {
        int err = mpg123_read(mh, (unsigned char *) s + got, (size_t) n * 2 - got, &done);
        got += done;
        if (err == MPG123_NEW_FORMAT) { update_rate(); continue; }
        if (err == MPG123_DONE) { ret = got ? MPG_OK : MPG_END; break; }
        if (err == MPG123_NEED_MORE) { ret = MPG_NEED_MORE; break; }
        if (err != MPG123_OK) { ret = mpg123_errcode(mh) ? mpg123_errcode(mh) : err; break; }
    }
    if (!mh) ret = MPG_END;
    memset((char *) s + got, 0, (size_t) n * 2 - got);
    post_process(s, n);
    (*e)->SetShortArrayRegion(e, out, 0, n, s);
    pthread_mutex_unlock(&mu);
    return ret;
}

static jint samples_to_ms(off_t v) { return v < 0 || !rate ? 0 : (jint) ((long long) v * 1000 / rate); }

JF(jint, mpg_MpgLib, getDuration)(JNIEnv *e, jclass c) {
    pthread_mutex_lock(&mu); jint ms = mh ? samples_to_ms(mpg123_length(mh)) : 0; pthread_mutex_unlock(&mu);
    return ms;
}

JF(jint, mpg_MpgLib, getCurrentPosition)(JNIEnv *e, jclass c) {
    pthread_mutex_lock(&mu); jint ms = mh ? samples_to_ms(mpg123_tell(mh)) : 0; pthread_mutex_unlock(&mu);
    return ms;
}

JF(void, mpg_MpgLib, seekToAbsolute)(JNIEnv *e, jclass c, jint ms) {
    pthread_mutex_lock(&mu);
    if (mh && rate) { mpg123_seek(mh, (off_t) ((long long) ms * rate / 1000), SEEK_SET); reset_filters(); }
    pthread_mutex_unlock(&mu);
}

JF(jint, mpg_MpgLib, openFeed)(JNIEnv *e, jclass c) {
    pthread_mutex_lock(&mu);
    ensure_handle();
    mpg123_close(mh);
    set_output(1);
    rate = 44100;
    int err = mpg123_open_feed(mh);
    reset_filters();
    pthread_mutex_unlock(&mu);
    return err;
}

JF(jint, mpg_MpgLib, feed)(JNIEnv *e, jclass c, jbyteArray data, jint size) {
    jbyte *b = (*e)->GetByteArrayElements(e, data, NULL);
    pthread_mutex_lock(&mu);
    int err = mh ? mpg123_feed(mh, (unsigned char *) b, clamp(e, data, size)) : MPG123_ERR;
    pthread_mutex_unlock(&mu);
    (*e)->ReleaseByteArrayElements(e, data, b, JNI_ABORT);
    return err;
}

/* Stream read: waits up to half a second for fed data, then pads with silence so the caller
 * can always write size shorts. Returns the number of decoded shorts. */
JF(jint, mpg_MpgLib, readAsShort)(JNIEnv *e, jclass c, jshortArray out, jint size) {
    int n = clamp(e, out, size), waits = 0;
    short *s = malloc(sizeof(short) * (n > 0 ? n : 1));
    size_t got = 0, done;
    while (got < (size_t) n * 2) {
        pthread_mutex_lock(&mu);
        int err = mh ? mpg123_read(mh, (unsigned char *) s + got, (size_t) n * 2 - got, &done) : MPG123_ERR;
        if (err == MPG123_ERR) done = 0;
        got += done;
        pthread_mutex_unlock(&mu);
        if (err == MPG123_NEW_FORMAT || err == MPG123_OK) continue;
        if (err != MPG123_NEED_MORE || ++waits > 100) break;
        usleep(5000);
    }
    memset((char *) s + got, 0, (size_t) n * 2 - got);
    pthread_mutex_lock(&mu); post_process(s, n); pthread_mutex_unlock(&mu);
    (*e)->SetShortArrayRegion(e, out, 0, n, s);
    free(s);
    return (jint) (got / 2);
}

/* count bands share mpg123's 32 subbands on a logarithmic scale; gain is linear, 1 = flat. */
JF(jboolean, mpg_MpgLib, setEqualizer)(JNIEnv *e, jclass c, jint band, jdouble gain, jint device, jint count) {
    if (count < 1 || count > 32 || band < 0 || band >= count) return JNI_FALSE;
    int i, lo = 0, hi = 0;
    for (i = 0; i <= band; i++) {
        lo = hi;
        hi = i + 1 == count ? 32 : (int) lround(pow(32, (i + 1.0) / count));
        if (hi <= lo) hi = lo + 1;
        if (hi > 32 - (count - i - 1)) hi = 32 - (count - i - 1);
    }
    pthread_mutex_lock(&mu);
    for (i = lo; i < hi; i++) {
        eq[i] = gain < 0 ? 0 : gain;
        if (mh) mpg123_eq(mh, MPG123_LR, i, eq[i]);
    }
    pthread_mutex_unlock(&mu);
    return JNI_TRUE;
}

JF(void, mpg_MpgLib, resetEqualizer)(JNIEnv *e, jclass c, jint mode) {
    int i;
    pthread_mutex_lock(&mu);
    for (i = 0; i < 32; i++) eq[i] = 1;
    if (mh) mpg123_reset_eq(mh);
    pthread_mutex_unlock(&mu);
}

JF(void, mpg_MpgLib, setVolumeBalance)(JNIEnv *e, jclass c, jint db) { balance = db; }
JF(jint, mpg_MpgLib, getVolumeBalance)(JNIEnv *e, jclass c) { return balance; }
JF(void, mpg_MpgLib, setBassEffectLevel)(JNIEnv *e, jclass c, jint db) { bass = db > 24 ? 24 : db < -24 ? -24 : db; }
JF(jint, mpg_MpgLib, getBassEffectLevel)(JNIEnv *e, jclass c) { return bass; }
JF(void, mpg_MpgLib, setTrebleEffectLevel)(JNIEnv *e, jclass c, jint db) { treble = db > 24 ? 24 : db < -24 ? -24 : db; }
JF(jint, mpg_MpgLib, getTrebleEffectLevel)(JNIEnv *e, jclass c) { return treble; }
JF(void, mpg_MpgLib, setStereo2Mono)(JNIEnv *e, jclass c, jboolean on) { mono = on; }
JF(void, mpg_MpgLib, setBassBoost)(JNIEnv *e, jclass c, jboolean on) { bass_boost = on; }
JF(void, mpg_MpgLib, setVirtualizer)(JNIEnv *e, jclass c, jboolean on) { virtualizer = on; }

/* ---------------------------------------------------------------- Sonic (libsonic) */
/* One stream, as the app keeps one shared Sonic; counts are in shorts, sonic's in frames. */

static sonicStream sonic;
static int sonic_rate = 44100, sonic_ch = 2;

static sonicStream stream(void) {
    if (!sonic) sonic = sonicCreateStream(sonic_rate, sonic_ch);
    return sonic;
}

JF(void, sonic_Sonic, init)(JNIEnv *e, jobject o, jint r, jint ch) {
    if (sonic) sonicDestroyStream(sonic);
    sonic = NULL; sonic_rate = r; sonic_ch = ch > 0 ? ch : 1;
    stream();
}

JF(void, sonic_Sonic, close)(JNIEnv *e, jobject o) {
    if (sonic) sonicDestroyStream(sonic);
    sonic = NULL;
}

JF(void, sonic_Sonic, setSpeed)(JNIEnv *e, jobject o, jfloat speed) { sonicSetSpeed(stream(), speed); }
JF(jfloat, sonic_Sonic, getSpeed)(JNIEnv *e, jobject o) { return sonicGetSpeed(stream()); }

JF(void, sonic_Sonic, putBytes)(JNIEnv *e, jobject o, jshortArray in, jint size) {
    jshort *s = (*e)->GetShortArrayElements(e, in, NULL);
    sonicWriteShortToStream(stream(), s, clamp(e, in, size) / sonic_ch);
    (*e)->ReleaseShortArrayElements(e, in, s, JNI_ABORT);
}

JF(jint, sonic_Sonic, availableBytes)(JNIEnv *e, jobject o) { return sonicSamplesAvailable(stream()) * sonic_ch; }

JF(jint, sonic_Sonic, receiveBytes)(JNIEnv *e, jobject o, jshortArray out, jint size) {
    jshort *s = (*e)->GetShortArrayElements(e, out, NULL);
    int frames = sonicReadShortFromStream(stream(), s, clamp(e, out, size) / sonic_ch);
    (*e)->ReleaseShortArrayElements(e, out, s, 0);
    return frames * sonic_ch;
}

/* ---------------------------------------------------------------- FlacLib (libFLAC) */
/* One open stream; each decoded block is kept as interleaved 16-bit samples. */

static FLAC__StreamDecoder *flac;
static short *block;
static int block_len, block_cap, block_ready;
static FLAC__StreamMetadata_StreamInfo info;   /* the getters report the STREAMINFO block */
static long long next_sample;

static FLAC__StreamDecoderWriteStatus flac_write(const FLAC__StreamDecoder *d, const FLAC__Frame *f,
                                                 const FLAC__int32 *const buf[], void *cd) {
    int ch = f->header.channels, n = f->header.blocksize, bps = f->header.bits_per_sample, i, k;
    if (n * ch > block_cap) { block_cap = n * ch; block = realloc(block, sizeof(short) * block_cap); }
    for (i = 0; i < n; i++)
        for (k = 0; k < ch; k++)
            block[i * ch + k] = (short) (bps > 16 ? buf[k][i] >> (bps - 16) : buf[k][i] * (1 << (16 - bps)));
    block_len = n * ch;
    block_ready = 1;
    next_sample = (long long) f->header.number.sample_number + n;
    return FLAC__STREAM_DECODER_WRITE_STATUS_CONTINUE;
}

static void flac_meta(const FLAC__StreamDecoder *d, const FLAC__StreamMetadata *m, void *cd) {
    if (m->type == FLAC__METADATA_TYPE_STREAMINFO) info = m->data.stream_info;
}

static void flac_error(const FLAC__StreamDecoder *d, FLAC__StreamDecoderErrorStatus s, void *cd) {}

JF(jint, flac_FlacLib, close)(JNIEnv *e, jclass c) {
    if (flac) { FLAC__stream_decoder_finish(flac); FLAC__stream_decoder_delete(flac); flac = NULL; }
    block_ready = 0; next_sample = 0;
    memset(&info, 0, sizeof info);
    return 0;
}

JF(jint, flac_FlacLib, open)(JNIEnv *e, jclass c, jstring path) {
    Java_com_bridenex_playback_flac_FlacLib_close(e, c);
    flac = FLAC__stream_decoder_new();
    if (!flac) return FLAC__STREAM_DECODER_INIT_STATUS_MEMORY_ALLOCATION_ERROR;
    char *p = utf8_path(e, path);
    int st = FLAC__stream_decoder_init_file(flac, p, flac_write, flac_meta, flac_error, NULL);
    free(p);
    if (st == FLAC__STREAM_DECODER_INIT_STATUS_OK) FLAC__stream_decoder_process_until_end_of_metadata(flac);
    return st;
}

/* The next block; an empty array at the end of the stream or on an error. */
JF(jshortArray, flac_FlacLib, decodeNext)(JNIEnv *e, jclass c) {
    while (flac && !block_ready && FLAC__stream_decoder_get_state(flac) < FLAC__STREAM_DECODER_END_OF_STREAM)
        if (!FLAC__stream_decoder_process_single(flac)) break;
    int n = block_ready ? block_len : 0;
    jshortArray a = (*e)->NewShortArray(e, n);
    if (n) (*e)->SetShortArrayRegion(e, a, 0, n, block);
    block_ready = 0;
    return a;
}

JF(jint, flac_FlacLib, getTotalSamples)(JNIEnv *e, jclass c) { return (jint) info.total_samples; }
JF(jint, flac_FlacLib, getSampleRate)(JNIEnv *e, jclass c) { return (jint) info.sample_rate; }
JF(jint, flac_FlacLib, getChannels)(JNIEnv *e, jclass c) { return (jint) info.channels; }
JF(jint, flac_FlacLib, getBitsPerSample)(JNIEnv *e, jclass c) { return (jint) info.bits_per_sample; }
JF(jint, flac_FlacLib, getMaxBlockSize)(JNIEnv *e, jclass c) { return (jint) info.max_blocksize; }
JF(jint, flac_FlacLib, getSampleNumber)(JNIEnv *e, jclass c) { return (jint) next_sample; }
JF(jint, flac_FlacLib, getDecoderState)(JNIEnv *e, jclass c) {
    return flac ? (jint) FLAC__stream_decoder_get_state(flac) : FLAC__STREAM_DECODER_UNINITIALIZED;
}

/* Returns 1 on success (libFLAC's FLAC__bool); the block at the target comes from decodeNext. */
JF(jint, flac_FlacLib, seekAbsolute)(JNIEnv *e, jclass c, jlong sample) {
    if (!flac) return 0;
    block_ready = 0;
    if (FLAC__stream_decoder_seek_absolute(flac, (FLAC__uint64) sample)) return 1;
    if (FLAC__stream_decoder_get_state(flac) == FLAC__STREAM_DECODER_SEEK_ERROR) FLAC__stream_decoder_flush(flac);
    return 0;
}
