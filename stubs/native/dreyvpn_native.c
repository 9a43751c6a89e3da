/* Plain stand-in for the native VPN engine library libdreyvpn_native: it carries no VPN protocol and reaches no network; it works only on what Java hands it (profile text, file descriptors, DNS packets) and calls back into Java as an engine would. */

/*
 * Java side (package com.renvoria.dreyvpn.vpn): the instance natives of
 * JniNativeInvoker, NativeCallback.onState(JI)V, NativeSocketProtector
 * (protect, establish, virtualDnsAddress, forwardDnsQuery) and the constructor
 * NativeProfileData(String[] routes, String[] dnsServers).
 *
 * One session at a time lives in g_session, guarded by g_lock. Each session
 * has a detached worker thread and a generation number; a worker acts only
 * while the slot is still active with its own generation, so a late worker of
 * an old session never touches a newer one. IPv4 addresses are kept in host
 * order as "big-endian packed" ints (10.255.255.53 == 0x0AFFFF35).
 */
#define _POSIX_C_SOURCE 200809L

#include <jni.h>

#include <arpa/inet.h>
#include <errno.h>
#include <fcntl.h>
#include <poll.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <unistd.h>

/* Status ints returned to Java: 0 = success, n >= 1 = 1-based index into Java's
 * error enum. UnsafeProfile is never reported by this stand-in. */
enum {
    STATUS_OK = 0, STATUS_NOT_INITIALIZED = 1, STATUS_SESSION_ACTIVE = 2, STATUS_INVALID_SESSION = 3,
    STATUS_INVALID_TUN = 4, STATUS_INVALID_PROFILE = 5, STATUS_UNSAFE_PROFILE = 6, STATUS_NATIVE_FAILURE = 7
};

/* State codes for NativeCallback.onState: index into Java's ConnectionStatus enum.
 * Reconnecting and Disconnected are never reported (disconnect does not call onState). */
enum {
    STATE_CONNECTING = 0, STATE_CONNECTED = 1, STATE_RECONNECTING = 2,
    STATE_ERROR = 3, STATE_DISCONNECTED = 4, STATE_AUTH_FAILED = 5
};

#define PUSHED_TUN_ADDRESS "10.255.255.1"
#define DNS_PORT 53
#define DNS_TTL 60
#define HDRS 28                    /* IPv4 header without options + UDP header */
#define MAX_PACKET 65535
#define PENDING_SLOTS 64
#define POLL_TIMEOUT_MS 1000       /* safety net: the stop flag is re-checked at least this often */

/* OpenJDK declares AttachCurrentThread with void **, Android's jni.h with JNIEnv **. */
#ifdef __ANDROID__
#define ATTACH_ENV_ARG(p) (p)
#else
#define ATTACH_ENV_ARG(p) ((void **)(p))
#endif

struct pending_query {             /* a DNS query handed to Java, waiting for its answer */
    uint64_t request_id;           /* 0 = free slot */
    uint32_t client_addr, resolver_addr;
    uint16_t client_port, resolver_port;
};

struct host_mapping {
    char *host;                    /* lower case, no trailing dot */
    uint32_t addr;
    int has_addr;                  /* 0 when Java passed "" (unknown) */
};

static struct {
    int active;
    jlong id;
    uint64_t generation;
    int tun_fd;                    /* owned by Java: never closed here */
    int wake_fd;                   /* write end of the worker's wake pipe, -1 when none */
    struct pending_query pending[PENDING_SLOTS];
} g_session = { .tun_fd = -1, .wake_fd = -1 };

/* The Java objects and methods a worker calls. Global refs are never deleted: a
 * worker may still be calling through an older one when init/install replaces
 * it, so the old ref is deliberately leaked. */
struct java_refs {
    jobject callback, protector;
    jmethodID on_state, protect, establish, virtual_dns, forward_dns;
};

static pthread_mutex_t g_lock = PTHREAD_MUTEX_INITIALIZER;
static JavaVM *g_vm;
static struct java_refs g_java;
static struct host_mapping *g_hosts;
static size_t g_host_count;
static uint64_t g_generation_counter;
static uint64_t g_next_request_id = 1;  /* process-wide, never reused */

struct worker {                    /* everything a worker thread needs; owned by it */
    int local;                     /* startLocal session: no transport, no establish */
    jlong session_id;
    uint64_t generation;
    int wake_read, wake_write;
    uint32_t dns_addr;             /* intercepted resolver address, 0 = any */
    char *profile;
    size_t profile_len;
    int auth_missing;              /* auth-user-pass present and username or password empty */
    struct java_refs java;         /* copied from g_java when the session starts */
};

/* ---------- small helpers ---------- */

static uint16_t get16(const unsigned char *p) { return (uint16_t)((p[0] << 8) | p[1]); }
static uint32_t get32(const unsigned char *p) { return ((uint32_t)get16(p) << 16) | get16(p + 2); }
static void put16(unsigned char *p, uint32_t v) { p[0] = (unsigned char)(v >> 8); p[1] = (unsigned char)v; }
static void put32(unsigned char *p, uint32_t v) { put16(p, v >> 16); put16(p + 2, v); }

static int parse_ipv4(const char *s, uint32_t *out) {
    struct in_addr in;
    if (inet_pton(AF_INET, s, &in) != 1) return 0;
    *out = ntohl(in.s_addr);
    return 1;
}

static void format_ipv4(uint32_t a, char buf[16]) {
    snprintf(buf, 16, "%u.%u.%u.%u", (unsigned)(a >> 24), (unsigned)(a >> 16) & 255,
             (unsigned)(a >> 8) & 255, (unsigned)a & 255);
}

/* Prefix length of a contiguous netmask, -1 if it is not contiguous. */
static int mask_to_prefix(uint32_t mask) {
    int prefix = 0;
    while (prefix < 32 && (mask & (0x80000000u >> prefix))) prefix++;
    return (prefix == 0 ? 0u : 0xFFFFFFFFu << (32 - prefix)) == mask ? prefix : -1;
}

/* Clears a pending Java exception (so the worker survives it); returns 1 if there was one. */
static int clear_exception(JNIEnv *env) {
    if (!(*env)->ExceptionCheck(env)) return 0;
    (*env)->ExceptionClear(env);
    return 1;
}

static void throw_iae(JNIEnv *env, const char *msg) {
    jclass cls = (*env)->FindClass(env, "java/lang/IllegalArgumentException");
    if (cls) (*env)->ThrowNew(env, cls, msg);
}

/* Caller holds g_lock. True while the slot still belongs to this generation. */
static int session_current(uint64_t generation) {
    return g_session.active && g_session.generation == generation;
}

/* Takes the lock: false once the worker's session was stopped or replaced. */
static int still_current(const struct worker *w) {
    int current;
    pthread_mutex_lock(&g_lock);
    current = session_current(w->generation);
    pthread_mutex_unlock(&g_lock);
    return current;
}

static int write_all(int fd, const unsigned char *buf, size_t len) {
    ssize_t n;
    do n = write(fd, buf, len); while (n < 0 && errno == EINTR);
    return n == (ssize_t)len;
}

/* ---------- profile text ---------- */

#define MAX_TOKENS 8
typedef int (*line_fn)(int argc, char **argv, void *ctx);

/* Splits the profile into lines of whitespace-separated tokens (a token starting
 * with '#' or ';' ends the line) and calls fn for each non-empty line. Stops at
 * the first nonzero result of fn and returns it; -1 if out of memory. */
static int for_each_line(const char *text, size_t len, line_fn fn, void *ctx) {
    const char *seps = " \t\r\v\f";
    char *buf = malloc(len + 1), *line, *tok, *save_line, *save_tok;
    size_t i;
    int rc = 0;
    if (!buf) return -1;
    for (i = 0; i < len; i++) buf[i] = text[i] ? text[i] : ' ';
    buf[len] = '\0';
    for (line = strtok_r(buf, "\n", &save_line); line && rc == 0; line = strtok_r(NULL, "\n", &save_line)) {
        char *argv[MAX_TOKENS];
        int argc = 0;
        for (tok = strtok_r(line, seps, &save_tok); tok && argc < MAX_TOKENS; tok = strtok_r(NULL, seps, &save_tok)) {
            if (tok[0] == '#' || tok[0] == ';') break;
            argv[argc++] = tok;
        }
        if (argc > 0) rc = fn(argc, argv, ctx);
    }
    free(buf);
    return rc;
}

static int is_auth_user_pass(int argc, char **argv, void *ctx) {
    (void)argc; (void)ctx;
    return strcmp(argv[0], "auth-user-pass") == 0;
}

#define ITEM_WIDTH 32              /* "255.255.255.255/32" + NUL fits, with room to spare */
struct string_list { char *items; size_t count, cap; };   /* fixed-width strings */
struct profile_info { struct string_list routes, dns; char error[160]; };

static int append(struct string_list *list, const char *s) {
    if (list->count == list->cap) {
        size_t cap = list->cap ? list->cap * 2 : 8;
        char *items = realloc(list->items, cap * ITEM_WIDTH);
        if (!items) return 0;
        list->items = items;
        list->cap = cap;
    }
    snprintf(list->items + list->count++ * ITEM_WIDTH, ITEM_WIDTH, "%s", s);
    return 1;
}

static int bad_line(struct profile_info *info, const char *what, const char *value) {
    snprintf(info->error, sizeof info->error, "%s '%.64s'", what, value);
    return 1;
}

/* Collects "route <network> [netmask ...]" and "dhcp-option DNS <addr>" lines;
 * on a bad line it writes info->error and returns 1. */
static int evaluate_line(int argc, char **argv, void *ctx) {
    struct profile_info *info = ctx;
    char addr[16], cidr[ITEM_WIDTH];
    uint32_t net, mask = 0xFFFFFFFFu;
    int prefix;

    if (strcmp(argv[0], "route") == 0) {
        if (argc < 2 || !parse_ipv4(argv[1], &net))
            return bad_line(info, "route: bad network address", argc < 2 ? "" : argv[1]);
        if (argc >= 3 && !parse_ipv4(argv[2], &mask))
            return bad_line(info, "route: bad netmask", argv[2]);
        if ((prefix = mask_to_prefix(mask)) < 0)
            return bad_line(info, "route: netmask is not contiguous:", argv[2]);
        /* Host bits are cleared so the CIDR names a network (Android's addRoute insists). */
        format_ipv4(net & mask, addr);
        snprintf(cidr, sizeof cidr, "%s/%d", addr, prefix);
        if (!append(&info->routes, cidr)) goto oom;
    } else if (argc >= 2 && strcmp(argv[0], "dhcp-option") == 0 && strcmp(argv[1], "DNS") == 0) {
        if (argc < 3 || !parse_ipv4(argv[2], &net))
            return bad_line(info, "dhcp-option DNS: bad address", argc < 3 ? "" : argv[2]);
        format_ipv4(net, addr);
        if (!append(&info->dns, addr)) goto oom;
    }
    return 0;
oom:
    return bad_line(info, "out of memory at", argv[0]);
}

static jobjectArray to_string_array(JNIEnv *env, const struct string_list *list) {
    jclass string_class = (*env)->FindClass(env, "java/lang/String");
    jobjectArray arr = string_class ? (*env)->NewObjectArray(env, (jsize)list->count, string_class, NULL) : NULL;
    size_t i;
    for (i = 0; arr && i < list->count; i++) {
        jstring s = (*env)->NewStringUTF(env, list->items + i * ITEM_WIDTH);
        if (!s) return NULL;
        (*env)->SetObjectArrayElement(env, arr, (jsize)i, s);
        (*env)->DeleteLocalRef(env, s);
    }
    return arr;
}

/* new String(bytes, "UTF-8"): unlike NewStringUTF it copes with any byte sequence. */
static jstring bytes_to_jstring(JNIEnv *env, const char *bytes, size_t len) {
    jclass cls = (*env)->FindClass(env, "java/lang/String");
    jmethodID ctor = cls ? (*env)->GetMethodID(env, cls, "<init>", "([BLjava/lang/String;)V") : NULL;
    jbyteArray arr = ctor ? (*env)->NewByteArray(env, (jsize)len) : NULL;
    jstring charset = arr ? (*env)->NewStringUTF(env, "UTF-8") : NULL;
    if (!charset) return NULL;
    (*env)->SetByteArrayRegion(env, arr, 0, (jsize)len, (const jbyte *)bytes);
    return (*env)->NewObject(env, cls, ctor, arr, charset);
}

/* ---------- IPv4/UDP and DNS ---------- */

struct udp_flow { uint32_t src, dst; uint16_t sport, dport; };

/* Parses an unfragmented IPv4/UDP packet; returns the UDP payload or NULL. */
static const unsigned char *parse_udp(const unsigned char *pkt, size_t len, struct udp_flow *f, size_t *payload_len) {
    size_t ihl, total, ulen;
    const unsigned char *udp;
    if (len < 20 || (pkt[0] >> 4) != 4) return NULL;
    ihl = (size_t)(pkt[0] & 0x0F) * 4;
    total = get16(pkt + 2);
    if (ihl < 20 || total < ihl + 8 || total > len || pkt[9] != 17 /* UDP */) return NULL;
    if (get16(pkt + 6) & 0x3FFF) return NULL;     /* MF flag or fragment offset set */
    udp = pkt + ihl;
    ulen = get16(udp + 4);
    if (ulen < 8 || ulen > total - ihl) return NULL;
    f->src = get32(pkt + 12);
    f->dst = get32(pkt + 16);
    f->sport = get16(udp);
    f->dport = get16(udp + 2);
    *payload_len = ulen - 8;
    return udp + 8;
}

static uint32_t sum16(const unsigned char *p, size_t n, uint32_t acc) {
    for (; n > 1; p += 2, n -= 2) acc += get16(p);
    return n ? acc + ((uint32_t)p[0] << 8) : acc;
}

static uint16_t fold_sum(uint32_t acc) {
    while (acc >> 16) acc = (acc & 0xFFFF) + (acc >> 16);
    return (uint16_t)~acc;
}

/* Fills in IPv4 and UDP headers at pkt[0..28) for the payload already at
 * pkt + 28; returns the whole packet length. */
static size_t wrap_udp(unsigned char *pkt, uint32_t src, uint16_t sport, uint32_t dst, uint16_t dport, size_t payload_len) {
    unsigned char *udp = pkt + 20;
    size_t ulen = payload_len + 8;
    uint16_t csum;
    memset(pkt, 0, HDRS);
    pkt[0] = 0x45;                               /* version 4, 20-byte header */
    put16(pkt + 2, (uint32_t)(ulen + 20));
    put16(pkt + 6, 0x4000);                      /* don't fragment */
    pkt[8] = 64;                                 /* TTL */
    pkt[9] = 17;                                 /* UDP */
    put32(pkt + 12, src);
    put32(pkt + 16, dst);
    put16(pkt + 10, fold_sum(sum16(pkt, 20, 0)));
    put16(udp, sport);
    put16(udp + 2, dport);
    put16(udp + 4, (uint32_t)ulen);
    /* UDP checksum: pseudo header (addresses, protocol, length) plus the datagram. */
    csum = fold_sum(sum16(pkt + 12, 8, 17 + (uint32_t)ulen) + sum16(udp, ulen, 0));
    put16(udp + 6, csum ? csum : 0xFFFF);
    return ulen + 20;
}

static int lookup_host(const char *name, uint32_t *addr) {
    size_t i;
    int found = 0;
    pthread_mutex_lock(&g_lock);
    for (i = 0; i < g_host_count; i++)
        if (strcmp(g_hosts[i].host, name) == 0) {
            found = g_hosts[i].has_addr;
            *addr = g_hosts[i].addr;
            break;
        }
    pthread_mutex_unlock(&g_lock);
    return found;
}

/* If q is a standard query with one A/IN question for a mapped host, builds
 * the answer in out and returns its length; otherwise returns 0. */
static size_t answer_locally(const unsigned char *q, size_t qlen, unsigned char *out, size_t out_cap) {
    char name[256];
    size_t pos = 12, nlen = 0, i, l;
    uint32_t addr;
    unsigned char *a;

    if (qlen < 12 || (q[2] & 0xF8) != 0) return 0;      /* QR = 0 and opcode 0 (QUERY) */
    if (get16(q + 4) != 1 || get16(q + 6) != 0 || get16(q + 8) != 0) return 0;
    while (pos < qlen && (l = q[pos++]) != 0) {          /* QNAME: plain labels, no pointers */
        if (l > 63 || pos + l > qlen || nlen + l + 1 >= sizeof name) return 0;
        if (nlen) name[nlen++] = '.';
        for (i = 0; i < l; i++) {
            char c = (char)q[pos + i];
            if (c == '.' || c == '\0') return 0;
            name[nlen++] = (c >= 'A' && c <= 'Z') ? (char)(c - 'A' + 'a') : c;
        }
        pos += l;
    }
    name[nlen] = '\0';
    if (pos + 4 > qlen || get16(q + pos) != 1 || get16(q + pos + 2) != 1)
        return 0;                                        /* truncated, or not type A / class IN */
    pos += 4;                                            /* pos = end of the question */
    if (pos + 16 > out_cap || !lookup_host(name, &addr)) return 0;

    memcpy(out, q, pos);                                 /* id and question; extra records dropped */
    out[2] = (unsigned char)(0x80 | (q[2] & 0x01));      /* QR=1, opcode 0, AA=0, TC=0, RD copied */
    out[3] = 0x80;                                       /* RA=1, RCODE 0 */
    put16(out + 4, 1); put16(out + 6, 1); put16(out + 8, 0); put16(out + 10, 0);
    a = out + pos;
    put16(a, 0xC00C);                                    /* name: pointer to the question's name */
    put16(a + 2, 1); put16(a + 4, 1);                    /* type A, class IN */
    put32(a + 6, DNS_TTL);
    put16(a + 10, 4);
    put32(a + 12, addr);
    return pos + 16;
}

/* ---------- the session worker ---------- */

static void report_state(JNIEnv *env, struct worker *w, int state) {
    /* A disconnect landing between this check and the call may still see this
     * one state: that is the "callback already in progress" case. */
    if (!still_current(w)) return;
    (*env)->CallVoidMethod(env, w->java.callback, w->java.on_state, w->session_id, (jint)state);
    clear_exception(env);
}

static void forward_query(JNIEnv *env, struct worker *w, const struct udp_flow *f, const unsigned char *dns, size_t len) {
    uint64_t id = 0;
    jbyteArray arr;

    pthread_mutex_lock(&g_lock);
    if (session_current(w->generation)) {
        id = g_next_request_id++;                        /* sequential: the slot taken is the oldest */
        g_session.pending[id % PENDING_SLOTS] = (struct pending_query){ id, f->src, f->dst, f->sport, f->dport };
    }
    pthread_mutex_unlock(&g_lock);
    if (id == 0) return;

    /* Java may answer from this very thread, so g_lock must not be held here. */
    if (!(arr = (*env)->NewByteArray(env, (jsize)len))) {
        clear_exception(env);
        return;
    }
    (*env)->SetByteArrayRegion(env, arr, 0, (jsize)len, (const jbyte *)dns);
    (*env)->CallVoidMethod(env, w->java.protector, w->java.forward_dns, w->session_id, (jlong)id, arr);
    clear_exception(env);
    (*env)->DeleteLocalRef(env, arr);
}

static void handle_packet(JNIEnv *env, struct worker *w, const unsigned char *pkt, size_t len) {
    unsigned char out[HDRS + 512];
    struct udp_flow f;
    size_t dns_len, answer_len;
    const unsigned char *dns = parse_udp(pkt, len, &f, &dns_len);

    if (!dns || f.dport != DNS_PORT || (w->dns_addr != 0 && f.dst != w->dns_addr)) return;
    if (dns_len < 12 || (dns[2] & 0x80)) return;         /* no DNS header, or not a query */
    answer_len = answer_locally(dns, dns_len, out + HDRS, sizeof out - HDRS);
    if (answer_len == 0) {
        forward_query(env, w, &f, dns, dns_len);
        return;
    }
    len = wrap_udp(out, f.dst, f.dport, f.src, f.sport, answer_len);
    pthread_mutex_lock(&g_lock);
    if (session_current(w->generation)) write_all(g_session.tun_fd, out, len);
    pthread_mutex_unlock(&g_lock);
}

/* Runs until the session is stopped (or the TUN fails, reported as Error). */
static void packet_loop(JNIEnv *env, struct worker *w) {
    unsigned char *buf = malloc(MAX_PACKET);
    struct pollfd fds[2];
    ssize_t len;
    int tun, n, err;

    while (buf) {
        pthread_mutex_lock(&g_lock);
        tun = session_current(w->generation) ? g_session.tun_fd : -1;
        pthread_mutex_unlock(&g_lock);
        if (tun < 0) break;                              /* stopped */
        fds[0].fd = tun;
        fds[1].fd = w->wake_read;
        fds[0].events = fds[1].events = POLLIN;
        if ((n = poll(fds, 2, POLL_TIMEOUT_MS)) < 0 && errno != EINTR) break;
        if (n <= 0) continue;
        if (fds[1].revents) break;                       /* only disconnect writes to the pipe */
        if (!(fds[0].revents & POLLIN)) {
            if (fds[0].revents & (POLLERR | POLLHUP | POLLNVAL)) break;
            continue;
        }
        /* Read under the lock so that no disconnect (after which Java may close
         * the fd) slips in; poll said a packet is waiting, so this won't block. */
        len = -1;
        err = EAGAIN;
        pthread_mutex_lock(&g_lock);
        if (session_current(w->generation) && g_session.tun_fd == tun) {
            len = read(tun, buf, MAX_PACKET);
            err = errno;
        }
        pthread_mutex_unlock(&g_lock);
        if (len < 0 && (err == EINTR || err == EAGAIN)) continue;
        if (len < 0 || (len == 0 && (fds[0].revents & POLLHUP))) break;
        handle_packet(env, w, buf, (size_t)len);
    }
    free(buf);
    report_state(env, w, STATE_ERROR);                   /* no-op unless stopped by a failure */
}

/* Asks Java for the TUN again, as a server push would. Returns 1 on success. */
static int establish_tun(JNIEnv *env, struct worker *w) {
    jstring addr = (*env)->NewStringUTF(env, PUSHED_TUN_ADDRESS);
    jstring text = addr ? bytes_to_jstring(env, w->profile, w->profile_len) : NULL;
    jint fd = -1, dns;
    int current;

    if (text && still_current(w)) fd = (*env)->CallIntMethod(env, w->java.protector, w->java.establish, addr, text);
    if (clear_exception(env) || fd < 0) return 0;
    /* Java closes the earlier TUN itself; from here on the session uses the new fd. */
    pthread_mutex_lock(&g_lock);
    if ((current = session_current(w->generation))) g_session.tun_fd = fd;
    pthread_mutex_unlock(&g_lock);
    if (!current) return 0;
    dns = (*env)->CallIntMethod(env, w->java.protector, w->java.virtual_dns);
    w->dns_addr = clear_exception(env) ? 0 : (uint32_t)dns;
    return 1;
}

static void run_session(JNIEnv *env, struct worker *w, int *transport) {
    int state = STATE_CONNECTED;
    jboolean ok = JNI_FALSE;
    report_state(env, w, STATE_CONNECTING);
    if (!w->local) {
        /* The "transport": a UDP socket that is protected but never connected or used. */
        if ((*transport = socket(AF_INET, SOCK_DGRAM, 0)) >= 0 && still_current(w))
            ok = (*env)->CallBooleanMethod(env, w->java.protector, w->java.protect, (jint)*transport);
        if (clear_exception(env) || !ok) state = STATE_ERROR;
        else if (w->auth_missing) state = STATE_AUTH_FAILED;
        else if (!establish_tun(env, w)) state = STATE_ERROR;
    }
    report_state(env, w, state);
    if (state == STATE_CONNECTED) packet_loop(env, w);
}

static void free_worker(struct worker *w) {
    free(w->profile);
    free(w);
}

static void *session_worker(void *arg) {
    struct worker *w = arg;
    JNIEnv *env = NULL;
    int transport = -1;

    if ((*g_vm)->AttachCurrentThread(g_vm, ATTACH_ENV_ARG(&env), NULL) == JNI_OK) {
        run_session(env, w, &transport);
        (*g_vm)->DetachCurrentThread(g_vm);      /* also frees this thread's local refs */
    }
    /* The session ends with its worker (failure, auth failure or disconnect). */
    pthread_mutex_lock(&g_lock);
    if (session_current(w->generation)) {
        g_session.active = 0;
        g_session.wake_fd = -1;
    }
    pthread_mutex_unlock(&g_lock);
    /* The slot no longer refers to the pipe, so nobody else can write to it now. */
    close(w->wake_read);
    close(w->wake_write);
    if (transport >= 0) close(transport);
    free_worker(w);
    return NULL;
}

/* Common tail of connect and startLocal: claims the slot and starts the worker. */
static jint start_session(struct worker *w, int tun_fd) {
    int pipefd[2];
    jint status = STATUS_OK;
    pthread_t thread;

    pthread_mutex_lock(&g_lock);
    if (g_session.active) status = STATUS_SESSION_ACTIVE;
    else if (!g_java.callback || !g_java.protector) status = STATUS_NOT_INITIALIZED;
    else if (pipe(pipefd) != 0) status = STATUS_NATIVE_FAILURE;
    if (status != STATUS_OK) {
        pthread_mutex_unlock(&g_lock);
        free_worker(w);
        return status;
    }
    fcntl(pipefd[1], F_SETFL, O_NONBLOCK);       /* disconnect must never block on it */
    w->wake_read = pipefd[0];
    w->wake_write = pipefd[1];
    w->generation = ++g_generation_counter;
    w->java = g_java;

    g_session.active = 1;
    g_session.id = w->session_id;
    g_session.generation = w->generation;
    g_session.tun_fd = tun_fd;
    g_session.wake_fd = pipefd[1];
    memset(g_session.pending, 0, sizeof g_session.pending);

    if (pthread_create(&thread, NULL, session_worker, w) == 0) {
        pthread_detach(thread);                  /* never joined: the worker ends on its own */
    } else {
        g_session.active = 0;
        g_session.wake_fd = -1;
        close(pipefd[0]);
        close(pipefd[1]);
        free_worker(w);
        status = STATUS_NATIVE_FAILURE;
    }
    pthread_mutex_unlock(&g_lock);
    return status;
}

/* ---------- JNI entry points ---------- */

#define JNI_FN(name) Java_com_renvoria_dreyvpn_vpn_JniNativeInvoker_##name

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    (void)reserved;
    g_vm = vm;
    return JNI_VERSION_1_6;
}

JNIEXPORT jint JNICALL JNI_FN(nativeInit)(JNIEnv *env, jobject thiz, jobject cb) {
    jmethodID on_state;
    jobject ref;
    (void)thiz;
    if (!cb) return STATUS_NOT_INITIALIZED;
    on_state = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, cb), "onState", "(JI)V");
    if (!on_state || !(ref = (*env)->NewGlobalRef(env, cb))) {
        clear_exception(env);
        return STATUS_NATIVE_FAILURE;
    }
    pthread_mutex_lock(&g_lock);
    g_java.callback = ref;                       /* an older ref is leaked on purpose, see above */
    g_java.on_state = on_state;
    pthread_mutex_unlock(&g_lock);
    return STATUS_OK;
}

JNIEXPORT jint JNICALL JNI_FN(nativeInstallSocketProtector)(JNIEnv *env, jobject thiz, jobject p) {
    jclass cls;
    jmethodID protect, establish, virtual_dns, forward_dns = NULL;
    jobject ref;
    (void)thiz;
    if (!p) return STATUS_NOT_INITIALIZED;
    cls = (*env)->GetObjectClass(env, p);
    if ((protect = (*env)->GetMethodID(env, cls, "protect", "(I)Z")) &&
        (establish = (*env)->GetMethodID(env, cls, "establish", "(Ljava/lang/String;Ljava/lang/String;)I")) &&
        (virtual_dns = (*env)->GetMethodID(env, cls, "virtualDnsAddress", "()I")))
        forward_dns = (*env)->GetMethodID(env, cls, "forwardDnsQuery", "(JJ[B)V");
    if (!forward_dns || !(ref = (*env)->NewGlobalRef(env, p))) {
        clear_exception(env);
        return STATUS_NATIVE_FAILURE;
    }
    pthread_mutex_lock(&g_lock);
    g_java.protector = ref;                      /* an older ref is leaked on purpose, see above */
    g_java.protect = protect;
    g_java.establish = establish;
    g_java.virtual_dns = virtual_dns;
    g_java.forward_dns = forward_dns;
    pthread_mutex_unlock(&g_lock);
    return STATUS_OK;
}

JNIEXPORT jint JNICALL JNI_FN(nativeInstallDnsMappings)(JNIEnv *env, jobject thiz, jobjectArray hostnames,
                                                        jobjectArray addresses) {
    jsize count = hostnames ? (*env)->GetArrayLength(env, hostnames) : 0, i;
    struct host_mapping *table, *old;
    size_t n = 0, old_count, k, len;
    (void)thiz;
    if ((addresses ? (*env)->GetArrayLength(env, addresses) : 0) != count) return STATUS_NATIVE_FAILURE;
    if (!(table = calloc(count > 0 ? (size_t)count : 1, sizeof *table))) return STATUS_NATIVE_FAILURE;
    for (i = 0; i < count; i++) {
        jstring h = (*env)->GetObjectArrayElement(env, hostnames, i);
        jstring a = (*env)->GetObjectArrayElement(env, addresses, i);
        const char *hs = h ? (*env)->GetStringUTFChars(env, h, NULL) : NULL;
        const char *as = a ? (*env)->GetStringUTFChars(env, a, NULL) : NULL;
        char *host = hs ? strdup(hs) : NULL;
        if (host) {                              /* normalise: lower case, no trailing dot */
            for (len = strlen(host); len > 0 && host[len - 1] == '.'; ) host[--len] = '\0';
            for (k = 0; k < len; k++)
                if (host[k] >= 'A' && host[k] <= 'Z') host[k] = (char)(host[k] - 'A' + 'a');
            if (len == 0) {
                free(host);
            } else {
                table[n].host = host;
                table[n].has_addr = as && parse_ipv4(as, &table[n].addr);   /* "" = unknown */
                n++;
            }
        }
        if (hs) (*env)->ReleaseStringUTFChars(env, h, hs);
        if (as) (*env)->ReleaseStringUTFChars(env, a, as);
        if (h) (*env)->DeleteLocalRef(env, h);
        if (a) (*env)->DeleteLocalRef(env, a);
    }
    pthread_mutex_lock(&g_lock);
    old = g_hosts;
    old_count = g_host_count;
    g_hosts = table;
    g_host_count = n;
    pthread_mutex_unlock(&g_lock);
    for (k = 0; k < old_count; k++) free(old[k].host);
    free(old);
    return STATUS_OK;
}

JNIEXPORT jobject JNICALL JNI_FN(nativeEvaluateProfile)(JNIEnv *env, jobject thiz, jbyteArray profile) {
    struct profile_info info;
    jbyte *bytes;
    jobject result = NULL;
    int rc;
    (void)thiz;
    if (!profile) {
        throw_iae(env, "profile is null");
        return NULL;
    }
    if (!(bytes = (*env)->GetByteArrayElements(env, profile, NULL))) return NULL;
    memset(&info, 0, sizeof info);
    rc = for_each_line((const char *)bytes, (size_t)(*env)->GetArrayLength(env, profile), evaluate_line, &info);
    (*env)->ReleaseByteArrayElements(env, profile, bytes, JNI_ABORT);
    if (rc != 0) {
        throw_iae(env, info.error[0] ? info.error : "out of memory");
    } else {
        jclass cls = (*env)->FindClass(env, "com/renvoria/dreyvpn/vpn/NativeProfileData");
        jmethodID ctor = cls ? (*env)->GetMethodID(env, cls, "<init>", "([Ljava/lang/String;[Ljava/lang/String;)V") : NULL;
        jobjectArray routes = ctor ? to_string_array(env, &info.routes) : NULL;
        jobjectArray dns = routes ? to_string_array(env, &info.dns) : NULL;
        if (dns) result = (*env)->NewObject(env, cls, ctor, routes, dns);
    }
    free(info.routes.items);
    free(info.dns.items);
    return result;                               /* NULL with a pending exception on failure */
}

JNIEXPORT jint JNICALL JNI_FN(nativeConnect)(JNIEnv *env, jobject thiz, jlong session_id, jbyteArray profile,
                                             jstring username, jstring password, jint tun_fd) {
    struct worker *w;
    jsize len;
    (void)thiz;
    if (session_id <= 0) return STATUS_INVALID_SESSION;
    if (tun_fd < 0) return STATUS_INVALID_TUN;
    if (!profile || (len = (*env)->GetArrayLength(env, profile)) == 0) return STATUS_INVALID_PROFILE;
    if (!(w = calloc(1, sizeof *w)) || !(w->profile = malloc((size_t)len + 1))) {
        free(w);
        return STATUS_NATIVE_FAILURE;
    }
    (*env)->GetByteArrayRegion(env, profile, 0, len, (jbyte *)w->profile);
    w->profile[len] = '\0';
    w->profile_len = (size_t)len;
    w->session_id = session_id;
    /* The stand-in's only authentication rule: credentials asked for must be non-empty. */
    w->auth_missing = for_each_line(w->profile, w->profile_len, is_auth_user_pass, NULL) == 1 &&
                      (!username || (*env)->GetStringLength(env, username) == 0 ||
                       !password || (*env)->GetStringLength(env, password) == 0);
    return start_session(w, tun_fd);
}

JNIEXPORT jint JNICALL JNI_FN(nativeStartLocal)(JNIEnv *env, jobject thiz, jlong session_id, jint tun_fd,
                                                jint dns_ipv4) {
    struct worker *w;
    (void)env; (void)thiz;
    if (session_id <= 0) return STATUS_INVALID_SESSION;
    if (tun_fd < 0) return STATUS_INVALID_TUN;
    if (!(w = calloc(1, sizeof *w))) return STATUS_NATIVE_FAILURE;
    w->local = 1;
    w->session_id = session_id;
    w->dns_addr = (uint32_t)dns_ipv4;            /* 0 would mean: any address */
    return start_session(w, tun_fd);
}

JNIEXPORT jboolean JNICALL JNI_FN(nativeDeliverDnsResponse)(JNIEnv *env, jobject thiz, jlong session_id,
                                                            jlong request_id, jbyteArray response) {
    struct pending_query *slot;
    unsigned char *pkt;
    jboolean ok = JNI_FALSE;
    jsize n;
    (void)thiz;
    if (!response || request_id <= 0) return JNI_FALSE;
    n = (*env)->GetArrayLength(env, response);
    if ((size_t)n > MAX_PACKET - HDRS || !(pkt = malloc(HDRS + (size_t)n))) return JNI_FALSE;
    (*env)->GetByteArrayRegion(env, response, 0, n, (jbyte *)(pkt + HDRS));
    pthread_mutex_lock(&g_lock);
    slot = &g_session.pending[(uint64_t)request_id % PENDING_SLOTS];
    if (g_session.active && g_session.id == session_id && slot->request_id == (uint64_t)request_id) {
        size_t len = wrap_udp(pkt, slot->resolver_addr, slot->resolver_port, slot->client_addr,
                              slot->client_port, (size_t)n);
        slot->request_id = 0;
        ok = write_all(g_session.tun_fd, pkt, len) ? JNI_TRUE : JNI_FALSE;
    }
    pthread_mutex_unlock(&g_lock);
    free(pkt);
    return ok;
}

JNIEXPORT jint JNICALL JNI_FN(nativeDisconnect)(JNIEnv *env, jobject thiz, jlong session_id) {
    char byte = 1;
    (void)env; (void)thiz;
    pthread_mutex_lock(&g_lock);
    if (g_session.active && g_session.id == session_id) {
        /* Free the slot at once and wake the worker, which exits on its own: no
         * join, as it may be in a Java callback waiting for a lock our caller holds. */
        g_session.active = 0;
        if (g_session.wake_fd >= 0 && write(g_session.wake_fd, &byte, 1) < 0) {
            /* pipe full: the worker is being woken already */
        }
        g_session.wake_fd = -1;
    }
    pthread_mutex_unlock(&g_lock);
    return STATUS_OK;
}
