/*
 * Tag natives of the stand-in "loader" library (see loader.c): com.bridenex.track.TagUtils and
 * TagScannerService.getTags, handed on to TagLib. It is C++ because TagLib's C API (1.13) only
 * reaches title/artist/album/comment/genre/year/track, while the app also reads and writes lyrics,
 * composer, album artist, disc number and BPM (TagLib's property map).
 * Keys are the names of the app's tag fields (TagKey); durations are in seconds.
 */
#include <jni.h>
#include <string>
#include <taglib/fileref.h>
#include <taglib/tpropertymap.h>

using namespace TagLib;

static const char *const FIELDS[][2] = {
    {"Title", "TITLE"}, {"Album", "ALBUM"}, {"Artist", "ARTIST"}, {"Genre", "GENRE"},
    {"Comment", "COMMENT"}, {"Track", "TRACKNUMBER"}, {"Composer", "COMPOSER"},
    {"AlbumArtist", "ALBUMARTIST"}, {"DiskNumber", "DISCNUMBER"}, {"BitsPerMinute", "BPM"},
    {"Year", "DATE"}, {"Lyrics", "LYRICS"}};
static const int NFIELDS = sizeof(FIELDS) / sizeof(FIELDS[0]);

static String fromJava(JNIEnv *e, jstring s) {   // through UTF-16, so any character survives
    const jchar *c = e->GetStringChars(s, nullptr);
    ByteVector v;
    for (jsize i = 0, n = e->GetStringLength(s); i < n; i++) { v.append(char(c[i] >> 8)); v.append(char(c[i])); }
    e->ReleaseStringChars(s, c);
    return String(v, String::UTF16BE);
}

static std::string utf8(JNIEnv *e, jstring s) { return fromJava(e, s).to8Bit(true); }

static jstring toJava(JNIEnv *e, const String &s) {
    ByteVector v = s.data(String::UTF16BE);
    std::u16string u;
    for (unsigned i = 0; i + 1 < v.size(); i += 2) u += char16_t((unsigned char) v[i] << 8 | (unsigned char) v[i + 1]);
    return e->NewString((const jchar *) u.data(), (jsize) u.size());
}

static String value(const PropertyMap &p, const char *key) {
    PropertyMap::ConstIterator it = p.find(key);
    return it == p.end() || it->second.isEmpty() ? String() : it->second.front();
}

static jobjectArray pairs(JNIEnv *e, const std::string *k, const String *v, int n) {
    jclass str = e->FindClass("java/lang/String");
    jobjectArray r = e->NewObjectArray(n, e->FindClass("[Ljava/lang/String;"), nullptr);
    for (int i = 0; i < n; i++) {
        jobjectArray p = e->NewObjectArray(2, str, nullptr);
        e->SetObjectArrayElement(p, 0, e->NewStringUTF(k[i].c_str()));
        e->SetObjectArrayElement(p, 1, toJava(e, v[i]));
        e->SetObjectArrayElement(r, i, p);
        e->DeleteLocalRef(p);
    }
    return r;
}

/* title, album, artist, track number, lyrics, duration in seconds ("" when unreadable) */
static void scannerTags(const std::string &path, String out[6]) {
    FileRef f(path.c_str());
    if (f.isNull()) { out[5] = "0"; return; }
    PropertyMap p = f.file()->properties();
    const char *keys[] = {"TITLE", "ALBUM", "ARTIST", "TRACKNUMBER", "LYRICS"};
    for (int i = 0; i < 5; i++) out[i] = value(p, keys[i]);
    out[5] = String::number(f.audioProperties() ? f.audioProperties()->lengthInSeconds() : 0);
}

extern "C" {

/* {field name, value} for each field the file has. */
JNIEXPORT jobjectArray JNICALL Java_com_bridenex_track_TagUtils_getTags(JNIEnv *e, jclass, jstring path) {
    std::string k[NFIELDS];
    String v[NFIELDS];
    int n = 0;
    FileRef f(utf8(e, path).c_str());
    if (!f.isNull()) {
        PropertyMap p = f.file()->properties();
        for (int i = 0; i < NFIELDS; i++) {
            String s = value(p, FIELDS[i][1]);
            if (!s.isEmpty()) { k[n] = FIELDS[i][0]; v[n++] = s; }
        }
    }
    return pairs(e, k, v, n);
}

/* Writes {field name, value} pairs; a blank value removes the field. */
JNIEXPORT void JNICALL Java_com_bridenex_track_TagUtils_setTags(JNIEnv *e, jclass, jstring path, jobjectArray tags) {
    FileRef f(utf8(e, path).c_str());
    if (f.isNull() || !tags) return;
    PropertyMap p = f.file()->properties();
    for (jsize i = 0, n = e->GetArrayLength(tags); i < n; i++) {
        jobjectArray pair = (jobjectArray) e->GetObjectArrayElement(tags, i);
        if (!pair || e->GetArrayLength(pair) < 2) continue;
        jstring jk = (jstring) e->GetObjectArrayElement(pair, 0), jv = (jstring) e->GetObjectArrayElement(pair, 1);
        if (!jk) { e->DeleteLocalRef(pair); continue; }
        std::string name = utf8(e, jk);
        String v = jv ? fromJava(e, jv) : String();
        for (int j = 0; j < NFIELDS; j++)
            if (name == FIELDS[j][0]) {
                if (v.stripWhiteSpace().isEmpty()) p.erase(FIELDS[j][1]);
                else p.replace(FIELDS[j][1], StringList(v));
            }
        e->DeleteLocalRef(jk); e->DeleteLocalRef(jv); e->DeleteLocalRef(pair);
    }
    f.file()->setProperties(p);
    f.save();
}

/* {"Length", seconds}, {"Bitrate", kbit/s}, {"DiscretizationRate", Hz}; empty when unreadable. */
JNIEXPORT jobjectArray JNICALL Java_com_bridenex_track_TagUtils_getAudioProperties(JNIEnv *e, jclass, jstring path) {
    FileRef f(utf8(e, path).c_str());
    AudioProperties *a = f.isNull() ? nullptr : f.audioProperties();
    std::string k[] = {"Length", "Bitrate", "DiscretizationRate"};
    String v[3];
    if (a) { v[0] = String::number(a->lengthInSeconds()); v[1] = String::number(a->bitrate()); v[2] = String::number(a->sampleRate()); }
    return pairs(e, k, v, a ? 3 : 0);
}

/* The scanner's row in TagScannerService.tagColumns order: the six tags above, then the path. */
JNIEXPORT jobjectArray JNICALL Java_com_bridenex_track_TagUtils_getAstroplayerTags(JNIEnv *e, jclass, jstring path) {
    String t[6];
    scannerTags(utf8(e, path), t);
    jobjectArray r = e->NewObjectArray(7, e->FindClass("java/lang/String"), nullptr);
    for (int i = 0; i < 6; i++) e->SetObjectArrayElement(r, i, toJava(e, t[i]));
    e->SetObjectArrayElement(r, 6, path);
    return r;
}

/* The same six tags as rows of UTF-16 code units (TagScannerService.decodeTagRows). */
JNIEXPORT jobjectArray JNICALL Java_com_bridenex_tagger_TagScannerService_getTags(JNIEnv *e, jclass, jstring path) {
    String t[6];
    scannerTags(utf8(e, path), t);
    jobjectArray r = e->NewObjectArray(6, e->FindClass("[I"), nullptr);
    for (int i = 0; i < 6; i++) {
        jstring s = toJava(e, t[i]);
        jsize n = e->GetStringLength(s);
        const jchar *c = e->GetStringChars(s, nullptr);
        jint *codes = new jint[n + 1];
        for (jsize j = 0; j < n; j++) codes[j] = c[j];
        e->ReleaseStringChars(s, c);
        jintArray row = e->NewIntArray(n);
        e->SetIntArrayRegion(row, 0, n, codes);
        delete[] codes;
        e->SetObjectArrayElement(r, i, row);
        e->DeleteLocalRef(row);
        e->DeleteLocalRef(s);
    }
    return r;
}

}
