/*
 * A plain stand-in for the native foundation library (libfenvavio_sdk_foundation), which is not in
 * this repository. It exports what the UniFFI bindings (JNA) and FenvaVioSdk (JNI) call, and answers
 * from its input through the Compose that internal_setup hands over: a backend that accepts each
 * request, a small in-memory economy, and purchases answered unpaid. Futures are ready at once.
 * Wire values are big-endian, as the bindings' converters read and write them.
 */
#include <jni.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

typedef struct { int64_t capacity, len; uint8_t *data; } RustBuffer;
typedef struct { int8_t code; RustBuffer error_buf; } CallStatus;
typedef void (*Continuation)(int64_t data, int8_t poll_result);
typedef struct { int8_t code; RustBuffer buf; } Res; /* a finished call: code 0 = buf is the result */

static JavaVM *vm;
static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;
static jobject compose;   /* global ref, from internal_setup */
static RustBuffer session; /* raw session bytes */
static int initialized;
static struct { uint8_t *name; int32_t n; int64_t amount; } *items;
static int32_t n_items;
static int64_t version;
static int32_t invoices;

/* ---- buffers ---- */
static RustBuffer buf(void) { RustBuffer b = {16, 0, malloc(16)}; return b; }
static void put(RustBuffer *b, const void *p, int64_t n) {
    if (b->len + n > b->capacity) b->data = realloc(b->data, b->capacity = (b->len + n) * 2);
    if (n) memcpy(b->data + b->len, p, n);
    b->len += n;
}
static void put_i32(RustBuffer *b, int32_t v) {
    uint8_t x[4] = {(uint8_t)(v >> 24), (uint8_t)(v >> 16), (uint8_t)(v >> 8), (uint8_t)v};
    put(b, x, 4);
}
static void put_i64(RustBuffer *b, int64_t v) { put_i32(b, (int32_t)(v >> 32)); put_i32(b, (int32_t)v); }
static int32_t get_i32(const uint8_t *p) { return (int32_t)((uint32_t)p[0] << 24 | (uint32_t)p[1] << 16 | (uint32_t)p[2] << 8 | p[3]); }
static int64_t get_i64(const uint8_t *p) { return (int64_t)((uint64_t)(uint32_t)get_i32(p) << 32 | (uint32_t)get_i32(p + 4)); }
static RustBuffer bytes(const void *p, int32_t n) { RustBuffer b = buf(); put_i32(&b, n); put(&b, p, n); return b; } /* ByteArray */
static RustBuffer text(const char *s) { RustBuffer b = buf(); put(&b, s, (int64_t)strlen(s)); return b; }      /* raw UTF-8 */
/* SdkError: Reported(FOUNDATION, domain[, detail]); domain 1 Internal (detail 2 = NOT_INITIALIZED), 2 Input */
static RustBuffer sdk_error(int32_t domain, int32_t detail) {
    RustBuffer b = buf();
    put_i32(&b, 1); put_i32(&b, 1); put_i32(&b, domain);
    if (detail) put_i32(&b, detail);
    return b;
}

/* ---- JNI helpers ---- */
#define SDK "Lcom/fenvavio/android/sdk/"
#define STR "Ljava/lang/String;"
#define PDAO SDK "db/progress/UserProgressSyncDao;"
#define HDAO SDK "db/progress/UserProgressHistorySyncDao;"
#define IDAO SDK "db/identity/IdentityMetadataSyncDao;"
#define CDAO SDK "db/monotonicity/MonotonicCounterSyncDao;"
#define FDAO SDK "db/personalization/PersonalizationSyncDao;"
#define EDAO SDK "db/economy/EconomyBalanceSyncDao;"
#define SDAO SDK "db/inappstore/InAppStoreSyncDao;"

/* Calls o.name(sig) ('V' void, 'Z' boolean, else object); does nothing once a Java exception is pending. */
static jvalue call(JNIEnv *e, jobject o, char kind, const char *name, const char *sig, ...) {
    jvalue v; va_list a; jmethodID m;
    memset(&v, 0, sizeof v);
    if ((*e)->ExceptionCheck(e) || !o || !(m = (*e)->GetMethodID(e, (*e)->GetObjectClass(e, o), name, sig))) return v;
    va_start(a, sig);
    if (kind == 'V') (*e)->CallVoidMethodV(e, o, m, a);
    else if (kind == 'Z') v.z = (*e)->CallBooleanMethodV(e, o, m, a);
    else v.l = (*e)->CallObjectMethodV(e, o, m, a);
    va_end(a);
    return v;
}
/* Kotlin property getter: get(o, "getX", "Ltype;") */
static jobject get(JNIEnv *e, jobject o, const char *getter, const char *type) {
    char sig[200];
    snprintf(sig, sizeof sig, "()%s", type);
    return call(e, o, 'L', getter, sig).l;
}
static jobject P(JNIEnv *e, jobject c, const char *getter, const char *type) {
    return get(e, get(e, c, "getPersistence", SDK "memory/PersistencePlatform;"), getter, type);
}
/* compose.<platform>.<observer>.<method>() */
static void fire(JNIEnv *e, jobject c, const char *platform, const char *ptype, const char *observer, const char *otype, const char *method) {
    call(e, get(e, get(e, c, platform, ptype), observer, otype), 'V', method, "()V");
}
static void economy_updated(JNIEnv *e, jobject c) {
    fire(e, c, "getEconomy", SDK "memory/EconomyPlatform;", "getEconomyUpdatedCallback",
         SDK "funhub/economy/EconomyUpdatedObserver;", "economyUpdated");
}
static void personalization_updated(JNIEnv *e, jobject c) {
    fire(e, c, "getPersonalization", SDK "memory/PersonalizationPlatform;", "getPersonalizationUpdatedCallback",
         SDK "funhub/personalization/PersonalizationUpdatedObserver;", "personalizationUpdated");
}
static jbyteArray jbytes(JNIEnv *e, const uint8_t *p, int32_t n) {
    jbyteArray a = (*e)->NewByteArray(e, n);
    (*e)->SetByteArrayRegion(e, a, 0, n, (const jbyte *)p);
    return a;
}
static jstring jstr(JNIEnv *e, const uint8_t *p, int64_t n) {
    char *s = malloc(n + 1);
    jstring j;
    memcpy(s, p, n); s[n] = 0;
    j = (*e)->NewStringUTF(e, s);
    free(s);
    return j;
}
/* a returned byte[] as a ByteArray buffer (null reads as empty) */
static RustBuffer ret(JNIEnv *e, jobject arr) {
    jsize n = arr ? (*e)->GetArrayLength(e, arr) : 0;
    jbyte *p = n ? (*e)->GetByteArrayElements(e, arr, NULL) : NULL;
    RustBuffer b = bytes(p, n);
    if (p) (*e)->ReleaseByteArrayElements(e, arr, p, JNI_ABORT);
    return b;
}
static void now(jlong *s, jint *ns) { struct timespec t; clock_gettime(CLOCK_REALTIME, &t); *s = t.tv_sec; *ns = (jint)t.tv_nsec; }

/* ---- call flow: begin (the gate), the work, then settle / future ---- */
static JNIEnv *begin(Res *r, int empty, jobject *c) {
    JNIEnv *e = NULL;
    pthread_mutex_lock(&mu);
    if (!initialized || !compose) r->code = 1, r->buf = sdk_error(1, 2);
    else if (empty) r->code = 1, r->buf = sdk_error(2, 0);
    else {
        (*vm)->AttachCurrentThread(vm, (void **)&e, NULL);
        (*e)->PushLocalFrame(e, 64);
        *c = (*e)->NewLocalRef(e, compose);
    }
    pthread_mutex_unlock(&mu);
    return e;
}
static void settle(JNIEnv *e, Res *r) {
    if (!e) return;
    if ((*e)->ExceptionCheck(e)) { /* a callback threw: print and clear it, fail the call as a panic */
        (*e)->ExceptionDescribe(e);
        free(r->buf.data);
        r->code = 2; r->buf = text("Java exception in a platform callback");
    }
    (*e)->PopLocalFrame(e, NULL);
}
static int64_t future(JNIEnv *e, Res *r) {
    Res *f = malloc(sizeof *f);
    settle(e, r);
    if (!r->code && !r->buf.data) r->buf = buf();
    *f = *r;
    return (int64_t)(intptr_t)f;
}
static void drop(RustBuffer b) { free(b.data); }

/* ---- UniFFI plumbing ---- */
int32_t ffi_fenvavio_sdk_foundation_uniffi_contract_version(void) { return 30; }

#define CK(name, v) int16_t uniffi_fenvavio_sdk_foundation_checksum_func_##name(void) { return (int16_t)(v); }
CK(capture_event, 14826) CK(save_user_property, 25741) CK(delete_my_custom_user_properties_raw, -7568)
CK(link_raw, -23254) CK(list_my_custom_user_properties_raw, -24115) CK(list_my_user_properties_raw, -25349)
CK(update_installation_attribution_raw, 11404) CK(update_my_custom_user_properties_raw, 11790)
CK(update_my_user_raw, -22108) CK(authenticate_raw, 30667) CK(override_session, 28038)
CK(refresh_session_raw, -2305) CK(get_active_config_raw, -1237) CK(economy_my_balance, 22718)
CK(economy_my_balance_raw, 10673) CK(economy_my_full_balance, 20772) CK(economy_my_full_balance_raw, -30998)
CK(economy_my_mechanics_balance, -22713) CK(economy_my_mechanics_balance_raw, 28023) CK(economy_track, -31882)
CK(economy_track_batch, -12183) CK(economy_track_raw, -17561) CK(validate_purchase_google, -5309)
CK(iap_issue_invoice, -23661) CK(iap_load_economy_product_ids, 21667) CK(iap_load_products_propositions, -21465)
CK(iap_load_products_propositions_raw, 29839) CK(apps_flyer_track_event_raw, 13609)
CK(delete_notifications_raw, 16792) CK(list_notifications_raw, 6273) CK(get_my_personalization_raw, -9145)
CK(list_feature_flag_definitions_raw, -21075) CK(reassign, 10020)
CK(submit_my_pending_feature_flag_variation_raw, -19150) CK(get_my_state_raw, 8735) CK(get_user_state_raw, -14170)
CK(list_my_states_raw, -12138) CK(list_user_states_raw, 18328) CK(rollback_my_state_raw, 12814)
CK(save_my_state_raw, -7296) CK(request_time, 30210) CK(add_tournament_score_raw, 8850)
CK(claim_tournament_reward_raw, 9257) CK(get_tournament_state_raw, -23451) CK(join_tournament_raw, 4341)
CK(list_tournaments_raw, -175) CK(collect_metadata, 25786) CK(initialize, -6261) CK(set_log_level, -6722)

RustBuffer ffi_fenvavio_sdk_foundation_rustbuffer_alloc(int64_t size, CallStatus *st) {
    RustBuffer b = {size, size, calloc(size ? size : 1, 1)};
    (void)st;
    return b;
}
void ffi_fenvavio_sdk_foundation_rustbuffer_free(RustBuffer b, CallStatus *st) { (void)st; drop(b); }

static RustBuffer complete(int64_t h, CallStatus *st) {
    Res *f = (Res *)(intptr_t)h;
    RustBuffer out = f->buf, none = {0, 0, NULL};
    f->buf = none;
    if (!f->code) return out;
    st->code = f->code; st->error_buf = out;
    return none;
}
#define FUTURE(kind, T, ret_stmt)                                                                          \
    void ffi_fenvavio_sdk_foundation_rust_future_poll_##kind(int64_t h, Continuation cb, int64_t data) {  \
        (void)h; cb(data, 0 /* READY */);                                                                  \
    }                                                                                                      \
    T ffi_fenvavio_sdk_foundation_rust_future_complete_##kind(int64_t h, CallStatus *st) { ret_stmt; }     \
    void ffi_fenvavio_sdk_foundation_rust_future_free_##kind(int64_t h) {                                 \
        Res *f = (Res *)(intptr_t)h; drop(f->buf); free(f);                                                \
    }
FUTURE(rust_buffer, RustBuffer, return complete(h, st))
FUTURE(void, void, drop(complete(h, st)))

/* ---- the *_raw calls: one worker, a table of what each does ---- */
enum { ECHO, SESSION, STATE_SAVE, STATE_READ, ECON_SAVE, ECON_READ, FLAG_SAVE, FLAG_READ, STORE_SAVE, NOTIFY };

static int64_t raw(RustBuffer req, int op, int check_empty) {
    Res r = {0, {0, 0, NULL}};
    jobject c = NULL;
    int32_t n = req.len >= 4 ? get_i32(req.data) : 0;
    const uint8_t *q = req.data + 4;
    JNIEnv *e = begin(&r, check_empty && n == 0, &c);
    if (e) {
        jbyteArray a = jbytes(e, q, n);
        jlong s; jint ns;
        now(&s, &ns);
        switch (op) {
        case SESSION:
            pthread_mutex_lock(&mu);
            drop(session); session = buf(); put(&session, q, n);
            pthread_mutex_unlock(&mu);
            call(e, get(e, get(e, c, "getAuth", SDK "memory/AuthPlatform;"), "getSessionRefreshedCallback",
                        SDK "funhub/auth/SessionRefreshedObserver;"),
                 'V', "refreshed", "(" IDAO "[B)V", P(e, c, "getIdentityMetadataDao", IDAO), a);
            break;
        case STATE_SAVE:
            call(e, P(e, c, "getProgressApi", SDK "db/progress/ProgressPersistenceApi;"), 'V', "save",
                 "(" PDAO "[BJ" STR "JI" SDK "db/progress/OfflineStateStorageConfig;)V",
                 P(e, c, "getUserProgressDao", PDAO), a, (jlong)0, (*e)->NewStringUTF(e, "GameStateCloud"), s, ns,
                 call(e, P(e, c, "getLimitFactoryApi", SDK "db/progress/OfflineStateStorageConfigFactoryApi;"), 'L',
                      "create", "(II)" SDK "db/progress/OfflineStateStorageConfig;", (jint)5, (jint)5).l);
            /* fall through */
        case STATE_READ:
            r.buf = ret(e, call(e, P(e, c, "getProgressApi", SDK "db/progress/ProgressPersistenceApi;"), 'L', "readAll",
                                "(" PDAO ")[B", P(e, c, "getUserProgressDao", PDAO)).l);
            break;
        case ECON_SAVE:
            call(e, P(e, c, "getEconomyBalanceApi", SDK "db/economy/EconomyBalanceApi;"), 'V', "save", "(" EDAO "[BJJII)V",
                 P(e, c, "getEconomyBalanceDao", EDAO), a, (jlong)0, s, ns, (jint)5);
            economy_updated(e, c);
            /* fall through */
        case ECON_READ:
            r.buf = ret(e, call(e, P(e, c, "getEconomyBalanceApi", SDK "db/economy/EconomyBalanceApi;"), 'L', "readAll",
                                "(" EDAO ")[B", P(e, c, "getEconomyBalanceDao", EDAO)).l);
            break;
        case FLAG_SAVE:
            call(e, P(e, c, "getPersonalizationApi", SDK "db/personalization/PersonalizationApi;"), 'V',
                 "saveFeatureFlagVariation", "(" FDAO "[B" STR "JI)V", P(e, c, "getPersonalizationDao", FDAO), a,
                 (*e)->NewStringUTF(e, "pending"), s, ns);
            personalization_updated(e, c);
            /* fall through */
        case FLAG_READ:
            r.buf = ret(e, call(e, P(e, c, "getPersonalizationApi", SDK "db/personalization/PersonalizationApi;"), 'L',
                                "readFeatureFlagVariations", "(" FDAO ")[B", P(e, c, "getPersonalizationDao", FDAO)).l);
            break;
        case STORE_SAVE:
            call(e, P(e, c, "getInAppStoreApi", SDK "db/inappstore/InAppStoreApi;"), 'V', "save", "(" SDAO "[BJI)V",
                 P(e, c, "getInAppStoreDao", SDAO), a, s, ns);
            r.buf = ret(e, call(e, P(e, c, "getInAppStoreApi", SDK "db/inappstore/InAppStoreApi;"), 'L', "read",
                                "(" SDAO ")[B", P(e, c, "getInAppStoreDao", SDAO)).l);
            break;
        case NOTIFY:
            call(e, get(e, get(e, c, "getNotification", SDK "memory/NotificationPlatform;"), "getNotificationsReceivedCallback",
                        SDK "funhub/notification/NotificationsReceivedObserver;"),
                 'V', "received", "([B)V", a);
            break;
        }
        if (!r.buf.data) r.buf = bytes(q, n); /* ECHO, SESSION, NOTIFY: the request bytes */
    }
    drop(req);
    return future(e, &r);
}

#define RAW(name, op) int64_t uniffi_fenvavio_sdk_foundation_fn_func_##name(RustBuffer req) { return raw(req, op, 1); }
RAW(authenticate_raw, SESSION) RAW(refresh_session_raw, SESSION)
RAW(save_my_state_raw, STATE_SAVE) RAW(get_my_state_raw, STATE_READ) RAW(list_my_states_raw, STATE_READ)
RAW(economy_track_raw, ECON_SAVE) RAW(economy_my_balance_raw, ECON_READ)
RAW(economy_my_full_balance_raw, ECON_READ) RAW(economy_my_mechanics_balance_raw, ECON_READ)
RAW(submit_my_pending_feature_flag_variation_raw, FLAG_SAVE) RAW(get_my_personalization_raw, FLAG_READ)
RAW(iap_load_products_propositions_raw, STORE_SAVE) RAW(list_notifications_raw, NOTIFY)
RAW(delete_my_custom_user_properties_raw, ECHO) RAW(link_raw, ECHO) RAW(list_my_custom_user_properties_raw, ECHO)
RAW(list_my_user_properties_raw, ECHO) RAW(update_installation_attribution_raw, ECHO)
RAW(update_my_custom_user_properties_raw, ECHO) RAW(update_my_user_raw, ECHO) RAW(get_active_config_raw, ECHO)
RAW(apps_flyer_track_event_raw, ECHO) RAW(delete_notifications_raw, ECHO) RAW(list_feature_flag_definitions_raw, ECHO)
RAW(get_user_state_raw, ECHO) RAW(list_user_states_raw, ECHO) RAW(add_tournament_score_raw, ECHO)
RAW(claim_tournament_reward_raw, ECHO) RAW(get_tournament_state_raw, ECHO) RAW(join_tournament_raw, ECHO)
RAW(list_tournaments_raw, ECHO)

int64_t uniffi_fenvavio_sdk_foundation_fn_func_override_session(RustBuffer data) { return raw(data, SESSION, 0); }

int64_t uniffi_fenvavio_sdk_foundation_fn_func_rollback_my_state_raw(RustBuffer key) {
    Res r = {0, {0, 0, NULL}};
    jobject c = NULL;
    JNIEnv *e = begin(&r, key.len == 0, &c);
    if (e) {
        jlong s; jint ns;
        now(&s, &ns);
        r.buf = ret(e, call(e, P(e, c, "getProgressApi", SDK "db/progress/ProgressPersistenceApi;"), 'L', "rollback",
                            "(" PDAO HDAO STR "JI)[B", P(e, c, "getUserProgressDao", PDAO),
                            P(e, c, "getUserProgressHistoryDao", HDAO), jstr(e, key.data, key.len), s, ns).l);
    }
    drop(key);
    return future(e, &r);
}

/* ---- identity ---- */
int64_t uniffi_fenvavio_sdk_foundation_fn_func_capture_event(RustBuffer type, RustBuffer props) {
    Res r = {0, {0, 0, NULL}};
    jobject c = NULL, api, dao;
    JNIEnv *e = begin(&r, 0, &c);
    if (e) {
        jlong s; jint ns;
        now(&s, &ns);
        api = P(e, c, "getIdentityMetadataApi", SDK "db/identity/IdentityMetadataApi;");
        dao = P(e, c, "getIdentityMetadataDao", IDAO);
        call(e, api, 'V', "collectEvent", "(" IDAO CDAO "[B" STR "JI)V", dao, P(e, c, "getMonotonicCounterSyncDao", CDAO),
             jbytes(e, props.data + 4, get_i32(props.data)), jstr(e, type.data, type.len), s, ns);
        r.buf = ret(e, call(e, api, 'L', "events", "(" IDAO "I)[B", dao, (jint)0).l);
    }
    drop(type); drop(props);
    return future(e, &r);
}

int64_t uniffi_fenvavio_sdk_foundation_fn_func_save_user_property(RustBuffer op, RustBuffer name, RustBuffer value) {
    Res r = {0, {0, 0, NULL}};
    jobject c = NULL;
    JNIEnv *e = begin(&r, 0, &c);
    if (e) {
        int32_t o = get_i32(op.data); /* UserPropertyOperation ordinal + 1: SET_ONCE 2, ADD 5 */
        jint mode = o == 2 ? 2 /* CONFLICT_KEEP_EXISTING */ : o == 5 ? 0 /* CONFLICT_APPEND */ : 1 /* CONFLICT_REPLACE */;
        jlong s; jint ns;
        now(&s, &ns);
        call(e, P(e, c, "getIdentityMetadataApi", SDK "db/identity/IdentityMetadataApi;"), 'V', "saveUserProperty",
             "(" IDAO "[B" STR "IJI)V", P(e, c, "getIdentityMetadataDao", IDAO),
             jbytes(e, value.data + 4, get_i32(value.data)), jstr(e, name.data, name.len), mode, s, ns);
    }
    drop(op); drop(name); drop(value);
    return future(e, &r);
}

void uniffi_fenvavio_sdk_foundation_fn_func_collect_metadata(RustBuffer req, CallStatus *st) {
    Res r = {0, {0, 0, NULL}};
    jobject c = NULL;
    JNIEnv *e = begin(&r, 0, &c);
    if (e) {
        jlong s; jint ns;
        now(&s, &ns);
        call(e, P(e, c, "getIdentityMetadataApi", SDK "db/identity/IdentityMetadataApi;"), 'V', "collectMetadata",
             "(" IDAO "[BJI)V", P(e, c, "getIdentityMetadataDao", IDAO), jbytes(e, req.data + 4, get_i32(req.data)), s, ns);
    }
    drop(req);
    settle(e, &r);
    if (r.code) st->code = r.code, st->error_buf = r.buf;
}

int32_t uniffi_fenvavio_sdk_foundation_fn_func_initialize(RustBuffer key, CallStatus *st) {
    int64_t n = key.len;
    (void)st;
    drop(key);
    if (!n) return 1;
    pthread_mutex_lock(&mu);
    initialized = 1;
    pthread_mutex_unlock(&mu);
    return 0;
}

int32_t uniffi_fenvavio_sdk_foundation_fn_func_set_log_level(int32_t level, CallStatus *st) { (void)level; (void)st; return 0; }

/* ---- economy: an in-memory balance per item name ---- */
static void track(const uint8_t *name, int32_t n, int64_t delta) {
    int32_t i;
    for (i = 0; i < n_items; i++)
        if (items[i].n == n && !memcmp(items[i].name, name, n)) { items[i].amount += delta; return; }
    items = realloc(items, (n_items + 1) * sizeof *items);
    items[n_items].name = malloc(n ? n : 1);
    memcpy(items[n_items].name, name, n);
    items[n_items].n = n; items[n_items].amount = delta;
    n_items++;
}
/* UserBalance: i64 version, then the BalanceItem sequence (itemName, amount) */
static RustBuffer balance(void) {
    RustBuffer b = buf();
    int32_t i;
    put_i64(&b, version); put_i32(&b, n_items);
    for (i = 0; i < n_items; i++) { put_i32(&b, items[i].n); put(&b, items[i].name, items[i].n); put_i64(&b, items[i].amount); }
    return b;
}
/* tracks count BalanceChanges (itemName, delta) at p, or one (name, delta); neither: only reads */
static int64_t economy(const uint8_t *p, int32_t count, const uint8_t *name, int32_t n, int64_t delta) {
    Res r = {0, {0, 0, NULL}};
    jobject c = NULL;
    int bump = p || name;
    JNIEnv *e = begin(&r, 0, &c);
    if (e) {
        pthread_mutex_lock(&mu);
        if (name) track(name, n, delta);
        while (p && count-- > 0) { n = get_i32(p); track(p + 4, n, get_i64(p + 4 + n)); p += 12 + n; }
        version += bump;
        r.buf = balance();
        pthread_mutex_unlock(&mu);
        if (bump) economy_updated(e, c);
    }
    return future(e, &r);
}
int64_t uniffi_fenvavio_sdk_foundation_fn_func_economy_track(RustBuffer name, int64_t delta) {
    int64_t h = economy(NULL, 0, name.data, (int32_t)name.len, delta);
    drop(name);
    return h;
}
int64_t uniffi_fenvavio_sdk_foundation_fn_func_economy_track_batch(RustBuffer changes) {
    int64_t h = economy(changes.data + 4, get_i32(changes.data), NULL, 0, 0);
    drop(changes);
    return h;
}
int64_t uniffi_fenvavio_sdk_foundation_fn_func_economy_my_balance(void) { return economy(NULL, 0, NULL, 0, 0); }
int64_t uniffi_fenvavio_sdk_foundation_fn_func_economy_my_full_balance(void) { return economy(NULL, 0, NULL, 0, 0); }
int64_t uniffi_fenvavio_sdk_foundation_fn_func_economy_my_mechanics_balance(void) { return economy(NULL, 0, NULL, 0, 0); }

/* ---- personalization, iap, system ---- */
int64_t uniffi_fenvavio_sdk_foundation_fn_func_reassign(RustBuffer trigger, RustBuffer extra) {
    Res r = {0, {0, 0, NULL}};
    jobject c = NULL;
    JNIEnv *e = begin(&r, 0, &c);
    if (e) {
        personalization_updated(e, c);
        /* Optional ByteArray: flag byte, then i32 length + bytes */
        r.buf = extra.data[0] ? bytes(extra.data + 5, get_i32(extra.data + 1)) : bytes(NULL, 0);
    }
    drop(trigger); drop(extra);
    return future(e, &r);
}

int64_t uniffi_fenvavio_sdk_foundation_fn_func_validate_purchase_google(RustBuffer request) {
    Res r = {0, {0, 0, NULL}};
    jobject c = NULL;
    JNIEnv *e = begin(&r, 0, &c);
    if (e) { /* purchaseToken is the record's first field; the answer is INVALID (status code 3, wire 4) */
        call(e, get(e, get(e, c, "getIap", SDK "memory/IapPlatform;"), "getPurchaseObserver", SDK "funhub/iap/PurchaseObserver;"),
             'V', "statusUpdated", "(" STR "I)V", jstr(e, request.data + 4, get_i32(request.data)), (jint)3);
        r.buf = buf(); put_i32(&r.buf, 4);
    }
    drop(request);
    return future(e, &r);
}

int64_t uniffi_fenvavio_sdk_foundation_fn_func_iap_issue_invoice(RustBuffer uid) {
    Res r = {0, {0, 0, NULL}};
    jobject c = NULL;
    JNIEnv *e = begin(&r, 0, &c);
    if (e) {
        char count[16];
        pthread_mutex_lock(&mu);
        snprintf(count, sizeof count, "-%d", ++invoices);
        pthread_mutex_unlock(&mu);
        r.buf = buf(); put(&r.buf, uid.data, uid.len); put(&r.buf, count, (int64_t)strlen(count));
    }
    drop(uid);
    return future(e, &r);
}

static int64_t empty_list(void) {
    Res r = {0, {0, 0, NULL}};
    jobject c = NULL;
    JNIEnv *e = begin(&r, 0, &c);
    if (e) r.buf = bytes(NULL, 0); /* i32 count 0 */
    return future(e, &r);
}
int64_t uniffi_fenvavio_sdk_foundation_fn_func_iap_load_economy_product_ids(void) { return empty_list(); }
int64_t uniffi_fenvavio_sdk_foundation_fn_func_iap_load_products_propositions(RustBuffer variation) {
    drop(variation);
    return empty_list();
}

int64_t uniffi_fenvavio_sdk_foundation_fn_func_request_time(void) {
    Res r = {0, {0, 0, NULL}};
    jobject c = NULL;
    JNIEnv *e = begin(&r, 0, &c);
    if (e) {
        jlong s; jint ns;
        now(&s, &ns);
        r.buf = buf(); put_i32(&r.buf, 8); put_i64(&r.buf, s * 1000 + ns / 1000000); /* Unix ms as a ByteArray */
    }
    return future(e, &r);
}

/* ---- JNI side of com.fenvavio.android.sdk.FenvaVioSdk ---- */
JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *v, void *reserved) { (void)reserved; vm = v; return JNI_VERSION_1_6; }

static void drop_all(JNIEnv *e) {
    if (compose) (*e)->DeleteGlobalRef(e, compose);
    compose = NULL;
    drop(session); session.data = NULL; session.len = 0;
}

JNIEXPORT jint JNICALL Java_com_fenvavio_android_sdk_FenvaVioSdk_internal_1setup(JNIEnv *e, jclass k, jbyteArray s, jobject c) {
    jobject auth;
    jsize n = (*e)->GetArrayLength(e, s);
    (void)k;
    (*e)->GetJavaVM(e, &vm);
    pthread_mutex_lock(&mu);
    drop_all(e);
    compose = (*e)->NewGlobalRef(e, c);
    session = buf();
    if (n) { jbyte *p = (*e)->GetByteArrayElements(e, s, NULL); put(&session, p, n); (*e)->ReleaseByteArrayElements(e, s, p, JNI_ABORT); }
    pthread_mutex_unlock(&mu);
    auth = get(e, c, "getAuth", SDK "memory/AuthPlatform;");
    if (call(e, get(e, auth, "getSessionInvalidationStatus", SDK "funhub/auth/SessionInvalidationStatus;"), 'Z', "isInvalidated", "()Z").z)
        call(e, get(e, auth, "getSessionCollapsedCallback", SDK "funhub/auth/SessionCollapsedObserver;"), 'V', "collapsed", "()V");
    return 0;
}

JNIEXPORT jint JNICALL Java_com_fenvavio_android_sdk_FenvaVioSdk_internal_1teardown(JNIEnv *e, jclass k) {
    (void)k;
    pthread_mutex_lock(&mu);
    drop_all(e);
    initialized = 0;
    pthread_mutex_unlock(&mu);
    return 0;
}
