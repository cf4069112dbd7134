/*
 * native-lib.c - JNI library of com.telrivik.recovery.demo (JniUtil.tableRecovery).
 *
 * Recovers the DELETED rows of one table of a SQLite 3 database without libsqlite3: the
 * file format is parsed here. The table's columns and root page come from sqlite_master;
 * the table's b-tree is walked (live rows are collected) and record cells are carved out
 * of dead space: the unallocated gap and the freeblocks of the table's pages, and every
 * freelist page (trunk and leaf). Cells whose first 4 bytes were overwritten by a
 * freeblock header are rebuilt from the serial types that survive. Candidates equal to a
 * live row (on the requested fields) or to an earlier candidate are dropped; the rest are
 * written to a JSON array ordered by the time column. Only libc and jni.h are used and
 * every read is bounds-checked against the page / file size.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define MAXC 256    /* max columns of a table */
#define MAXF 64     /* max requested fields */
#define NAMEMAX 128 /* max identifier length kept */

typedef unsigned char u8;
typedef uint32_t u32;
typedef uint64_t u64;
typedef long long i64;

typedef struct { int t; i64 i; double r; const u8 *p; u32 n; } Val; /* t: 0 null 1 int 2 real 3 text 4 blob */
typedef struct { char *p; size_t n, cap; int err; } Buf;
typedef struct { char **s; size_t cap, n; } Set;
typedef struct { char *json; i64 t; int ht; size_t seq; } Cand;

typedef struct {
    const u8 *db; size_t size; u32 ps, U, npages;
    u8 *visited; int mode;            /* mode 0: reading sqlite_master, 1: scanning the table */
    const char *table; i64 root; char *sql;
    int ncol, ipk, tcol, tchk, nmin, hastext;  /* ipk: rowid-alias column; tchk: column that must be integer */
    char cname[MAXC][NAMEMAX]; u8 textaff[MAXC], isint[MAXC], noblob[MAXC];
    int nf; char fname[MAXF][NAMEMAX]; int fcol[MAXF]; u8 fb64[MAXF];
    Set live; Cand *cand; size_t ncand, capc; int err;
} Ctx;

/* ---------- small helpers ---------- */
static u32 g2(const u8 *p) { return (u32)p[0] << 8 | p[1]; }
static u32 g4(const u8 *p) { return (u32)p[0] << 24 | (u32)p[1] << 16 | (u32)p[2] << 8 | p[3]; }
static int lc(int ch) { return ch >= 'A' && ch <= 'Z' ? ch + 32 : ch; }
static int ieqs(const char *a, const char *b)
{
    while (*a && lc((u8)*a) == lc((u8)*b)) a++, b++;
    return lc((u8)*a) == lc((u8)*b);
}

/* SQLite varint at p, not reading at or past end; returns its length or 0. */
static int gv(const u8 *p, const u8 *end, u64 *v)
{
    u64 x = 0;
    int i;
    if (p >= end) return 0;
    for (i = 0; i < 9 && i < end - p; i++) {
        if (i == 8) { *v = x << 8 | p[8]; return 9; }
        x = x << 7 | (p[i] & 0x7f);
        if (!(p[i] & 0x80)) { *v = x; return i + 1; }
    }
    return 0;
}
static int vlen(u64 v) { int n = 1; while (n < 9 && (v >> (7 * n))) n++; return n; }

/* Body size of a serial type, -1 for the reserved types 10/11 or absurd sizes. */
static i64 stsize(u64 st)
{
    static const signed char sz[12] = {0, 1, 2, 3, 4, 6, 8, 8, 0, 0, -1, -1};
    if (st < 12) return sz[st];
    return st > 0x7fffffffULL ? -1 : (i64)((st - 12) / 2);
}
static void decode(u64 st, const u8 *p, i64 n, Val *v)
{
    u64 x = 0;
    i64 k;
    memset(v, 0, sizeof *v);
    if (st == 8 || st == 9) { v->t = 1; v->i = (i64)st - 8; return; }
    if (st >= 1 && st <= 7) {
        for (k = 0; k < n; k++) x = x << 8 | p[k];
        if (st == 7) { v->t = 2; memcpy(&v->r, &x, 8); return; }
        if (n < 8 && (x >> (8 * n - 1) & 1)) x |= ~0ULL << (8 * n);
        v->t = 1; v->i = (i64)x;
    } else if (st >= 12) {
        v->t = (st & 1) ? 3 : 4; v->p = p; v->n = (u32)n;
    }
}
static int utf8ok(const u8 *p, u32 n)
{
    u32 i = 0, j, k;
    while (i < n) {
        u8 c = p[i];
        if (!c) return 0;
        if (c < 0x80) { i++; continue; }
        if (c >= 0xC2 && c <= 0xDF) k = 1;
        else if ((c & 0xF0) == 0xE0) k = 2;
        else if (c >= 0xF0 && c <= 0xF4) k = 3;
        else return 0;
        if (n - i <= k) return 0;
        for (j = 1; j <= k; j++) if ((p[i + j] & 0xC0) != 0x80) return 0;
        if ((c == 0xE0 && p[i + 1] < 0xA0) || (c == 0xED && p[i + 1] >= 0xA0) ||
            (c == 0xF0 && p[i + 1] < 0x90) || (c == 0xF4 && p[i + 1] >= 0x90)) return 0;
        i += k + 1;
    }
    return 1;
}

/* ---------- growable string, JSON escaping, Base64, string set ---------- */
static void bput(Buf *b, const void *s, size_t n)
{
    if (b->err) return;
    if (b->n + n + 1 > b->cap) {
        size_t c = b->cap ? b->cap : 256;
        char *q;
        while (c < b->n + n + 1) c *= 2;
        if (!(q = realloc(b->p, c))) { b->err = 1; return; }
        b->p = q; b->cap = c;
    }
    memcpy(b->p + b->n, s, n);
    b->n += n;
    b->p[b->n] = 0;
}
static void bstr(Buf *b, const char *s) { bput(b, s, strlen(s)); }
static void besc(Buf *b, const u8 *s, size_t n)
{
    size_t i, st = 0;
    char u[8];
    for (i = 0; i < n; i++) {
        if (s[i] >= 0x20 && s[i] != '"' && s[i] != '\\') continue;
        bput(b, s + st, i - st);
        if (s[i] < 0x20) { snprintf(u, sizeof u, "\\u%04x", s[i]); bput(b, u, 6); }
        else { u[0] = '\\'; u[1] = (char)s[i]; bput(b, u, 2); }
        st = i + 1;
    }
    bput(b, s + st, n - st);
}
static void b64(Buf *b, const u8 *s, size_t n)
{
    static const char T[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    char q[4];
    size_t i;
    for (i = 0; i < n; i += 3) {
        u32 v = (u32)s[i] << 16 | (i + 1 < n ? (u32)s[i + 1] << 8 : 0) | (i + 2 < n ? s[i + 2] : 0);
        q[0] = T[v >> 18 & 63]; q[1] = T[v >> 12 & 63];
        q[2] = i + 1 < n ? T[v >> 6 & 63] : '='; q[3] = i + 2 < n ? T[v & 63] : '=';
        bput(b, q, 4);
    }
}
static size_t probe(const Set *s, const char *str) /* slot holding str, or the empty slot for it */
{
    u64 h = 1469598103934665603ULL;
    const u8 *p;
    size_t i;
    for (p = (const u8 *)str; *p; p++) h = (h ^ *p) * 1099511628211ULL;
    for (i = (size_t)h & (s->cap - 1); s->s[i] && strcmp(s->s[i], str); i = (i + 1) & (s->cap - 1)) {}
    return i;
}
static int set_has(const Set *s, const char *str) { return s->cap && s->s[probe(s, str)]; }
static int set_add(Set *s, char *str) /* 1 added, 0 already present, -1 out of memory */
{
    size_t i;
    if ((s->n + 1) * 2 > s->cap) {
        Set t;
        t.cap = s->cap ? s->cap * 2 : 64; t.n = s->n;
        if (!(t.s = calloc(t.cap, sizeof(char *)))) return -1;
        for (i = 0; i < s->cap; i++) if (s->s[i]) t.s[probe(&t, s->s[i])] = s->s[i];
        free(s->s);
        *s = t;
    }
    i = probe(s, str);
    if (s->s[i]) return 0;
    s->s[i] = str; s->n++;
    return 1;
}

/* ---------- rows ---------- */
static void val_str(Buf *b, const Val *v, int asb64)
{
    char tmp[40];
    const u8 *p = (const u8 *)tmp;
    size_t n;
    if (v->t == 1) snprintf(tmp, sizeof tmp, "%lld", v->i);
    else if (v->t == 2) snprintf(tmp, sizeof tmp, "%.17g", v->r);
    if (v->t <= 2) n = strlen(tmp); else { p = v->p; n = v->n; }
    bput(b, "\"", 1);
    if (asb64 || v->t == 4) b64(b, p, n); else besc(b, p, n);
    bput(b, "\"", 1);
}
static const Val *colval(const Ctx *c, int ci, const Val *v, int n, const Val *rv)
{
    if (ci < 0) return NULL;
    if (ci == c->ipk) return rv;
    return ci < n && v[ci].t ? &v[ci] : NULL;
}
/* JSON object of the requested fields; also returns the time column's value. */
static char *render(const Ctx *c, const Val *v, int n, int hasrow, i64 rowid, i64 *t, int *ht)
{
    Buf b = {0};
    Val rv;
    const Val *x;
    int i;
    memset(&rv, 0, sizeof rv);
    rv.t = 1; rv.i = rowid;
    bput(&b, "{", 1);
    for (i = 0; i < c->nf; i++) {
        x = colval(c, c->fcol[i], v, n, hasrow ? &rv : NULL);
        bput(&b, i ? ",\"" : "\"", i ? 2 : 1);
        besc(&b, (const u8 *)c->fname[i], strlen(c->fname[i]));
        bput(&b, "\":", 2);
        if (x) val_str(&b, x, c->fb64[i]); else bstr(&b, "null");
    }
    bput(&b, "}", 1);
    x = colval(c, c->tcol, v, n, hasrow ? &rv : NULL);
    *ht = x && (x->t == 1 || x->t == 2);
    *t = !*ht ? 0 : x->t == 1 ? x->i : !(x->r > -9e18) ? -(i64)9e18 : x->r < 9e18 ? (i64)x->r : (i64)9e18;
    if (b.err) { free(b.p); return NULL; }
    return b.p;
}
static void add_cand(Ctx *c, const Val *v, int n, int hasrow, i64 rowid)
{
    Cand *k;
    if (c->ncand == c->capc) {
        size_t nc = c->capc ? c->capc * 2 : 64;
        if (!(k = realloc(c->cand, nc * sizeof *k))) { c->err = 1; return; }
        c->cand = k; c->capc = nc;
    }
    k = &c->cand[c->ncand];
    if (!(k->json = render(c, v, n, hasrow, rowid, &k->t, &k->ht))) { c->err = 1; return; }
    k->seq = c->ncand++;
}

/* Lenient decode of a live record (payload r of length len); returns the column count or -1. */
static int decode_rec(const u8 *r, u64 len, Val *v)
{
    u64 h, st, x, body;
    int k = gv(r, r + len, &h), n = 0;
    if (!k || h > len || h < (u64)k) return -1;
    for (x = (u64)k, body = h; x < h && n < MAXC; n++) {
        i64 sz;
        if (!(k = gv(r + x, r + h, &st))) break;
        x += (u64)k;
        sz = stsize(st);
        if (sz < 0 || body + (u64)sz > len) { memset(&v[n], 0, sizeof *v); continue; }
        decode(st, r + body, sz, &v[n]);
        body += (u64)sz;
    }
    return n;
}

/* Full payload of a b-tree table cell whose payload (size P) starts at pg+off, following
   overflow pages if needed (then *fr is the malloc'd copy). NULL if corrupt. */
static const u8 *payload(Ctx *c, const u8 *pg, u32 off, u64 P, u8 **fr)
{
    u32 U = c->U, X = U - 35, M = (U - 12) * 32 / 255 - 23, K, local, nx, n, guard = 0;
    u64 got;
    u8 *buf;
    *fr = NULL;
    if (P <= X) return off + P <= U ? pg + off : NULL;
    K = M + (u32)((P - M) % (U - 4));
    local = K <= X ? K : M;
    if (P > c->size || off + local + 4 > U || !(buf = malloc(P))) return NULL;
    memcpy(buf, pg + off, local);
    nx = g4(pg + off + local);
    for (got = local; got < P; got += n) {
        const u8 *op = nx >= 1 && nx <= c->npages ? c->db + (size_t)(nx - 1) * c->ps : NULL;
        if (!op || ++guard > c->npages) { free(buf); return NULL; }
        n = U - 4;
        if (n > P - got) n = (u32)(P - got);
        memcpy(buf + got, op + 4, n);
        nx = g4(op);
    }
    return *fr = buf;
}

static void leaf_cell(Ctx *c, const u8 *pg, u32 off)
{
    u64 P, rowid;
    u8 *fr;
    const u8 *pl, *end = pg + c->U;
    Val v[MAXC];
    int a = gv(pg + off, end, &P), b, n;
    i64 t;
    if (!a || !(b = gv(pg + off + a, end, &rowid))) return;
    if (!(pl = payload(c, pg, off + (u32)(a + b), P, &fr))) return;
    n = decode_rec(pl, P, v);
    if (n > 0 && c->mode == 0) { /* sqlite_master: type, name, tbl_name, rootpage, sql */
        if (n >= 5 && !c->sql && v[0].t == 3 && v[0].n == 5 && !memcmp(v[0].p, "table", 5) && v[1].t == 3 &&
            v[1].n == strlen(c->table) && v[3].t == 1 && v[4].t == 3 && (c->sql = malloc(v[4].n + 1))) {
            u32 i;
            for (i = 0; i < v[1].n && lc(v[1].p[i]) == lc((u8)c->table[i]); i++) {}
            memcpy(c->sql, v[4].p, v[4].n);
            c->sql[v[4].n] = 0;
            c->root = v[3].i;
            if (i < v[1].n || strlen(c->sql) != v[4].n) { free(c->sql); c->sql = NULL; }
        }
    } else if (n > 0) { /* a live row of the table */
        int ht, r = -1;
        char *j = render(c, v, n, 1, (i64)rowid, &t, &ht);
        if (j) r = set_add(&c->live, j);
        if (r != 1) free(j);
        if (r < 0) c->err = 1;
    }
    free(fr);
}

/* ---------- carving ---------- */
/* Checks serial types st[0..n) against the schema and decodes the body at p (must end by lim).
   Returns the end of the body, or NULL if this is not a plausible row of the table. */
static const u8 *eval(const Ctx *c, const u64 *st, int n, const u8 *p, const u8 *lim, Val *v)
{
    int k, nn = 0, nt = 0;
    if (n < c->nmin || n > c->ncol) return NULL;
    for (k = 0; k < n; k++) {
        u64 s = st[k];
        i64 sz = stsize(s);
        if (sz < 0 || sz > lim - p || (k == c->ipk && s != 0) || (c->textaff[k] && s >= 1 && s <= 9)) return NULL;
        if (k == c->tchk && !((s >= 1 && s <= 6) || s == 8 || s == 9)) return NULL;
        decode(s, p, sz, &v[k]);
        if ((v[k].t == 3 && !utf8ok(v[k].p, v[k].n)) || (v[k].t == 4 && c->noblob[k])) return NULL;
        nn += v[k].t != 0;
        nt += v[k].t == 3;
        p += sz;
    }
    return (c->tchk < 0 && !nn) || (c->hastext && !nt) ? NULL : p; /* rows of zeros are noise */
}

/* An intact cell (payload length, rowid, record) at pg+o lying within [o, lim): returns its end or 0. */
static u32 try_full(Ctx *c, const u8 *pg, u32 o, u32 lim)
{
    u64 P, R, h, st[MAXC];
    Val v[MAXC];
    int a, b, k, n = 0;
    u32 q, x;
    if (!(a = gv(pg + o, pg + lim, &P)) || P < 2 || P > c->U - 35) return 0;
    if (!(b = gv(pg + o + a, pg + lim, &R))) return 0;
    q = o + (u32)(a + b);
    if (q + P > lim || !(k = gv(pg + q, pg + q + P, &h)) || h < (u64)k + 1 || h > P) return 0;
    for (x = q + (u32)k; x < q + h; x += (u32)k, n++)
        if (n >= c->ncol || !(k = gv(pg + x, pg + q + h, &st[n]))) return 0;
    if (eval(c, st, n, pg + q + h, pg + q + P, v) != pg + q + P) return 0;
    add_cand(c, v, n, 1, (i64)R);
    return q + (u32)P;
}

/* Column 0 (not a rowid alias) lost with the cell's first 4 bytes: choose its serial type from the
   body size it must have if the cell exactly filled the freeblock. */
static int infer0(const Ctx *c, u64 *st, int n, i64 body)
{
    i64 rest = 0, z, L0;
    int k;
    for (k = 1; k < n; k++) { if ((z = stsize(st[k])) < 0) return -1; rest += z; }
    L0 = body - rest;
    if (L0 < 0 || L0 > 57) return -1;
    st[0] = (u64)(L0 == 0 ? 0 : c->textaff[0] || L0 == 5 || L0 == 7 || L0 > 8 ? 2 * L0 + 13
                  : L0 <= 4 ? L0 : L0 == 6 ? 5 : 6);
    return 0;
}

/* A cell at pg+F whose first 4 bytes were overwritten by a freeblock header, within [F, L).
   The overwritten bytes held the payload-length varint (a bytes), the rowid varint (b bytes) and
   possibly the record-header length and first serial type. Hypotheses:
     0: a+b = 3, header length lost, all serial types from F+4
     1: a = b = 1, header length and serial type of column 0 lost, the rest from F+4
     2..11: a+b = 4..13, record header intact at F+a+b, bytes F+4.. are the rowid's tail.
   For 0 and 1 the column count is unknown: the table's, or fewer (ALTER TABLE ADD COLUMN) if the
   body then exactly fills [F, L). An exact fit to L wins. Returns the end of the cell or 0. */
static u32 try_headerless(Ctx *c, const u8 *pg, u32 F, u32 L)
{
    u64 st[MAXC], h, P = 0;
    Val v[MAXC], bv[MAXC];
    const u8 *end = pg + L, *e;
    int N, n, bn = 0, hyp, k, a, b;
    u32 x, q, y, best = 0;
    if (L > c->U || F + 5 > L) return 0;
    /* hypotheses 0 and 1 are tried with N = ncol, ncol-1, ..., nmin columns */
    for (hyp = 0, N = c->ncol; hyp < 12; N = hyp < 2 && N > c->nmin ? N - 1 : (hyp++, c->ncol)) {
        e = NULL; n = 0;
        if (hyp < 2) {
            if (hyp == 1) st[n++] = 0;
            for (x = F + 4; n < N && (k = gv(pg + x, end, &st[n])) > 0; x += (u32)k) n++;
            if (n != N) continue;
            h = (x - F - 4) + 1 + (u64)hyp;
            if (hyp == 1 && c->ipk != 0 && infer0(c, st, n, (i64)(L - F) - 2 - (i64)h) < 0) continue;
            if (!(e = eval(c, st, n, pg + x, end, v)) || (N < c->ncol && e != end)) continue;
            P = h + (u64)(e - (pg + x));
            if (h > 127 || P > (hyp ? 127u : 16383u)) e = NULL;
        } else {
            q = F + 2 + (u32)hyp;
            if (q >= L || !(k = gv(pg + q, end, &h)) || h < (u64)k + 1 || h > L - q) continue;
            for (x = q + (u32)k; x < q + h && n < N && (k = gv(pg + x, pg + q + h, &st[n])) > 0; x += (u32)k) n++;
            if (x != q + h || !(e = eval(c, st, n, pg + q + h, end, v))) continue;
            P = (u64)(e - (pg + q));
            a = vlen(P);
            b = (int)(q - F) - a;
            if (b < 1 || b > 9) e = NULL;
            for (y = F + 4; e && y < q; y++) /* rowid varint tail: continuation bits, last one clear */
                if (y + 1 < q ? !(pg[y] & 0x80) : (b < 9 && (pg[y] & 0x80))) e = NULL;
        }
        if (!e || P > c->U - 35) continue;
        if (!best || ((u32)(e - pg) == L && best != L)) {
            memcpy(bv, v, sizeof(Val) * (size_t)n);
            bn = n; best = (u32)(e - pg);
        }
        if (best == L) break;
    }
    if (best) add_cand(c, bv, bn, 0, 0);
    return best;
}

/* Starting at e, follow (old) freeblock headers (next offset, size), each marking a cell that lost
   its first 4 bytes; they also survive inside merged freeblocks and in the gap. Returns the end reached. */
static u32 chain(Ctx *c, const u8 *pg, u32 e, u32 lim)
{
    int guard = 0;
    u32 r;
    while (e + 4 <= lim && guard++ < 4096) {
        u32 nx = g2(pg + e), sz = g2(pg + e + 2);
        if ((nx && (nx <= e || nx >= c->U)) || sz < 4) break;
        if (!(r = try_headerless(c, pg, e, e + sz < lim ? e + sz : lim))) break; /* stale size may overrun */
        e = r;
    }
    return e;
}

/* Brute force over dead space [o, lim): an intact cell or an old freeblock header may be anywhere. */
static void scan(Ctx *c, const u8 *pg, u32 o, u32 lim)
{
    while (o < lim && !c->err) {
        u32 e = try_full(c, pg, o, lim);
        if (e) o = chain(c, pg, e, lim);
        else if ((e = chain(c, pg, o, lim)) != o) o = e;
        else o++;
    }
}

static void freeblocks(Ctx *c, const u8 *pg, u32 hdr, int doscan)
{
    u32 f = g2(pg + hdr + 1), guard = 0;
    while (f >= hdr + 8 && f + 4 <= c->U && guard++ < c->U / 4) {
        u32 L = f + g2(pg + f + 2), nx = g2(pg + f);
        if (L > c->U) L = c->U;
        if (doscan) scan(c, pg, f, L); /* also follows the header at f */
        else chain(c, pg, f, L);
        if (nx <= f) break;
        f = nx;
    }
}

/* Dead space of a b-tree page of the table: the gap after the cell pointers, and the freeblocks. */
static void carve_btree(Ctx *c, const u8 *pg, u32 hdr)
{
    u32 hs = pg[hdr] == 5 ? 12 : 8, pe = hdr + hs + 2 * g2(pg + hdr + 3), cs = g2(pg + hdr + 5);
    if (!cs || cs > c->U) cs = c->U;
    if (pe < cs) scan(c, pg, pe, cs);
    freeblocks(c, pg, hdr, 1);
}

/* A freelist page: all of it is dead; if it still has a b-tree header, follow its freeblocks too. */
static void carve_free(Ctx *c, u64 pgno)
{
    const u8 *pg;
    if (pgno < 1 || pgno > c->npages || c->visited[pgno]) return;
    c->visited[pgno] = 1;
    pg = c->db + (size_t)(pgno - 1) * c->ps;
    scan(c, pg, 0, c->U);
    if (pg[0] == 13 || pg[0] == 5) freeblocks(c, pg, 0, 0);
}

static void walk(Ctx *c, u64 pgno, int depth)
{
    const u8 *pg;
    u32 hdr = pgno == 1 ? 100 : 0, hs, nc, i, off;
    if (pgno < 1 || pgno > c->npages || depth > 64 || c->visited[pgno] || c->err) return;
    c->visited[pgno] = 1;
    pg = c->db + (size_t)(pgno - 1) * c->ps;
    if (pg[hdr] != 5 && pg[hdr] != 13) return;
    hs = pg[hdr] == 5 ? 12 : 8;
    nc = g2(pg + hdr + 3);
    if (hdr + hs + 2 * nc > c->U) return;
    if (c->mode) carve_btree(c, pg, hdr);
    for (i = 0; i < nc; i++) {
        off = g2(pg + hdr + hs + 2 * i);
        if (off < hdr + hs + 2 * nc || off + 4 > c->U) continue;
        if (hs == 12) walk(c, g4(pg + off), depth + 1); else leaf_cell(c, pg, off);
    }
    if (hs == 12) walk(c, g4(pg + hdr + 8), depth + 1);
}

static void freelist(Ctx *c)
{
    u32 tr = g4(c->db + 32), guard = 0, i, cnt;
    while (tr >= 1 && tr <= c->npages && guard++ < c->npages) {
        const u8 *pg = c->db + (size_t)(tr - 1) * c->ps;
        cnt = g4(pg + 4);
        if (cnt > c->U / 4 - 2) cnt = c->U / 4 - 2;
        for (i = 0; i < cnt; i++) carve_free(c, g4(pg + 8 + 4 * i));
        carve_free(c, tr);
        tr = g4(pg);
    }
}

/* ---------- CREATE TABLE parsing ---------- */
static int is_id(u8 ch) { return ch == '_' || ch == '$' || ch >= 0x80 || (ch >= '0' && ch <= '9') || (lc(ch) >= 'a' && lc(ch) <= 'z'); }
static const char *skipws(const char *s, const char *e)
{
    for (;;) {
        while (s < e && (*s == ' ' || (*s >= '\t' && *s <= '\r'))) s++;
        if (e - s >= 2 && s[0] == '-' && s[1] == '-') { while (s < e && *s != '\n') s++; continue; }
        if (e - s >= 2 && s[0] == '/' && s[1] == '*') {
            for (s += 2; e - s >= 2 && !(s[0] == '*' && s[1] == '/'); s++) {}
            s = e - s >= 2 ? s + 2 : e;
            continue;
        }
        return s;
    }
}
/* Next token; out gets the word (unquoted). *kind: 0 end, 1 word, 2 quoted, 3 punctuation. */
static const char *tok(const char *s, const char *e, char *out, int *kind)
{
    int n = 0;
    s = skipws(s, e);
    if (s >= e) *kind = 0;
    else if (*s == '"' || *s == '`' || *s == '\'' || *s == '[') {
        char cl = *s == '[' ? ']' : *s;
        for (s++; s < e; s++) {
            if (*s == cl) { if (cl != ']' && s + 1 < e && s[1] == cl) s++; else { s++; break; } }
            if (n < NAMEMAX - 1) out[n++] = *s;
        }
        *kind = 2;
    } else if (is_id((u8)*s)) {
        for (; s < e && is_id((u8)*s); s++) if (n < NAMEMAX - 1) out[n++] = *s;
        *kind = 1;
    } else { out[n++] = *s++; *kind = 3; }
    out[n] = 0;
    return s;
}
static int kwin(const char *w, const char *const *list)
{
    for (; *list; list++) if (ieqs(w, *list)) return 1;
    return 0;
}
static int parse_sql(Ctx *c)
{
    static const char *const tcons[] = {"CONSTRAINT", "PRIMARY", "UNIQUE", "CHECK", "FOREIGN", NULL};
    static const char *const ccons[] = {"CONSTRAINT", "PRIMARY", "NOT", "NULL", "UNIQUE", "CHECK", "DEFAULT",
                                        "COLLATE", "REFERENCES", "GENERATED", "AS", NULL};
    const char *s = c->sql, *e = s + strlen(s);
    char w[NAMEMAX], pk[NAMEMAX] = "";
    int kind, i, done = 0;
    do s = tok(s, e, w, &kind); while (kind && !(kind == 3 && w[0] == '('));
    c->ncol = 0; c->ipk = -1;
    while (kind && !done) { /* one column definition or table constraint */
        char type[NAMEMAX] = "", up[NAMEMAX], segpk[NAMEMAX] = "";
        int depth = 0, first = 1, tc = 0, state = 1, prim = 0, ispk = 0, pkn = 0;
        size_t tl = 0, wl;
        for (;;) {
            s = tok(s, e, w, &kind);
            if (!kind) break;
            if (kind == 3 && depth == 0 && (w[0] == ',' || w[0] == ')')) { done = w[0] == ')'; break; }
            if (kind == 3) {
                depth += w[0] == '(' ? 1 : w[0] == ')' ? -1 : 0;
                pkn += tc == 2 && depth == 1 && w[0] == ',';
                continue;
            }
            if (first) {
                first = 0;
                if (kind == 1 && kwin(w, tcons)) tc = ieqs(w, "PRIMARY") ? 2 : 1;
                else if (c->ncol >= MAXC) return -1;
                else snprintf(c->cname[c->ncol], NAMEMAX, "%s", w);
                continue;
            }
            if (tc) { if (tc == 2 && depth == 1 && !segpk[0]) snprintf(segpk, NAMEMAX, "%s", w); continue; }
            if (depth) continue;
            if (kind == 1 && kwin(w, ccons)) state = 2;
            if (state == 1 && (wl = strlen(w)) + tl + 2 < NAMEMAX) {
                if (tl) type[tl++] = ' ';
                memcpy(type + tl, w, wl + 1);
                tl += wl;
            } else if (state == 2 && kind == 1) {
                if (ieqs(w, "PRIMARY")) prim = 1;
                else if (prim && ieqs(w, "KEY")) ispk = 1;
            }
        }
        if (first) continue;
        if (tc == 2 && !pkn && segpk[0]) memcpy(pk, segpk, NAMEMAX);
        if (tc) continue;
        for (i = 0; i <= (int)tl; i++) up[i] = (char)(type[i] >= 'a' && type[i] <= 'z' ? type[i] - 32 : type[i]);
        c->isint[c->ncol] = (u8)ieqs(type, "INTEGER");
        c->noblob[c->ncol] = tl && !strstr(up, "BLOB"); /* typed column: a blob there is noise */
        c->textaff[c->ncol] = !strstr(up, "INT") && (strstr(up, "CHAR") || strstr(up, "CLOB") || strstr(up, "TEXT"));
        c->hastext |= c->textaff[c->ncol];
        if (ispk && c->isint[c->ncol] && c->ipk < 0) c->ipk = c->ncol;
        c->ncol++;
    }
    for (i = 0; c->ipk < 0 && pk[0] && i < c->ncol; i++)
        if (ieqs(c->cname[i], pk) && c->isint[i]) c->ipk = i;
    return c->ncol > 0 ? 0 : -1;
}

/* ---------- driver ---------- */
static const char *item(const char *s, char *out) /* next ';'-separated, trimmed name */
{
    const char *e = strchr(s, ';');
    size_t n;
    if (!e) e = s + strlen(s);
    while (s < e && (*s == ' ' || *s == '\t')) s++;
    for (n = (size_t)(e - s); n && (s[n - 1] == ' ' || s[n - 1] == '\t'); n--) {}
    if (n >= NAMEMAX) n = NAMEMAX - 1;
    memcpy(out, s, n);
    out[n] = 0;
    return *e ? e + 1 : NULL;
}
static int colidx(const Ctx *c, const char *name)
{
    int i;
    for (i = 0; i < c->ncol; i++) if (ieqs(c->cname[i], name)) return i;
    return -1;
}
static u8 *read_file(const char *path, size_t *sz)
{
    FILE *f = fopen(path, "rb");
    u8 *buf = NULL, *nb;
    size_t n = 0, cap = 0, r;
    if (!f) return NULL;
    do {
        if (n == cap) {
            cap = cap ? cap * 2 : 1 << 16;
            if (!(nb = realloc(buf, cap))) { free(buf); fclose(f); return NULL; }
            buf = nb;
        }
        n += r = fread(buf + n, 1, cap - n, f);
    } while (r);
    if (ferror(f)) { free(buf); buf = NULL; }
    fclose(f);
    *sz = n;
    return buf;
}
static int cmp_cand(const void *x, const void *y)
{
    const Cand *a = x, *b = y;
    if (a->ht != b->ht) return b->ht - a->ht; /* rows without a time go last */
    if (a->ht && a->t != b->t) return a->t < b->t ? -1 : 1;
    return a->seq < b->seq ? -1 : a->seq > b->seq;
}

static int run(Ctx *c, const char *fields, const char *timeCol, const char *sizeFields, const char *targetPath)
{
    const u8 *h = c->db;
    char w[NAMEMAX];
    const char *p;
    Cand *out = NULL;
    Set seen = {0};
    Buf b = {0};
    size_t i, m = 0;
    int k, rc;
    FILE *f;
    if (c->size < 100 || memcmp(h, "SQLite format 3", 16)) return -2;
    c->ps = g2(h + 16) == 1 ? 65536 : g2(h + 16);
    if (c->ps < 512 || (c->ps & (c->ps - 1)) || c->ps - h[20] < 480) return -2;
    c->U = c->ps - h[20];
    if (!(c->npages = (u32)(c->size / c->ps))) return -2;
    if (!(c->visited = calloc((size_t)c->npages + 1, 1))) return -4;
    walk(c, 1, 0);
    if (!c->sql) return c->err ? -4 : -3;
    if (parse_sql(c)) return -3;
    for (p = fields; p && c->nf < MAXF;) {
        p = item(p, w);
        if (!w[0]) continue;
        memcpy(c->fname[c->nf], w, NAMEMAX);
        c->fcol[c->nf++] = colidx(c, w);
    }
    for (p = sizeFields; p;) {
        p = item(p, w);
        for (k = 0; w[0] && k < c->nf; k++) if (ieqs(c->fname[k], w)) c->fb64[k] = 1;
    }
    c->tcol = timeCol[0] ? colidx(c, timeCol) : -1;
    c->tchk = c->tcol != c->ipk ? c->tcol : -1;
    c->nmin = c->tchk >= (c->ncol + 1) / 2 ? c->tchk + 1 : (c->ncol + 1) / 2; /* fewer columns: ALTER TABLE */
    memset(c->visited, 0, (size_t)c->npages + 1);
    c->mode = 1;
    if (c->root >= 1 && c->root <= c->npages) walk(c, (u64)c->root, 0);
    freelist(c);
    if (c->err || (c->ncand && !(out = malloc(c->ncand * sizeof *out)))) return -4;
    for (i = 0; i < c->ncand; i++) {
        if (set_has(&c->live, c->cand[i].json)) continue;
        if ((k = set_add(&seen, c->cand[i].json)) < 0) { free(seen.s); free(out); return -4; }
        if (k) out[m++] = c->cand[i];
    }
    free(seen.s);
    if (m) qsort(out, m, sizeof *out, cmp_cand);
    bput(&b, "[", 1);
    for (i = 0; i < m; i++) { if (i) bput(&b, ",\n", 2); bstr(&b, out[i].json); }
    bput(&b, "]\n", 2);
    if (c->ncand) free(out);
    if (b.err) { free(b.p); return -4; }
    rc = (int)m;
    if (!(f = fopen(targetPath, "wb"))) rc = -5;
    else if ((fwrite(b.p, 1, b.n, f) != b.n) | (fclose(f) != 0)) rc = -5;
    free(b.p);
    return rc;
}

/* Returns the number of rows written to targetPath, or a negative error (nothing written):
   -1 cannot read the database, -2 not a SQLite 3 file, -3 no such table, -4 out of memory,
   -5 cannot write targetPath. */
static int table_recovery(const char *fields, const char *timeCol, const char *sizeFields, const char *source,
                          const char *targetDb, const char *table, const char *targetPath)
{
    Ctx *c;
    char *path = malloc(strlen(source) + strlen(targetDb) + 2);
    u8 *db;
    size_t size = 0, i;
    int rc;
    if (!path) return -4;
    sprintf(path, "%s/%s", source, targetDb);
    db = read_file(path, &size);
    free(path);
    if (!db) return -1;
    if (!(c = calloc(1, sizeof *c))) { free(db); return -4; }
    c->db = db; c->size = size; c->table = table;
    rc = run(c, fields, timeCol, sizeFields, targetPath);
    for (i = 0; i < c->live.cap; i++) free(c->live.s[i]);
    for (i = 0; i < c->ncand; i++) free(c->cand[i].json);
    free(c->live.s); free(c->cand); free(c->visited); free(c->sql); free(c); free(db);
    return rc;
}

JNIEXPORT jint JNICALL Java_com_telrivik_recovery_demo_base_JniUtil_tableRecovery(
    JNIEnv *env, jobject thiz, jstring fields, jstring timeCol, jstring sizeFields, jstring source,
    jstring targetDb, jstring table, jstring targetPath)
{
    jstring js[7];
    const char *s[7];
    int i, rc = -4, ok = 1;
    js[0] = fields; js[1] = timeCol; js[2] = sizeFields; js[3] = source;
    js[4] = targetDb; js[5] = table; js[6] = targetPath;
    (void)thiz;
    for (i = 0; i < 7; i++) {
        s[i] = js[i] ? (*env)->GetStringUTFChars(env, js[i], NULL) : NULL;
        if (!s[i] && (js[i] || i == 0 || i > 2)) ok = 0;
    }
    if (ok) rc = table_recovery(s[0], s[1] ? s[1] : "", s[2] ? s[2] : "", s[3], s[4], s[5], s[6]);
    for (i = 0; i < 7; i++) if (s[i]) (*env)->ReleaseStringUTFChars(env, js[i], s[i]);
    return rc;
}
