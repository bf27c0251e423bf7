/*
 * Stand-in for the SQL engine's native libraries (libdhserver.so, libmisql.so, libmkschema.so) behind
 * the classes of 002_sp (package com.galletro.sql.sp). The engine itself is a whole host program that
 * can't be had; this plain replacement does only what those classes call through JNI:
 *  - log / err of each class: err writes to stderr, log to stdout while LogMsg.logEnabled is true;
 *  - the C-side parameter areas behind the handles given to JavaBaseSP.dhSPdriver / dhTPdriver
 *    (SQLDA.fromC / toC / updateC) and the result cursor filled by DhSQLResultSet.add_to;
 *  - JavaSQL's statement natives, run on a PostgreSQL server through libpq: '?' markers become
 *    parameters bound from the SQLDA; a failure throws DhSQLException -20000 with the server's message;
 *  - DhSQLThread.callNatThrMain and callEngine of the three launchers:
 *      dhserver [-db <database>] -sp <class file> [-out <n>] [<value> ...]
 *      dhserver [-db <database>] -tp <class file> [-old] [<value> ...] -new [<value> ...]
 *      misql [-db <database>]          mkschema [-db <database>]
 *    A value is <type>:<text>, or <type> alone for NULL, with a type name of types[] below (binary
 *    in hex). The class is loaded from the file under its base name. Without -db the server's
 *    defaults (PGHOST, PGPORT, PGUSER, PGDATABASE) apply. dhserver prints "out <i>: <value>" (or
 *    "new <i>: <value>"), "row <r>: <value> | ..." and "status <n>": the driver's return code, -1
 *    when the class can't be loaded or the driver throws, 2 for bad arguments.
 * One source serves all three libraries.
 */
#include <jni.h>
#include <libpq-fe.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define P(x)	"com/galletro/sql/sp/" x
#define SQLERR	-20000
#define NSLOT	64
#define F(n)	JNIEXPORT void JNICALL Java_com_galletro_sql_sp_##n

typedef struct { int type, len; char *s; } val;		/* s == NULL: SQL NULL */
typedef struct { int n; val *v; } area;
typedef struct { int n; area *rows; } cursor;
typedef struct {					/* one procedure or trigger call */
	int trig, ncode;
	char *db, *name, *code;
	area a[3];					/* input or old row, new row, output */
	cursor cur;
} engine;
typedef struct {					/* behind JavaSQL.ssmHdl */
	PGconn *conn;
	char *sql, name[16];
	int nparam, dynamic, row, *outcol;
	PGresult *res;
} stmt;

static const struct { const char *name; int type; } types[] = {
	{"int", 4}, {"smallint", 5}, {"tinyint", -6}, {"bigint", -8}, {"real", 7}, {"float", 8},
	{"numeric", 2}, {"char", 1}, {"varchar", 12}, {"date", 91}, {"time", 92}, {"timestamp", 93},
	{"bit", -7}, {"binary", -2}, {"varbinary", -3}
};
static __thread PGconn *conn;		/* connection of the calling thread */
static __thread const char *tdb;	/* its database, NULL for the defaults */
static engine *slots[NSLOT];		/* thread main arguments handed to DhSQLThread */

static int isbin(int t) { return t == -2 || t == -3 || t == -4; }

static void say(JNIEnv *e, jstring m, int error)
{
	jclass c = (*e)->FindClass(e, P("LogMsg"));
	const char *s;

	if (!error && !(*e)->GetStaticBooleanField(e, c, (*e)->GetStaticFieldID(e, c, "logEnabled", "Z")))
		return;
	s = m ? (*e)->GetStringUTFChars(e, m, NULL) : "null";
	fprintf(error ? stderr : stdout, "%s\n", s);
	fflush(error ? stderr : stdout);
	if (m)
		(*e)->ReleaseStringUTFChars(e, m, s);
}

#define LOGERR(C) \
	F(C##_log)(JNIEnv *e, jobject o, jstring m) { say(e, m, 0); } \
	F(C##_err)(JNIEnv *e, jobject o, jstring m) { say(e, m, 1); }
LOGERR(JavaSQL) LOGERR(SQLDA) LOGERR(DhSQLResultSet) LOGERR(JavaSPloader) LOGERR(DhSQLThread)
LOGERR(DhSQLException) LOGERR(DDMJavaCache)

static void throwsql(JNIEnv *e, int n, const char *msg)
{
	jclass c = (*e)->FindClass(e, P("DhSQLException"));
	jobject x = (*e)->NewObject(e, c, (*e)->GetMethodID(e, c, "<init>", "(ILjava/lang/String;)V"),
		n, (*e)->NewStringUTF(e, msg));

	if (x)
		(*e)->Throw(e, x);
}

/* the Java object for type code t from text s (raw bytes for the binary types) */
static jobject make_obj(JNIEnv *e, int t, const char *s, int len)
{
	static const struct { int t; const char *c; } conv[] = {
		{4, "java/lang/Integer"}, {5, "java/lang/Integer"}, {-6, "java/lang/Integer"},
		{-8, "java/lang/Long"}, {-5, "java/lang/Long"}, {7, "java/lang/Float"},
		{8, "java/lang/Double"}, {91, "java/sql/Date"}, {92, "java/sql/Time"}, {93, "java/sql/Timestamp"}
	};
	char sig[64], buf[9];
	jclass c;
	jbyteArray b;
	size_t i;

	if (isbin(t)) {
		b = (*e)->NewByteArray(e, len);
		(*e)->SetByteArrayRegion(e, b, 0, len, (const jbyte *)s);
		return b;
	}
	if (t == -7) {
		c = (*e)->FindClass(e, "java/lang/Boolean");
		return (*e)->CallStaticObjectMethod(e, c, (*e)->GetStaticMethodID(e, c, "valueOf",
			"(Z)Ljava/lang/Boolean;"), *s && strchr("tTyY1", *s));
	}
	if (t == 2) {
		c = (*e)->FindClass(e, "java/math/BigDecimal");
		return (*e)->NewObject(e, c, (*e)->GetMethodID(e, c, "<init>", "(Ljava/lang/String;)V"),
			(*e)->NewStringUTF(e, s));
	}
	if (t == 92 && strlen(s) > 8) {		/* Time.valueOf takes no fraction */
		memcpy(buf, s, 8);
		buf[8] = 0;
		s = buf;
	}
	for (i = 0; i < sizeof conv / sizeof *conv; i++)
		if (conv[i].t == t) {
			c = (*e)->FindClass(e, conv[i].c);
			sprintf(sig, "(Ljava/lang/String;)L%s;", conv[i].c);
			return (*e)->CallStaticObjectMethod(e, c, (*e)->GetStaticMethodID(e, c, "valueOf", sig),
				(*e)->NewStringUTF(e, s));
		}
	return (*e)->NewStringUTF(e, s);
}

/* element i of SQLDA's array field f (ivarptrs, hosttype: int; param_type: short) */
static jint da_get(JNIEnv *e, jobject da, const char *f, int i)
{
	int sh = !strcmp(f, "param_type");
	jclass c = (*e)->GetObjectClass(e, da);
	jobject a = (*e)->GetObjectField(e, da, (*e)->GetFieldID(e, c, f, sh ? "[S" : "[I"));
	jshort s = 0;
	jint v = 0;

	if (sh)
		(*e)->GetShortArrayRegion(e, a, i, 1, &s);
	else
		(*e)->GetIntArrayRegion(e, a, i, 1, &v);
	(*e)->DeleteLocalRef(e, a);
	(*e)->DeleteLocalRef(e, c);
	return sh ? s : v;
}

static int nvars(JNIEnv *e, jobject da)
{
	return da ? (*e)->GetIntField(e, da, (*e)->GetFieldID(e, (*e)->GetObjectClass(e, da), "nVars", "I")) : 0;
}

/* reads slot i of the SQLDA through its get_*_value accessor for type t; -1 on a Java exception */
static int slot_text(JNIEnv *e, jobject da, int i, int t, val *v)
{
	static const struct { int t; const char *m; } get[] = {
		{2, "get_numeric_value"}, {-8, "get_bigint_value"}, {-5, "get_bigint_value"},
		{91, "get_date_value"}, {92, "get_time_value"}, {93, "get_ts_value"},
		{-2, "get_binary_value"}, {-3, "get_binary_value"}, {-4, "get_binary_value"}
	};
	jclass c = (*e)->GetObjectClass(e, da);
	const char *m = "get_string_value", *s;
	char buf[64];
	jobject o;
	size_t k;

	v->type = t;
	v->s = NULL;
	v->len = 0;
	if (da_get(e, da, "ivarptrs", i) == -1)
		return 0;
	if (t == 4 || t == 5 || t == -6)
		sprintf(buf, "%d", (*e)->CallIntMethod(e, da, (*e)->GetMethodID(e, c, "get_int_value", "(S)I"), (jshort)i));
	else if (t == 7)
		sprintf(buf, "%.7g", (*e)->CallFloatMethod(e, da, (*e)->GetMethodID(e, c, "get_float_value", "(S)F"), (jshort)i));
	else if (t == 8)
		sprintf(buf, "%.15g", (*e)->CallDoubleMethod(e, da, (*e)->GetMethodID(e, c, "get_double_value", "(S)D"), (jshort)i));
	else if (t == -7)
		strcpy(buf, (*e)->CallBooleanMethod(e, da, (*e)->GetMethodID(e, c, "get_boolean_value", "(S)Z"), (jshort)i) ? "true" : "false");
	else {
		for (k = 0; k < sizeof get / sizeof *get; k++)
			if (get[k].t == t)
				m = get[k].m;
		o = (*e)->CallObjectMethod(e, da, (*e)->GetMethodID(e, c, m, "(S)Ljava/lang/Object;"), (jshort)i);
		if ((*e)->ExceptionCheck(e))
			return -1;
		if (isbin(t)) {
			if (!(*e)->IsInstanceOf(e, o, (*e)->FindClass(e, "[B")))
				return (*e)->ThrowNew(e, (*e)->FindClass(e, "java/lang/ClassCastException"), "not a byte[]"), -1;
			v->len = (*e)->GetArrayLength(e, o);
			v->s = malloc(v->len + 1);
			(*e)->GetByteArrayRegion(e, o, 0, v->len, (jbyte *)v->s);
			return 0;
		}
		o = (*e)->CallObjectMethod(e, o, (*e)->GetMethodID(e, (*e)->FindClass(e, "java/lang/Object"),
			"toString", "()Ljava/lang/String;"));
		if ((*e)->ExceptionCheck(e))
			return -1;
		s = (*e)->GetStringUTFChars(e, o, NULL);
		v->s = strdup(s);
		(*e)->ReleaseStringUTFChars(e, o, s);
		v->len = strlen(v->s);
		return 0;
	}
	if ((*e)->ExceptionCheck(e))
		return -1;
	v->s = strdup(buf);
	v->len = strlen(buf);
	return 0;
}

static int da_text(JNIEnv *e, jobject da, int i, int t, val *v)
{
	int r;

	(*e)->PushLocalFrame(e, 16);
	r = slot_text(e, da, i, t, v);
	(*e)->PopLocalFrame(e, NULL);
	return r;
}

/* stores o in slot i of the SQLDA (setParam) and gives the slot host type t */
static void put(JNIEnv *e, jobject da, int i, int t, jobject o)
{
	jclass c;

	if ((*e)->ExceptionCheck(e))
		return;
	c = (*e)->GetObjectClass(e, da);
	(*e)->CallVoidMethod(e, da, (*e)->GetMethodID(e, c, "setParam", "(ILjava/lang/Object;)V"), i + 1, o);
	if (!(*e)->ExceptionCheck(e))
		(*e)->SetIntArrayRegion(e, (*e)->GetObjectField(e, da, (*e)->GetFieldID(e, c, "hosttype", "[I")), i, 1, &t);
}

F(SQLDA_fromC)(JNIEnv *e, jobject da, jlong h, jintArray iv, jintArray len, jintArray prec,
	jshortArray sc, jintArray ht, jshortArray pt)
{
	area *a = (area *)(intptr_t)h;
	int i;

	for (i = 0; i < a->n && !(*e)->ExceptionCheck(e); i++) {
		(*e)->PushLocalFrame(e, 16);
		(*e)->SetIntArrayRegion(e, len, i, 1, &a->v[i].len);
		put(e, da, i, a->v[i].type, a->v[i].s ? make_obj(e, a->v[i].type, a->v[i].s, a->v[i].len) : NULL);
		(*e)->PopLocalFrame(e, NULL);
	}
}

/* copies the SQLDA's values to the area: by the SQLDA's host types, or keeping the area's own */
static void back(JNIEnv *e, jobject da, jlong h, int byda)
{
	area *a = (area *)(intptr_t)h;
	val v;
	int i;

	for (i = 0; i < a->n; i++) {
		if (da_text(e, da, i, byda ? da_get(e, da, "hosttype", i) : a->v[i].type, &v))
			return;
		free(a->v[i].s);
		a->v[i] = v;
	}
}

F(SQLDA_toC)(JNIEnv *e, jobject da, jlong h, jintArray iv, jintArray len, jintArray prec,
	jshortArray sc, jintArray ht, jshortArray pt)
{
	back(e, da, h, 1);
}

F(SQLDA_updateC)(JNIEnv *e, jobject da, jlong h, jintArray iv, jintArray len, jintArray prec,
	jshortArray sc, jintArray ht, jshortArray pt)
{
	back(e, da, h, 0);
}

F(DhSQLResultSet_add_1to)(JNIEnv *e, jobject o, jlong h, jobject da)
{
	cursor *c = (cursor *)(intptr_t)h;
	area *r;
	int i;

	if (!c) {
		throwsql(e, SQLERR, "no result cursor");
		return;
	}
	c->rows = realloc(c->rows, ++c->n * sizeof(area));
	r = &c->rows[c->n - 1];
	r->n = nvars(e, da);
	r->v = calloc(r->n + 1, sizeof(val));
	for (i = 0; i < r->n; i++)
		if (da_text(e, da, i, da_get(e, da, "hosttype", i), &r->v[i]))
			return;
}

/* ---- JavaSQL: statements on the PostgreSQL server ---- */

static PGconn *connect_db(const char *db)
{
	const char *k[] = {"dbname", NULL}, *v[] = {db, NULL};

	return PQconnectdbParams(k, v, 1);
}

static PGconn *dbconn(JNIEnv *e)
{
	if (!conn && PQstatus(conn = connect_db(tdb)) != CONNECTION_OK) {
		throwsql(e, SQLERR, PQerrorMessage(conn));
		PQfinish(conn);
		conn = NULL;
	}
	return conn;
}

/* the result r when it succeeded, else NULL with the server's message thrown */
static PGresult *check(JNIEnv *e, PGresult *r)
{
	const char *m = PQresultErrorField(r, PG_DIAG_MESSAGE_PRIMARY);

	if (PQresultStatus(r) == PGRES_COMMAND_OK || PQresultStatus(r) == PGRES_TUPLES_OK)
		return r;
	throwsql(e, SQLERR, m ? m : PQresultErrorMessage(r));
	PQclear(r);
	return NULL;
}

static stmt *S(jlong h) { return (stmt *)(intptr_t)h; }

JNIEXPORT void JNICALL Java_com_galletro_sql_sp_JavaSQL_setSsmHdl(JNIEnv *e, jobject o)
{
	stmt *st;

	if (!dbconn(e))
		return;
	st = calloc(1, sizeof *st);
	st->conn = conn;
	st->row = -1;
	(*e)->SetLongField(e, o, (*e)->GetFieldID(e, (*e)->GetObjectClass(e, o), "ssmHdl", "J"), (jlong)(intptr_t)st);
}

F(JavaSQL_setStatement)(JNIEnv *e, jobject o, jstring sql, jlong h)
{
	stmt *st = S(h);
	const char *s = (*e)->GetStringUTFChars(e, sql, NULL), *p;
	char *d, q = 0;

	free(st->sql);
	d = st->sql = malloc(strlen(s) * 6 + 1);
	st->nparam = 0;
	for (p = s; *p; p++) {			/* '?' outside quotes becomes $n */
		if (q)
			q = *p == q ? 0 : q;
		else if (*p == '\'' || *p == '"')
			q = *p;
		else if (*p == '?') {
			d += sprintf(d, "$%d", ++st->nparam);
			continue;
		}
		*d++ = *p;
	}
	*d = 0;
	(*e)->ReleaseStringUTFChars(e, sql, s);
}

F(JavaSQL_setDynamic)(JNIEnv *e, jobject o, jboolean scroll, jlong h)
{
	S(h)->dynamic = scroll;
}

/* a dynamic statement runs as it is; the others are prepared on the server */
F(JavaSQL_prepare)(JNIEnv *e, jobject o, jlong h)
{
	static int seq;
	stmt *st = S(h);

	if (st->dynamic)
		return;
	sprintf(st->name, "js%d", __sync_add_and_fetch(&seq, 1));
	PQclear(check(e, PQprepare(st->conn, st->name, st->sql, 0, NULL)));
}

/* binds the first cnt values of the SQLDA (the rest NULL) and runs the statement */
static void run(JNIEnv *e, stmt *st, jobject da, int cnt)
{
	int i, k = 0, n = st->nparam, *len = calloc(n + 1, sizeof(int)), *fmt = calloc(n + 1, sizeof(int));
	const char **vals = calloc(n + 1, sizeof(char *));
	val *v = calloc(n + 1, sizeof(val));
	int pt;

	PQclear(st->res);
	st->res = NULL;
	st->row = -1;
	free(st->outcol);
	st->outcol = calloc(n + 1, sizeof(int));
	for (i = 0; i < n; i++) {
		st->outcol[i] = -1;
		if (i < cnt) {
			if (da_text(e, da, i, da_get(e, da, "hosttype", i), &v[i]))
				goto out;
			pt = da_get(e, da, "param_type", i);
			if (pt == 2 || pt == 4)		/* INOUT, OUT: a column of the returned row */
				st->outcol[i] = k++;
		}
		vals[i] = v[i].s;
		len[i] = v[i].len;
		fmt[i] = isbin(v[i].type);
	}
	st->res = check(e, st->name[0] ? PQexecPrepared(st->conn, st->name, n, vals, len, fmt, 0)
		: PQexecParams(st->conn, st->sql, n, NULL, vals, len, fmt, 0));
out:
	for (i = 0; i < n; i++)
		free(v[i].s);
	free(v);
	free(vals);
	free(len);
	free(fmt);
}

F(JavaSQL_paramExecute)(JNIEnv *e, jobject o, jlong h, jobject da)
{
	run(e, S(h), da, nvars(e, da));
}

F(JavaSQL_paramOpen)(JNIEnv *e, jobject o, jlong h, jobject da, jint oldcount)
{
	run(e, S(h), da, oldcount);
}

static int fetch(JNIEnv *e, stmt *st)
{
	if (PQresultStatus(st->res) != PGRES_TUPLES_OK)
		return throwsql(e, SQLERR, "cursor is not open"), -1;
	if (st->row < PQntuples(st->res))
		st->row++;
	return 0;
}

F(JavaSQL_fetch)(JNIEnv *e, jobject o, jlong h)
{
	fetch(e, S(h));
}

/* 0 when the result holds this row and column, else -1 with DhSQLException thrown */
static int at(JNIEnv *e, stmt *st, int row, int col)
{
	if (st->res && row >= 0 && row < PQntuples(st->res) && col >= 0 && col < PQnfields(st->res))
		return 0;
	throwsql(e, SQLERR, "no such row or column");
	return -1;
}

static jobject cell(JNIEnv *e, stmt *st, int row, int col, int t)
{
	unsigned char *b;
	size_t n;
	jobject o;

	if (at(e, st, row, col) || PQgetisnull(st->res, row, col))
		return NULL;
	if (!isbin(t))
		return make_obj(e, t, PQgetvalue(st->res, row, col), PQgetlength(st->res, row, col));
	b = PQunescapeBytea((unsigned char *)PQgetvalue(st->res, row, col), &n);
	o = make_obj(e, t, (char *)b, n);
	PQfreemem(b);
	return o;
}

/* fetches the next row into the SQLDA, each column by the slot's host type (VARCHAR when unset) */
F(JavaSQL_paramFetch)(JNIEnv *e, jobject o, jlong h, jobject da)
{
	stmt *st = S(h);
	int i, t, nv = nvars(e, da);

	if (fetch(e, st) || st->row >= PQntuples(st->res))
		return;
	for (i = 0; i < PQnfields(st->res) && !(*e)->ExceptionCheck(e); i++) {
		(*e)->PushLocalFrame(e, 16);
		t = i < nv ? da_get(e, da, "hosttype", i) : 0;
		put(e, da, i, t ? t : 12, cell(e, st, st->row, i, t ? t : 12));
		(*e)->PopLocalFrame(e, NULL);
	}
}

JNIEXPORT jobject JNICALL Java_com_galletro_sql_sp_JavaSQL_getNatValue(JNIEnv *e, jobject o, jlong h, jint ordinal, jint type)
{
	return cell(e, S(h), S(h)->row, ordinal - 1, type);
}

/* an OUT or INOUT parameter: its column in the row the statement returned */
JNIEXPORT jobject JNICALL Java_com_galletro_sql_sp_JavaSQL_getNatParam(JNIEnv *e, jobject o, jint ordinal, jint type, jlong h)
{
	stmt *st = S(h);

	return cell(e, st, 0, st->outcol && ordinal > 0 && ordinal <= st->nparam ? st->outcol[ordinal - 1] : -1, type);
}

JNIEXPORT jboolean JNICALL Java_com_galletro_sql_sp_JavaSQL_hasResultSet(JNIEnv *e, jobject o, jlong h)
{
	stmt *st = S(h);

	return st->res && st->row >= 0 && st->row < PQntuples(st->res);
}

JNIEXPORT jboolean JNICALL Java_com_galletro_sql_sp_JavaSQL_wasNULL(JNIEnv *e, jobject o, jlong h, jboolean open, jint ordinal)
{
	stmt *st = S(h);

	return !at(e, st, st->row, ordinal - 1) && PQgetisnull(st->res, st->row, ordinal - 1);
}

JNIEXPORT jint JNICALL Java_com_galletro_sql_sp_JavaSQL_rowCount(JNIEnv *e, jobject o, jlong h)
{
	stmt *st = S(h);

	if (!st->res)
		return 0;
	return PQresultStatus(st->res) == PGRES_TUPLES_OK ? PQntuples(st->res) : atoi(PQcmdTuples(st->res));
}

F(JavaSQL_close)(JNIEnv *e, jobject o, jlong h, jboolean open)
{
	PQclear(S(h)->res);
	S(h)->res = NULL;
	S(h)->row = -1;
}

/* may run on the finalizer thread: frees the handle only (a prepared statement ends with its session) */
F(JavaSQL_destroy)(JNIEnv *e, jobject o, jlong h)
{
	PQclear(S(h)->res);
	free(S(h)->sql);
	free(S(h)->outcol);
	free(S(h));
}

/* ---- the engine: a procedure or trigger call, and the launchers ---- */

static char *jarg(JNIEnv *e, jobjectArray a, int i)
{
	jstring s = (*e)->GetObjectArrayElement(e, a, i);
	const char *c;
	char *r;

	if (!s)
		return strdup("");
	c = (*e)->GetStringUTFChars(e, s, NULL);
	r = strdup(c);
	(*e)->ReleaseStringUTFChars(e, s, c);
	return r;
}

/* appends a value given as <type>:<text> or <type>; -1 for an unknown type */
static int addval(area *a, const char *s)
{
	const char *c = strchr(s, ':');
	size_t n = c ? (size_t)(c - s) : strlen(s), k;
	unsigned int b;
	val *v;

	for (k = 0; k < sizeof types / sizeof *types && (strlen(types[k].name) != n || strncmp(types[k].name, s, n)); k++)
		;
	if (k == sizeof types / sizeof *types)
		return -1;
	a->v = realloc(a->v, ++a->n * sizeof(val));
	v = &a->v[a->n - 1];
	v->type = types[k].type;
	v->s = c ? strdup(c + 1) : NULL;
	v->len = c ? strlen(v->s) : 0;
	if (c && isbin(v->type))
		for (v->len = 0; sscanf(v->s + 2 * v->len, "%2x", &b) == 1; v->len++)
			v->s[v->len] = b;
	return 0;
}

static void pval(val *v)
{
	int i;

	if (!v->s)
		fputs("NULL", stdout);
	else if (isbin(v->type))
		for (i = 0; i < v->len; i++)
			printf("%02x", (unsigned char)v->s[i]);
	else
		fputs(v->s, stdout);
}

static void drop(area *a)
{
	int i;

	for (i = 0; i < a->n; i++)
		free(a->v[i].s);
	free(a->v);
}

static jlong H(area *a) { return a->n ? (jlong)(intptr_t)a : 0; }

/* the thread main run by DhSQLThread: loads the class, calls the driver, prints what came back */
JNIEXPORT jint JNICALL Java_com_galletro_sql_sp_DhSQLThread_callNatThrMain(JNIEnv *e, jobject th, jint h, jint arg)
{
	engine *g = h == 1 && arg >= 0 && arg < NSLOT ? slots[arg] : NULL;
	jclass lc = (*e)->FindClass(e, P("JavaSPloader")), bc = (*e)->FindClass(e, P("JavaBaseSP"));
	jobject ld, cls, sp;
	jbyteArray b;
	jint rc = -1;
	int i, j;

	if (!g)
		return -1;
	tdb = g->db;
	ld = (*e)->NewObject(e, lc, (*e)->GetMethodID(e, lc, "<init>", "()V"));
	b = (*e)->NewByteArray(e, g->ncode);
	(*e)->SetByteArrayRegion(e, b, 0, g->ncode, (jbyte *)g->code);
	cls = (*e)->CallObjectMethod(e, ld, (*e)->GetMethodID(e, lc, "getSPclass",
		"([BLjava/lang/String;)Ljava/lang/Object;"), b, (*e)->NewStringUTF(e, g->name));
	sp = cls && !(*e)->ExceptionCheck(e) ? (*e)->CallObjectMethod(e, ld, (*e)->GetMethodID(e, lc, "newSPObject",
		"(Ljava/lang/Class;)Ljava/lang/Object;"), cls) : NULL;
	if ((*e)->ExceptionCheck(e))
		(*e)->ExceptionDescribe(e);
	if (!sp || !(*e)->IsInstanceOf(e, sp, bc))
		fprintf(stderr, "cannot load procedure class %s\n", g->name);
	else if (g->trig)
		rc = (*e)->CallIntMethod(e, sp, (*e)->GetMethodID(e, bc, "dhTPdriver", "(JIJI)I"),
			H(&g->a[0]), g->a[0].n, H(&g->a[1]), g->a[1].n);
	else
		rc = (*e)->CallIntMethod(e, sp, (*e)->GetMethodID(e, bc, "dhSPdriver", "(JIJIJ)I"),
			H(&g->a[0]), g->a[0].n, H(&g->a[2]), g->a[2].n, (jlong)(intptr_t)&g->cur);
	if ((*e)->ExceptionCheck(e)) {		/* reported by the driver */
		(*e)->ExceptionClear(e);
		rc = -1;
	} else if (sp) {
		for (i = 0; i < g->a[g->trig ? 1 : 2].n; i++) {
			printf("%s %d: ", g->trig ? "new" : "out", i + 1);
			pval(&g->a[g->trig ? 1 : 2].v[i]);
			putchar('\n');
		}
		for (i = 0; i < g->cur.n; i++) {
			printf("row %d:", i + 1);
			for (j = 0; j < g->cur.rows[i].n; j++) {
				fputs(j ? " | " : " ", stdout);
				pval(&g->cur.rows[i].v[j]);
			}
			putchar('\n');
		}
	}
	fflush(stdout);
	PQfinish(conn);
	conn = NULL;
	tdb = NULL;
	return rc;
}

JNIEXPORT jint JNICALL Java_com_galletro_sql_sp_dhserver_callEngine(JNIEnv *e, jclass k, jobjectArray args, jint n)
{
	engine *g = calloc(1, sizeof *g);
	char **v = calloc(n + 1, sizeof(char *)), *file = NULL, *p;
	int i, t = 0, slot = NSLOT, rc = 2;
	jclass c = (*e)->FindClass(e, P("DhSQLThread"));
	jobject th;
	FILE *f = NULL;

	for (i = 0; i < n; i++)
		v[i] = jarg(e, args, i);
	for (i = 0; i < n; i++)
		if (!strcmp(v[i], "-db") && i + 1 < n)
			g->db = v[++i];
		else if ((!strcmp(v[i], "-sp") || !strcmp(v[i], "-tp")) && i + 1 < n) {
			g->trig = v[i][1] == 't';
			file = v[++i];
		} else if (!strcmp(v[i], "-out") && i + 1 < n) {
			g->a[2].n = atoi(v[++i]);
			g->a[2].v = calloc(g->a[2].n + 1, sizeof(val));
		} else if (!strcmp(v[i], "-old") || !strcmp(v[i], "-new"))
			t = v[i][1] == 'n';
		else if (addval(&g->a[t], v[i]))
			break;
	if (i < n || !file) {
		fprintf(stderr, "usage: dhserver [-db <database>] -sp <class file> [-out <n>] [<value> ...]\n"
			"       dhserver [-db <database>] -tp <class file> [-old] [<value> ...] -new [<value> ...]\n"
			"       value: <type>:<text> or <type> (NULL)\n");
		goto out;
	}
	if (!(f = fopen(file, "rb"))) {
		fprintf(stderr, "cannot read %s\n", file);
		goto out;
	}
	fseek(f, 0, SEEK_END);
	g->ncode = ftell(f);
	rewind(f);
	g->code = malloc(g->ncode + 1);
	g->ncode = fread(g->code, 1, g->ncode, f);
	p = strrchr(file, '/');
	g->name = strdup(p ? p + 1 : file);
	if ((p = strstr(g->name, ".class")))
		*p = 0;
	for (slot = 0; slot < NSLOT && !__sync_bool_compare_and_swap(&slots[slot], NULL, g); slot++)
		;
	th = slot < NSLOT ? (*e)->NewObject(e, c, (*e)->GetMethodID(e, c, "<init>", "(II)V"), 1, slot) : NULL;
	if (th)
		(*e)->CallVoidMethod(e, th, (*e)->GetMethodID(e, c, "join", "()V"));
	rc = th && !(*e)->ExceptionCheck(e) ? (*e)->GetIntField(e, th, (*e)->GetFieldID(e, c, "retCode", "I")) : -1;
	if ((*e)->ExceptionCheck(e))
		(*e)->ExceptionDescribe(e);
	printf("status %d\n", rc);
	fflush(stdout);
out:
	if (f)
		fclose(f);
	if (slot < NSLOT)
		slots[slot] = NULL;
	for (i = 0; i < 3; i++)
		drop(&g->a[i]);
	for (i = 0; i < g->cur.n; i++)
		drop(&g->cur.rows[i]);
	free(g->cur.rows);
	free(g->code);
	free(g->name);
	free(g);
	for (i = 0; i < n; i++)
		free(v[i]);
	free(v);
	return rc;
}

/* misql and mkschema: connect to the database of -db (the defaults without it) and say so */
static jint launcher(JNIEnv *e, jobjectArray args, jint n)
{
	char *db = NULL, *a;
	PGconn *c;
	jint rc;
	int i;

	for (i = 0; i + 1 < n && !db; i++) {
		a = jarg(e, args, i);
		if (!strcmp(a, "-db"))
			db = jarg(e, args, i + 1);
		free(a);
	}
	c = connect_db(db);
	rc = PQstatus(c) == CONNECTION_OK ? 0 : 2;
	if (rc)
		printf("cannot connect to database %s: %s", db ? db : "(default)", PQerrorMessage(c));
	else
		printf("connected to database %s\n", PQdb(c));
	fflush(stdout);
	PQfinish(c);
	free(db);
	return rc;
}

JNIEXPORT jint JNICALL Java_com_galletro_sql_sp_misql_callEngine(JNIEnv *e, jclass k, jobjectArray args, jint n)
{
	return launcher(e, args, n);
}

JNIEXPORT jint JNICALL Java_com_galletro_sql_sp_mkschema_callEngine(JNIEnv *e, jclass k, jobjectArray args, jint n)
{
	return launcher(e, args, n);
}
