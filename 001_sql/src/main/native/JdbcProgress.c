/*
 * JdbcProgress.c: the JNI bridge of com.galletro.sql.jdbc.JdbcProgress over the unixODBC driver manager
 * (libJdbcProgress.so, linked with -lodbc). Each native does the ODBC call its name gives.
 *
 * Conventions (from the Java callers):
 *  - status[0] receives the ODBC return code as a byte (0, 1, -1, -2, 99 SQL_NEED_DATA, 100 SQL_NO_DATA);
 *    the getData natives set status[1] to 1 for a NULL value.
 *  - Handles travel as long; text travels as zero-terminated byte arrays in the connection's charSet, or
 *    as Java Strings for the UTF natives, which convert them from and to charSet themselves.
 *  - The environment is ODBC 3 (SQL_ATTR_ODBC_VERSION = SQL_OV_ODBC3). SQL_NO_DATA from execute, execDirect
 *    and paramData (a searched UPDATE or DELETE that touched no row) is reported as success.
 *  - Bound parameter buffers are allocated here, one block per parameter; lengths[0] receives the buffer's
 *    address and lengths[1] its size. A block is freed by ReleaseStoredBytes / ReleaseStoredChars(lengths[0],
 *    lengths[1]), by binding the same parameter again, or by freeStmt with SQL_DROP or SQL_RESET_PARAMS.
 *    Bound columns and the pointers of statement attributes are kept the same way (see bindcol,
 *    setStmtAttrPtr).
 *  - Parameter and column arrays hold the rows of the Java arrays, each row with its indicator: a negative
 *    one of the Java indicators (SQL_NULL_DATA, SQL_COLUMN_IGNORE, ...) as it is, else the value's.
 *  - OUT and INOUT values: after execute, execDirect or paramData has run the statement, the value is copied
 *    back into the value array that was bound (text zero-terminated, binary as bytes; empty text for NULL),
 *    and the ODBC length indicator (-1 for NULL) into the lenBuf array as a 4-byte big-endian int, which
 *    bufferToInt reads. The column of bindColDefault and the ints of setStmtAttrPtr come back after each fetch
 *    too.
 *  - getDataString returns the value's byte count with its zero byte (1 for an empty string, -1 for NULL);
 *    getDataBinary the bytes it put into the buffer (-1 for NULL). colAttributes / colAttributesString take
 *    the ODBC 2 SQL_COLUMN_* codes (SQLColAttributes, so the driver manager maps them) or SQL_DESC_* codes.
 *  - UTFerror returns the next diagnostic record of hStmt, else hDbc, else hEnv (record numbers are counted
 *    per handle and start again with each new call on the handle); status[0] is 100 when none is left.
 *
 * Natives: ReleaseStoredBytes, ReleaseStoredChars, UTFerror, allocEnv, allocConnect, allocStmt, freeEnv,
 * freeConnect, freeStmt, driverConnect, disconnect, execDirect, prepare, execute, numParams, paramData,
 * putData, bindInParameterString, bindInParameterInteger, bindInParameterDouble, bindInParameterFloat,
 * bindInParameterDate, bindInParameterTime, bindInParameterTimestamp, bindInParameterBinary,
 * bindInParameterNull, bindInParameterAtExec, bindOutParameterString, bindInOutParameter,
 * bindInOutParameterString, bindInOutParameterNull, bindInOutParameterTimeStamp, bindInOutParameterBinary,
 * fetch, fetchScroll, getDataString, getDataInteger, getDataDouble, getDataFloat, getDataBinary,
 * getDataStringDate, getDataStringTime, getDataStringTimestamp, numResultCols, colAttributes,
 * colAttributesString, rowCount, moreResults, cancel, setStmtOption, getStmtOption, setCursorName,
 * getCursorName, getInfo, getInfoShort, getInfoString, tables, columns, primaryKeys, foreignKeys, procedures,
 * procedureColumns, getTypeInfo, statistics, specialColumns, tablePrivileges, columnPrivileges, transact,
 * setConnectOption, setConnectOptionString, getConnectOption, getConnectOptionString, nativeSql, bufferToInt,
 * browseConnect, execUTFDirect, UTFPrepare, paramDataInBlock, describeParam, setStmtAttr, setStmtAttrPtr,
 * getStmtAttr, colUTFAttributesString, bindInParameterUTFString, bindInOutParameterUTFString,
 * bindInParameterIntegerArray, bindInParameterDoubleArray, bindInParameterFloatArray,
 * bindInParameterStringArray, bindInParameterBinaryArray, bindInParameterDateArray, bindInParameterTimeArray,
 * bindInParameterTimestampArray, bindInParameterAtExecArray, getUTFDataString, bindColString, bindColInteger,
 * bindColDouble, bindColFloat, bindColBinary, bindColDate, bindColTime, bindColTimestamp, bindColDefault,
 * bindColAtExec, setPos. (error has no caller and is left out.)
 *
 * Limits of Debian's PostgreSQL ODBC driver behind it: SQLBrowseConnect answers HYC00 "Function not
 * implemented"; SQLSetPos works on a cursor with SQL_CONCUR_ROWVER, which the driver makes static and reports
 * with 01S02 when the statement runs; SQLRowCount after a parameter array gives the last row's count.
 */
#include <jni.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sql.h>
#include <sqlext.h>

#define J(type, name, ...) JNIEXPORT type JNICALL \
	Java_com_galletro_sql_jdbc_JdbcProgress_##name(JNIEnv *env, jobject self, __VA_ARGS__)
#define H(h) ((SQLHANDLE)(intptr_t)(h))
#define LEN(a) ((*env)->GetArrayLength(env, a))
#define MIN(a, b) ((a) < (b) ? (a) : (b))
#define MAX(a, b) ((a) > (b) ? (a) : (b))
#define BIN(type) ((type) == SQL_BINARY || (type) == SQL_VARBINARY || (type) == SQL_LONGVARBINARY)

/* a bound buffer of kind 'P' (parameter ipar), 'C' (column ipar) or 'A' (the pointer of statement attribute
   ipar); val / len are the Java arrays that receive an OUT value and its indicator. width is the buffer length
   that ODBC gets (the row size of an array), pind the indicator (or the indicators of the rows) */
typedef struct Buf
{
	struct Buf *next;
	SQLHSTMT h;
	jobject val, len;
	SQLLEN size, width, ind, *pind;
	int kind, ipar, bin;
	SQLLEN data[];
} Buf;

/* the next diagnostic record to read of a handle */
typedef struct Diag
{
	struct Diag *next;
	SQLHANDLE h;
	SQLSMALLINT rec;
} Diag;

static pthread_mutex_t mx = PTHREAD_MUTEX_INITIALIZER;
static Buf *bufs;
static Diag *diags;

/* forgets the diagnostic record count of h: a new call on h has replaced its diagnostics */
static void reset(SQLHANDLE h)
{
	Diag **p, *d;

	pthread_mutex_lock(&mx);
	for (p = &diags; (d = *p); p = &d->next)
		if (d->h == h)
		{
			*p = d->next;
			free(d);
			break;
		}
	pthread_mutex_unlock(&mx);
}

/* status[0] = rc of a call on h */
static SQLRETURN st(JNIEnv *env, jbyteArray status, SQLHANDLE h, SQLRETURN rc)
{
	jbyte b = (jbyte)rc;

	reset(h);
	(*env)->SetByteArrayRegion(env, status, 0, 1, &b);
	return rc;
}

/* a zero-terminated copy of a byte array (NULL for NULL); the caller frees it */
static SQLCHAR *cs(JNIEnv *env, jbyteArray a)
{
	SQLCHAR *s;
	jsize n;

	if (!a)
		return NULL;
	n = LEN(a);
	s = calloc(n + 1, 1);
	(*env)->GetByteArrayRegion(env, a, 0, n, (jbyte *)s);
	return s;
}

/* a zeroed buffer as long as the output array a (plus a zero byte) */
static SQLCHAR *ob(JNIEnv *env, jbyteArray a)
{
	return calloc(LEN(a) + 1, 1);
}

/* copies the zero-terminated text s into the array a (as much as fits, with its zero) and frees s */
static void out(JNIEnv *env, jbyteArray a, SQLCHAR *s)
{
	jsize n = MIN((jsize)strlen((char *)s) + 1, LEN(a));

	(*env)->SetByteArrayRegion(env, a, 0, n, (jbyte *)s);
	free(s);
}

/* the connection's charSet, as a Java String (NULL for the platform's) */
static jstring charset(JNIEnv *env, jobject self)
{
	return (*env)->GetObjectField(env, self,
		(*env)->GetFieldID(env, (*env)->GetObjectClass(env, self), "charSet", "Ljava/lang/String;"));
}

/* the text of the object o (o.toString()) as bytes in charSet */
static jbyteArray enc(JNIEnv *env, jobject self, jobject o)
{
	jclass sc = (*env)->FindClass(env, "java/lang/String");
	jstring s = (*env)->CallObjectMethod(env, o,
		(*env)->GetMethodID(env, (*env)->GetObjectClass(env, o), "toString", "()Ljava/lang/String;"));
	jstring charSet = charset(env, self);
	jbyteArray a = charSet ? (*env)->CallObjectMethod(env, s,
		(*env)->GetMethodID(env, sc, "getBytes", "(Ljava/lang/String;)[B"), charSet) :
		(*env)->CallObjectMethod(env, s, (*env)->GetMethodID(env, sc, "getBytes", "()[B"));

	(*env)->DeleteLocalRef(env, s);
	return a;
}

/* the text of the Java object o in charSet, zero-terminated (NULL for NULL); the caller frees it */
static SQLCHAR *us(JNIEnv *env, jobject self, jobject o)
{
	return o ? cs(env, enc(env, self, o)) : NULL;
}

/* the n bytes at s as new String(bytes, charSet) */
static jstring dec(JNIEnv *env, jobject self, const void *s, jsize n)
{
	jclass sc = (*env)->FindClass(env, "java/lang/String");
	jstring charSet = charset(env, self);
	jbyteArray bytes = (*env)->NewByteArray(env, n);

	(*env)->SetByteArrayRegion(env, bytes, 0, n, (const jbyte *)s);
	if (!charSet)
		return (*env)->NewObject(env, sc, (*env)->GetMethodID(env, sc, "<init>", "([B)V"), bytes);
	return (*env)->NewObject(env, sc, (*env)->GetMethodID(env, sc, "<init>", "([BLjava/lang/String;)V"),
		bytes, charSet);
}

/* the catalog arguments: pairs of (byte array, is-null flag) as C strings */
static void args(JNIEnv *env, SQLCHAR **s, int n, ...)
{
	va_list ap;
	int i;

	va_start(ap, n);
	for (i = 0; i < n; i++)
	{
		jbyteArray a = va_arg(ap, jbyteArray);
		s[i] = va_arg(ap, int) ? NULL : cs(env, a);
	}
	va_end(ap);
}

static void freeargs(SQLCHAR **s, int n)
{
	while (n--)
		free(s[n]);
}

/*
 * Bound parameter buffers
 */
static void drop(JNIEnv *env, Buf *b)
{
	if (b->val)
		(*env)->DeleteGlobalRef(env, b->val);
	if (b->len)
		(*env)->DeleteGlobalRef(env, b->len);
	free(b);
}

/* frees the buffer at ptr, or else those of statement h (of one kind when kind is not 0, of number ipar only
   when ipar > 0) */
static void release(JNIEnv *env, SQLHSTMT h, int kind, int ipar, void *ptr)
{
	Buf **p, *b;

	pthread_mutex_lock(&mx);
	for (p = &bufs; (b = *p); )
		if (ptr ? (void *)b->data == ptr :
			b->h == h && (!kind || b->kind == kind) && (ipar <= 0 || b->ipar == ipar))
		{
			*p = b->next;
			drop(env, b);
		}
		else
			p = &b->next;
	pthread_mutex_unlock(&mx);
}

static Buf *mk(JNIEnv *env, SQLLEN size, jobject val, jobject len, int bin)
{
	Buf *b = calloc(1, sizeof(Buf) + size + 1);

	b->size = b->width = size;
	b->pind = &b->ind;
	b->bin = bin;
	b->val = val ? (*env)->NewGlobalRef(env, val) : NULL;
	b->len = len ? (*env)->NewGlobalRef(env, len) : NULL;
	return b;
}

/* a buffer of at least size bytes holding the array v: all of it when binary, else its text */
static Buf *mkin(JNIEnv *env, jbyteArray v, SQLLEN size, jbyteArray val, jbyteArray len, int bin)
{
	jsize n = LEN(v);
	Buf *b = mk(env, MAX(size, n), val, len, bin);

	(*env)->GetByteArrayRegion(env, v, 0, n, (jbyte *)b->data);
	b->ind = bin ? n : (SQLLEN)strlen((char *)b->data);
	return b;
}

/* a buffer of n rows of width bytes (column-wise), each with its indicator: the negative ones of ind
   (SQL_NULL_DATA, SQL_NTS, SQL_DATA_AT_EXEC, SQL_COLUMN_IGNORE, ...) as they are, def for the others */
static Buf *rows(JNIEnv *env, jsize n, SQLLEN width, jintArray ind, SQLLEN def, int bin)
{
	SQLLEN off = (n * width + 7) & ~(SQLLEN)7;
	Buf *b = mk(env, off + n * sizeof(SQLLEN), NULL, NULL, bin);
	jsize i, k = ind ? MIN(n, LEN(ind)) : 0;
	jint *p = k ? (*env)->GetIntArrayElements(env, ind, NULL) : NULL;

	b->width = width;
	b->pind = (SQLLEN *)((char *)b->data + off);
	for (i = 0; i < n; i++)
		b->pind[i] = i < k && p[i] < 0 ? p[i] : def;
	if (p)
		(*env)->ReleaseIntArrayElements(env, ind, p, JNI_ABORT);
	return b;
}

/* rows of the int, float or double array v (elements of w bytes) */
static Buf *prim(JNIEnv *env, jarray v, SQLLEN w, jintArray ind)
{
	jsize n = LEN(v);
	Buf *b = rows(env, n, w, ind, w, 1);
	void *p = (*env)->GetPrimitiveArrayCritical(env, v, NULL);

	memcpy(b->data, p, n * w);
	(*env)->ReleasePrimitiveArrayCritical(env, v, p, JNI_ABORT);
	return b;
}

/* element i of a: the byte array itself (bin), else its text in charSet */
static jbyteArray el(JNIEnv *env, jobject self, jobjectArray a, jsize i, int bin)
{
	jobject o = (*env)->GetObjectArrayElement(env, a, i);
	jbyteArray v = o && !bin ? enc(env, self, o) : o;

	if (v != o)
		(*env)->DeleteLocalRef(env, o);
	return v;
}

/* rows of the byte arrays (bin) or of the text (zero-terminated) of the objects of a, at least min bytes wide
   and as wide as the longest; a null element is NULL */
static Buf *objrows(JNIEnv *env, jobject self, jobjectArray a, SQLLEN min, jintArray ind, int bin)
{
	jsize n = LEN(a), i;
	SQLLEN width = MAX(min, 1);
	jbyteArray *v = calloc(n + 1, sizeof(jbyteArray));
	Buf *b;

	(*env)->EnsureLocalCapacity(env, n);
	for (i = 0; i < n; i++)
		if ((v[i] = el(env, self, a, i, bin)))
			width = MAX(width, LEN(v[i]) + !bin);
	b = rows(env, n, width, ind, bin ? 0 : SQL_NTS, bin);
	for (i = 0; i < n; i++)
		if (v[i])
		{
			(*env)->GetByteArrayRegion(env, v[i], 0, LEN(v[i]), (jbyte *)b->data + i * width);
			if (bin && b->pind[i] >= 0)
				b->pind[i] = LEN(v[i]);
			(*env)->DeleteLocalRef(env, v[i]);
		}
		else
			b->pind[i] = SQL_NULL_DATA;
	free(v);
	return b;
}

/* rows of SQL_C_TYPE_DATE, _TIME or _TIMESTAMP structs from the arrays of their fields f (year, month, day,
   hour, minute, second, nanos; NULL where the type has none) */
static Buf *dtrows(JNIEnv *env, int ctype, jintArray ind, jintArray *f)
{
	SQLLEN w = ctype == SQL_C_TYPE_DATE ? sizeof(SQL_DATE_STRUCT) :
		ctype == SQL_C_TYPE_TIME ? sizeof(SQL_TIME_STRUCT) : sizeof(SQL_TIMESTAMP_STRUCT);
	jsize n = LEN(f[0] ? f[0] : f[3]), i, k;
	Buf *b = rows(env, n, w, ind, w, 1);
	jint *a[7], v[7];

	for (k = 0; k < 7; k++)
		a[k] = f[k] ? (*env)->GetIntArrayElements(env, f[k], NULL) : NULL;
	for (i = 0; i < n; i++)
	{
		char *p = (char *)b->data + i * w;

		for (k = 0; k < 7; k++)
			v[k] = a[k] && i < LEN(f[k]) ? a[k][i] : 0;
		if (ctype == SQL_C_TYPE_DATE)
			*(SQL_DATE_STRUCT *)p = (SQL_DATE_STRUCT){ v[0], v[1], v[2] };
		else if (ctype == SQL_C_TYPE_TIME)
			*(SQL_TIME_STRUCT *)p = (SQL_TIME_STRUCT){ v[3], v[4], v[5] };
		else
			*(SQL_TIMESTAMP_STRUCT *)p = (SQL_TIMESTAMP_STRUCT){ v[0], v[1], v[2], v[3], v[4], v[5], v[6] };
	}
	for (k = 0; k < 7; k++)
		if (a[k])
			(*env)->ReleaseIntArrayElements(env, f[k], a[k], JNI_ABORT);
	return b;
}

/* after the call that bound b (rc): keeps b in place of the buffer of that kind and number before, and hands
   its address back; else frees it */
static void keep(JNIEnv *env, jlong h, int kind, int ipar, Buf *b, SQLRETURN rc, jbyteArray status,
	jlongArray lengths)
{
	if (SQL_SUCCEEDED(rc))
	{
		jlong l[2] = { (jlong)(intptr_t)b->data, b->size };

		release(env, H(h), kind, ipar, NULL);
		b->h = H(h);
		b->kind = kind;
		b->ipar = ipar;
		pthread_mutex_lock(&mx);
		b->next = bufs;
		bufs = b;
		pthread_mutex_unlock(&mx);
		if (lengths)
			(*env)->SetLongArrayRegion(env, lengths, 0, MIN(2, LEN(lengths)), l);
	}
	else
		drop(env, b);
	st(env, status, H(h), rc);
}

/* binds b (or the token ptr for data at execution) to parameter ipar and hands its address back */
static void bind(JNIEnv *env, jlong h, jint ipar, int io, int ctype, int sqltype, SQLULEN colsize,
	int scale, Buf *b, void *ptr, jbyteArray status, jlongArray lengths)
{
	keep(env, h, 'P', ipar, b, SQLBindParameter(H(h), ipar, io, ctype, sqltype, colsize, scale,
		ptr ? ptr : b->data, b->width, b->pind), status, lengths);
}

/* copies what the driver wrote into the buffers of statement h that have Java arrays: OUT and INOUT values,
   the column of bindColDefault, and the ints of setStmtAttrPtr */
static void back(JNIEnv *env, SQLHSTMT h)
{
	Buf *b;

	pthread_mutex_lock(&mx);
	for (b = bufs; b; b = b->next)
		if (b->h == h && b->val && b->kind == 'A')
		{
			jsize i;

			for (i = 0; i < b->size / b->width; i++)
			{
				jint v = b->width == sizeof(SQLUSMALLINT) ? ((SQLUSMALLINT *)b->data)[i] :
					((SQLLEN *)b->data)[i];

				(*env)->SetIntArrayRegion(env, b->val, i, 1, &v);
			}
		}
		else if (b->h == h && b->val)
		{
			jsize n = LEN(b->val), c;
			jbyte z = 0, be[4];

			if (b->bin)
				c = b->ind < 0 ? 0 : MIN(MIN(b->ind, b->size), n);
			else
				c = b->ind == SQL_NULL_DATA ? 0 : MIN((jsize)strlen((char *)b->data), n - 1);
			(*env)->SetByteArrayRegion(env, b->val, 0, c, (jbyte *)b->data);
			if (!b->bin && n > 0)
				(*env)->SetByteArrayRegion(env, b->val, c, 1, &z);
			if (b->len)
			{
				be[0] = (jbyte)(b->ind >> 24);
				be[1] = (jbyte)(b->ind >> 16);
				be[2] = (jbyte)(b->ind >> 8);
				be[3] = (jbyte)b->ind;
				(*env)->SetByteArrayRegion(env, b->len, 0, MIN(4, LEN(b->len)), be);
			}
		}
	pthread_mutex_unlock(&mx);
}

/* the end of a call that may run the statement */
static void ran(JNIEnv *env, jlong h, SQLRETURN rc, jbyteArray status)
{
	if (rc == SQL_NO_DATA)
		rc = SQL_SUCCESS;
	if (SQL_SUCCEEDED(rc))
		back(env, H(h));
	st(env, status, H(h), rc);
}

J(void, ReleaseStoredBytes, jlong ptr, jlong len)
{
	release(env, NULL, 0, 0, (void *)(intptr_t)ptr);
}

J(void, ReleaseStoredChars, jlong ptr, jlong len)
{
	release(env, NULL, 0, 0, (void *)(intptr_t)ptr);
}

/* the 4-byte big-endian int of a length buffer */
J(jint, bufferToInt, jbyteArray b)
{
	jbyte v[4] = { 0 };

	(*env)->GetByteArrayRegion(env, b, 0, MIN(4, LEN(b)), v);
	return (jint)((uint8_t)v[0] << 24 | (uint8_t)v[1] << 16 | (uint8_t)v[2] << 8 | (uint8_t)v[3]);
}

/*
 * Diagnostics
 */
J(jstring, UTFerror, jlong hEnv, jlong hDbc, jlong hStmt, jintArray nativeError, jbyteArray sqlState,
	jbyteArray message, jbyteArray status)
{
	SQLSMALLINT type = hStmt ? SQL_HANDLE_STMT : hDbc ? SQL_HANDLE_DBC : SQL_HANDLE_ENV;
	SQLHANDLE h = H(hStmt ? hStmt : hDbc ? hDbc : hEnv);
	SQLCHAR state[6] = "", msg[2048] = "";
	SQLINTEGER code = 0;
	SQLSMALLINT rec, ml;
	SQLRETURN rc = SQL_NO_DATA;
	jbyte none = SQL_NO_DATA;
	Diag *d;
	jsize n;

	pthread_mutex_lock(&mx);
	for (d = diags; d && d->h != h; d = d->next)
		;
	if (!d && (d = calloc(1, sizeof(Diag))))
	{
		d->h = h;
		d->next = diags;
		diags = d;
	}
	rec = d ? ++d->rec : 1;
	pthread_mutex_unlock(&mx);
	if (h)
		rc = SQLGetDiagRec(type, h, rec, state, &code, msg, sizeof(msg), &ml);
	if (!SQL_SUCCEEDED(rc))
	{
		reset(h);
		(*env)->SetByteArrayRegion(env, status, 0, 1, &none);
		return NULL;
	}
	(*env)->SetIntArrayRegion(env, nativeError, 0, 1, (jint *)&code);
	(*env)->SetByteArrayRegion(env, sqlState, 0, MIN(6, LEN(sqlState)), (jbyte *)state);
	n = (jsize)strlen((char *)msg);
	(*env)->SetByteArrayRegion(env, message, 0, MIN(n + 1, LEN(message)), (jbyte *)msg);
	none = 0;
	(*env)->SetByteArrayRegion(env, status, 0, 1, &none);
	return dec(env, self, msg, n);
}

/*
 * Handles and connections
 */
J(jlong, allocEnv, jbyteArray status)
{
	SQLHENV h = SQL_NULL_HENV;
	SQLRETURN rc = SQLAllocHandle(SQL_HANDLE_ENV, SQL_NULL_HANDLE, &h);

	if (SQL_SUCCEEDED(rc))
		rc = SQLSetEnvAttr(h, SQL_ATTR_ODBC_VERSION, (SQLPOINTER)SQL_OV_ODBC3, 0);
	st(env, status, h, rc);
	return (jlong)(intptr_t)h;
}

J(jlong, allocConnect, jlong hEnv, jbyteArray status)
{
	SQLHDBC h = SQL_NULL_HDBC;

	st(env, status, H(hEnv), SQLAllocHandle(SQL_HANDLE_DBC, H(hEnv), &h));
	return (jlong)(intptr_t)h;
}

J(jlong, allocStmt, jlong hDbc, jbyteArray status)
{
	SQLHSTMT h = SQL_NULL_HSTMT;

	st(env, status, H(hDbc), SQLAllocHandle(SQL_HANDLE_STMT, H(hDbc), &h));
	return (jlong)(intptr_t)h;
}

J(void, freeEnv, jlong h, jbyteArray status)
{
	st(env, status, H(h), SQLFreeHandle(SQL_HANDLE_ENV, H(h)));
}

J(void, freeConnect, jlong h, jbyteArray status)
{
	st(env, status, H(h), SQLFreeHandle(SQL_HANDLE_DBC, H(h)));
}

J(void, freeStmt, jlong h, jint option, jbyteArray status)
{
	SQLRETURN rc = option == SQL_DROP ? SQLFreeHandle(SQL_HANDLE_STMT, H(h)) : SQLFreeStmt(H(h), option);

	if (SQL_SUCCEEDED(rc) && (option == SQL_DROP || option == SQL_RESET_PARAMS || option == SQL_UNBIND))
		release(env, H(h), option == SQL_RESET_PARAMS ? 'P' : option == SQL_UNBIND ? 'C' : 0, 0, NULL);
	st(env, status, H(h), rc);
}

J(void, driverConnect, jlong h, jbyteArray connStr, jbyteArray status)
{
	SQLCHAR *s = cs(env, connStr), outStr[1024];
	SQLSMALLINT n;

	st(env, status, H(h), SQLDriverConnect(H(h), NULL, s, SQL_NTS, outStr, sizeof(outStr), &n,
		SQL_DRIVER_NOPROMPT));
	free(s);
}

/* the attributes still needed (SQL_NEED_DATA) or the completed connection string go into v */
J(void, browseConnect, jlong h, jbyteArray connStr, jbyteArray v, jbyteArray status)
{
	SQLCHAR *s = cs(env, connStr), *o = ob(env, v);
	SQLSMALLINT n;

	st(env, status, H(h), SQLBrowseConnect(H(h), s, SQL_NTS, o, LEN(v), &n));
	out(env, v, o);
	free(s);
}

J(void, disconnect, jlong h, jbyteArray status)
{
	st(env, status, H(h), SQLDisconnect(H(h)));
}

J(void, transact, jlong hEnv, jlong hDbc, jshort type, jbyteArray status)
{
	if (hDbc)
		st(env, status, H(hDbc), SQLEndTran(SQL_HANDLE_DBC, H(hDbc), type));
	else
		st(env, status, H(hEnv), SQLEndTran(SQL_HANDLE_ENV, H(hEnv), type));
}

J(void, setConnectOption, jlong h, jshort option, jint v, jbyteArray status)
{
	st(env, status, H(h), SQLSetConnectAttr(H(h), option, (SQLPOINTER)(intptr_t)v, 0));
}

J(void, setConnectOptionString, jlong h, jshort option, jbyteArray v, jbyteArray status)
{
	SQLCHAR *s = cs(env, v);

	st(env, status, H(h), SQLSetConnectAttr(H(h), option, s, SQL_NTS));
	free(s);
}

J(jint, getConnectOption, jlong h, jshort option, jbyteArray status)
{
	SQLULEN v = 0;

	st(env, status, H(h), SQLGetConnectAttr(H(h), option, &v, sizeof(v), NULL));
	return (jint)v;
}

J(void, getConnectOptionString, jlong h, jshort option, jbyteArray v, jbyteArray status)
{
	SQLCHAR *s = ob(env, v);
	SQLINTEGER n;

	st(env, status, H(h), SQLGetConnectAttr(H(h), option, s, LEN(v), &n));
	out(env, v, s);
}

J(jint, getInfo, jlong h, jshort type, jbyteArray status)
{
	SQLUINTEGER v = 0;

	st(env, status, H(h), SQLGetInfo(H(h), type, &v, sizeof(v), NULL));
	return (jint)v;
}

J(jint, getInfoShort, jlong h, jshort type, jbyteArray status)
{
	SQLUSMALLINT v = 0;

	st(env, status, H(h), SQLGetInfo(H(h), type, &v, sizeof(v), NULL));
	return v;
}

J(void, getInfoString, jlong h, jshort type, jbyteArray v, jbyteArray status)
{
	SQLCHAR *s = ob(env, v);
	SQLSMALLINT n;

	st(env, status, H(h), SQLGetInfo(H(h), type, s, LEN(v), &n));
	out(env, v, s);
}

J(void, nativeSql, jlong h, jbyteArray in, jbyteArray v, jbyteArray status)
{
	SQLCHAR *s = cs(env, in), *o = ob(env, v);
	SQLINTEGER n;

	st(env, status, H(h), SQLNativeSql(H(h), s, SQL_NTS, o, LEN(v), &n));
	out(env, v, o);
	free(s);
}

/*
 * Statements
 */
J(void, execDirect, jlong h, jbyteArray sql, jbyteArray status)
{
	SQLCHAR *s = cs(env, sql);

	ran(env, h, SQLExecDirect(H(h), s, SQL_NTS), status);
	free(s);
}

J(void, prepare, jlong h, jbyteArray sql, jbyteArray status)
{
	SQLCHAR *s = cs(env, sql);

	st(env, status, H(h), SQLPrepare(H(h), s, SQL_NTS));
	free(s);
}

J(void, execUTFDirect, jlong h, jstring sql, jbyteArray status)
{
	SQLCHAR *s = us(env, self, sql);

	ran(env, h, SQLExecDirect(H(h), s, SQL_NTS), status);
	free(s);
}

J(void, UTFPrepare, jlong h, jstring sql, jbyteArray status)
{
	SQLCHAR *s = us(env, self, sql);

	st(env, status, H(h), SQLPrepare(H(h), s, SQL_NTS));
	free(s);
}

J(void, execute, jlong h, jbyteArray status)
{
	ran(env, h, SQLExecute(H(h)), status);
}

/* the number of the parameter or column that needs data: the token bound by bindInParameterAtExec, else the
   number of the buffer that holds the token (the rows of bindInParameterAtExecArray, bindColAtExec) */
J(jint, paramData, jlong h, jbyteArray status)
{
	SQLPOINTER token = NULL;
	SQLRETURN rc = SQLParamData(H(h), &token);
	jint n = (jint)(intptr_t)token;
	Buf *b;

	if (rc == SQL_NEED_DATA)
		st(env, status, H(h), rc);
	else
		ran(env, h, rc, status);
	pthread_mutex_lock(&mx);
	for (b = bufs; b; b = b->next)
		if (b->h == H(h) && (char *)token >= (char *)b->data && (char *)token < (char *)b->data + b->size)
			n = b->ipar;
	pthread_mutex_unlock(&mx);
	return n;
}

/* the same while the rows of parameter arrays run: the driver asks for them row by row, in the order of the
   rows, so the caller knows the row */
J(jint, paramDataInBlock, jlong h, jint row, jbyteArray status)
{
	return Java_com_galletro_sql_jdbc_JdbcProgress_paramData(env, self, h, status);
}

J(void, putData, jlong h, jbyteArray v, jint len, jbyteArray status)
{
	jbyte *p = (*env)->GetByteArrayElements(env, v, NULL);

	st(env, status, H(h), SQLPutData(H(h), p, MIN(len, LEN(v))));
	(*env)->ReleaseByteArrayElements(env, v, p, JNI_ABORT);
}

J(jint, numParams, jlong h, jbyteArray status)
{
	SQLSMALLINT n = 0;

	st(env, status, H(h), SQLNumParams(H(h), &n));
	return n;
}

/* field 1: the SQL type, 2: the size, 3: the decimal digits, 4: the nullability of parameter ipar */
J(jint, describeParam, jlong h, jint ipar, jint field, jbyteArray status)
{
	SQLSMALLINT type = 0, scale = 0, nullable = 0;
	SQLULEN size = 0;

	st(env, status, H(h), SQLDescribeParam(H(h), ipar, &type, &size, &scale, &nullable));
	return field == 1 ? type : field == 2 ? (jint)size : field == 3 ? scale : nullable;
}

J(jint, numResultCols, jlong h, jbyteArray status)
{
	SQLSMALLINT n = 0;

	st(env, status, H(h), SQLNumResultCols(H(h), &n));
	return n;
}

J(jint, rowCount, jlong h, jbyteArray status)
{
	SQLLEN n = 0;

	st(env, status, H(h), SQLRowCount(H(h), &n));
	return (jint)n;
}

J(void, moreResults, jlong h, jbyteArray status)
{
	st(env, status, H(h), SQLMoreResults(H(h)));
}

J(void, cancel, jlong h, jbyteArray status)
{
	st(env, status, H(h), SQLCancel(H(h)));
}

J(void, fetch, jlong h, jbyteArray status)
{
	if (SQL_SUCCEEDED(st(env, status, H(h), SQLFetch(H(h)))))
		back(env, H(h));
}

J(void, fetchScroll, jlong h, jshort orientation, jint offset, jbyteArray status)
{
	if (SQL_SUCCEEDED(st(env, status, H(h), SQLFetchScroll(H(h), orientation, offset))))
		back(env, H(h));
}

J(void, setStmtOption, jlong h, jshort option, jint v, jbyteArray status)
{
	st(env, status, H(h), SQLSetStmtAttr(H(h), option, (SQLPOINTER)(intptr_t)v, 0));
}

J(jint, getStmtOption, jlong h, jshort option, jbyteArray status)
{
	SQLULEN v = 0;

	st(env, status, H(h), SQLGetStmtAttr(H(h), option, &v, sizeof(v), NULL));
	return (jint)v;
}

J(void, setStmtAttr, jlong h, jint attr, jint v, jint len, jbyteArray status)
{
	st(env, status, H(h), SQLSetStmtAttr(H(h), attr, (SQLPOINTER)(intptr_t)v, len));
}

/* the attribute points at a buffer that holds the ints of v (SQLUSMALLINT for the status and operation arrays,
   else SQLULEN) and outlives the call; what the driver writes there comes back into v after each execute,
   fetch and SQLSetPos. A null v sets a null pointer. */
J(void, setStmtAttrPtr, jlong h, jint attr, jintArray v, jint len, jbyteArray status)
{
	SQLLEN w = attr == SQL_ATTR_PARAM_OPERATION_PTR || attr == SQL_ATTR_PARAM_STATUS_PTR
		|| attr == SQL_ATTR_ROW_OPERATION_PTR || attr == SQL_ATTR_ROW_STATUS_PTR ?
		sizeof(SQLUSMALLINT) : sizeof(SQLULEN);
	jsize i, n = v ? LEN(v) : 0;
	Buf *b = mk(env, n * w, v, NULL, 0);
	jint *p = v ? (*env)->GetIntArrayElements(env, v, NULL) : NULL;

	b->width = w;
	for (i = 0; i < n; i++)
		if (w == sizeof(SQLUSMALLINT))
			((SQLUSMALLINT *)b->data)[i] = p[i];
		else
			((SQLULEN *)b->data)[i] = p[i];
	if (p)
		(*env)->ReleaseIntArrayElements(env, v, p, JNI_ABORT);
	keep(env, h, 'A', attr, b, SQLSetStmtAttr(H(h), attr, v ? b->data : NULL, len), status, NULL);
}

J(jint, getStmtAttr, jlong h, jint attr, jbyteArray status)
{
	SQLULEN v = 0;

	st(env, status, H(h), SQLGetStmtAttr(H(h), attr, &v, sizeof(v), NULL));
	return (jint)v;
}

J(void, setCursorName, jlong h, jbyteArray name, jbyteArray status)
{
	SQLCHAR *s = cs(env, name);

	st(env, status, H(h), SQLSetCursorName(H(h), s, SQL_NTS));
	free(s);
}

J(void, getCursorName, jlong h, jbyteArray v, jbyteArray status)
{
	SQLCHAR *s = ob(env, v);
	SQLSMALLINT n;

	st(env, status, H(h), SQLGetCursorName(H(h), s, LEN(v), &n));
	out(env, v, s);
}

/* SQL_COLUMN_* (or SQL_DESC_*) codes; the count (SQL_COLUMN_COUNT, SQL_DESC_COUNT) through SQLNumResultCols,
   which the driver answers after any call */
J(jint, colAttributes, jlong h, jint col, jint type, jbyteArray status)
{
	SQLLEN v = 0;
	SQLSMALLINT n = 0;

	if (type == SQL_COLUMN_COUNT || type == SQL_DESC_COUNT)
	{
		st(env, status, H(h), SQLNumResultCols(H(h), &n));
		return n;
	}
	st(env, status, H(h), SQLColAttributes(H(h), col, type, NULL, 0, NULL, &v));
	return (jint)v;
}

J(void, colAttributesString, jlong h, jint col, jint type, jbyteArray v, jbyteArray status)
{
	SQLCHAR *s = ob(env, v);
	SQLSMALLINT n;

	st(env, status, H(h), SQLColAttributes(H(h), col, type, s, LEN(v), &n, NULL));
	out(env, v, s);
}

J(jstring, colUTFAttributesString, jlong h, jint col, jint type, jbyteArray v, jbyteArray status)
{
	SQLCHAR *s = ob(env, v);
	SQLSMALLINT n;
	jstring r;

	st(env, status, H(h), SQLColAttributes(H(h), col, type, s, LEN(v), &n, NULL));
	r = dec(env, self, s, strlen((char *)s));
	out(env, v, s);
	return r;
}

/*
 * Parameters
 */
J(void, bindInParameterString, jlong h, jint ipar, jint type, jbyteArray v, jint prec, jint scale,
	jbyteArray lenBuf, jbyteArray status, jlongArray lengths)
{
	bind(env, h, ipar, SQL_PARAM_INPUT, SQL_C_CHAR, type, prec, scale, mkin(env, v, 0, NULL, NULL, 0), NULL,
		status, lengths);
}

J(void, bindInParameterInteger, jlong h, jint ipar, jint type, jint v, jbyteArray lenBuf,
	jbyteArray status, jlongArray lengths)
{
	Buf *b = mk(env, sizeof(jint), NULL, NULL, 1);

	memcpy(b->data, &v, sizeof(v));
	bind(env, h, ipar, SQL_PARAM_INPUT, SQL_C_SLONG, type, 10, 0, b, NULL, status, lengths);
}

J(void, bindInParameterDouble, jlong h, jint ipar, jint type, jint scale, jdouble v, jbyteArray lenBuf,
	jbyteArray status, jlongArray lengths)
{
	Buf *b = mk(env, sizeof(double), NULL, NULL, 1);

	memcpy(b->data, &v, sizeof(v));
	bind(env, h, ipar, SQL_PARAM_INPUT, SQL_C_DOUBLE, type, 15, scale, b, NULL, status, lengths);
}

J(void, bindInParameterFloat, jlong h, jint ipar, jint type, jint scale, jfloat v, jbyteArray lenBuf,
	jbyteArray status, jlongArray lengths)
{
	Buf *b = mk(env, sizeof(float), NULL, NULL, 1);

	memcpy(b->data, &v, sizeof(v));
	bind(env, h, ipar, SQL_PARAM_INPUT, SQL_C_FLOAT, type, 7, scale, b, NULL, status, lengths);
}

J(void, bindInParameterDate, jlong h, jint ipar, jint year, jint month, jint day, jbyteArray lenBuf,
	jbyteArray status, jlongArray lengths)
{
	Buf *b = mk(env, sizeof(SQL_DATE_STRUCT), NULL, NULL, 1);
	SQL_DATE_STRUCT *d = (SQL_DATE_STRUCT *)b->data;

	d->year = year;
	d->month = month;
	d->day = day;
	bind(env, h, ipar, SQL_PARAM_INPUT, SQL_C_TYPE_DATE, SQL_TYPE_DATE, 10, 0, b, NULL, status, lengths);
}

J(void, bindInParameterTime, jlong h, jint ipar, jint hour, jint minute, jint second, jbyteArray lenBuf,
	jbyteArray status, jlongArray lengths)
{
	Buf *b = mk(env, sizeof(SQL_TIME_STRUCT), NULL, NULL, 1);
	SQL_TIME_STRUCT *t = (SQL_TIME_STRUCT *)b->data;

	t->hour = hour;
	t->minute = minute;
	t->second = second;
	bind(env, h, ipar, SQL_PARAM_INPUT, SQL_C_TYPE_TIME, SQL_TYPE_TIME, 8, 0, b, NULL, status, lengths);
}

J(void, bindInParameterTimestamp, jlong h, jint ipar, jint year, jint month, jint day, jint hour,
	jint minute, jint second, jint nanos, jbyteArray lenBuf, jbyteArray status, jlongArray lengths)
{
	Buf *b = mk(env, sizeof(SQL_TIMESTAMP_STRUCT), NULL, NULL, 1);
	SQL_TIMESTAMP_STRUCT *t = (SQL_TIMESTAMP_STRUCT *)b->data;

	t->year = year;
	t->month = month;
	t->day = day;
	t->hour = hour;
	t->minute = minute;
	t->second = second;
	t->fraction = nanos;
	bind(env, h, ipar, SQL_PARAM_INPUT, SQL_C_TYPE_TIMESTAMP, SQL_TYPE_TIMESTAMP, 29, 9, b, NULL, status,
		lengths);
}

J(void, bindInParameterBinary, jlong h, jint ipar, jint type, jbyteArray v, jint len, jbyteArray buf,
	jbyteArray lenBuf, jbyteArray status, jlongArray lengths)
{
	bind(env, h, ipar, SQL_PARAM_INPUT, SQL_C_BINARY, type, MAX(len, LEN(v)), 0,
		mkin(env, v, 0, NULL, NULL, 1), NULL, status, lengths);
}

J(void, bindInParameterNull, jlong h, jint ipar, jint type, jint prec, jint scale, jbyteArray lenBuf,
	jbyteArray status, jlongArray lengths)
{
	Buf *b = mk(env, 1, NULL, NULL, 0);

	b->ind = SQL_NULL_DATA;
	bind(env, h, ipar, SQL_PARAM_INPUT, SQL_C_CHAR, type, prec, scale, b, NULL, status, lengths);
}

/* the value comes with SQLParamData / SQLPutData; SQLParamData returns ipar for it */
J(void, bindInParameterAtExec, jlong h, jint ipar, jint type, jint len, jbyteArray buf, jbyteArray lenBuf,
	jbyteArray status, jlongArray lengths)
{
	Buf *b = mk(env, 0, NULL, NULL, 1);
	int bin = BIN(type);

	b->ind = SQL_LEN_DATA_AT_EXEC(len);
	bind(env, h, ipar, SQL_PARAM_INPUT, bin ? SQL_C_BINARY : SQL_C_CHAR, type, len, 0, b,
		(SQLPOINTER)(intptr_t)ipar, status, lengths);
}

/* OUT: the value array v (precision v.length - 1) receives the text, lenBuf the indicator */
J(void, bindOutParameterString, jlong h, jint ipar, jint type, jint scale, jbyteArray v, jbyteArray lenBuf,
	jbyteArray status, jlongArray lengths)
{
	bind(env, h, ipar, SQL_PARAM_OUTPUT, SQL_C_CHAR, type, LEN(v) - 1, scale,
		mk(env, LEN(v), v, lenBuf, 0), NULL, status, lengths);
}

/* INOUT number: goes in as text and comes back as text into v (empty for NULL) */
J(void, bindInOutParameter, jlong h, jint ipar, jint type, jint prec, jint scale, jdouble d, jbyteArray v,
	jbyteArray status, jlongArray lengths)
{
	Buf *b = mk(env, MAX(LEN(v), 32), v, NULL, 0);

	snprintf((char *)b->data, 32, "%.15g", d);
	if (strtod((char *)b->data, NULL) != d)
		snprintf((char *)b->data, 32, "%.17g", d);
	b->ind = strlen((char *)b->data);
	bind(env, h, ipar, SQL_PARAM_INPUT_OUTPUT, SQL_C_CHAR, type, prec, scale, b, NULL, status, lengths);
}

/* INOUT text: v holds the text going in and receives the text coming back, lenBuf the indicator */
J(void, bindInOutParameterString, jlong h, jint ipar, jint type, jint prec, jint scale, jbyteArray v,
	jbyteArray lenBuf, jbyteArray status, jlongArray lengths)
{
	bind(env, h, ipar, SQL_PARAM_INPUT_OUTPUT, SQL_C_CHAR, type, prec, scale,
		mkin(env, v, prec + 1, v, lenBuf, 0), NULL, status, lengths);
}

/* INOUT timestamp: as text (yyyy-mm-dd hh:mm:ss.fffffffff), like bindInOutParameterString */
J(void, bindInOutParameterTimeStamp, jlong h, jint ipar, jint type, jint prec, jint scale, jbyteArray v,
	jbyteArray lenBuf, jbyteArray status, jlongArray lengths)
{
	bind(env, h, ipar, SQL_PARAM_INPUT_OUTPUT, SQL_C_CHAR, type, prec, scale,
		mkin(env, v, MAX(prec + 1, 30), v, lenBuf, 0), NULL, status, lengths);
}

/* INOUT NULL: the text coming back goes into v (empty for NULL) */
J(void, bindInOutParameterNull, jlong h, jint ipar, jint type, jint prec, jint scale, jbyteArray v,
	jbyteArray status, jlongArray lengths)
{
	Buf *b = mk(env, MAX(LEN(v), prec + 1), v, NULL, 0);

	b->ind = SQL_NULL_DATA;
	bind(env, h, ipar, SQL_PARAM_INPUT_OUTPUT, SQL_C_CHAR, type, prec, scale, b, NULL, status, lengths);
}

/* INOUT binary: all of v goes in, the bytes coming back go into v, lenBuf gets their count */
J(void, bindInOutParameterBinary, jlong h, jint ipar, jint type, jint prec, jint scale, jbyteArray v,
	jbyteArray lenBuf, jbyteArray status, jlongArray lengths)
{
	bind(env, h, ipar, SQL_PARAM_INPUT_OUTPUT, SQL_C_BINARY, type, prec, scale,
		mkin(env, v, prec, v, lenBuf, 1), NULL, status, lengths);
}

/* the String goes in as text in charSet (NULL for null) */
J(void, bindInParameterUTFString, jlong h, jint ipar, jint type, jstring v, jint prec, jint scale,
	jbyteArray lenBuf, jbyteArray status, jlongArray lengths)
{
	Buf *b = v ? mkin(env, enc(env, self, v), 0, NULL, NULL, 0) : mk(env, 1, NULL, NULL, 0);

	if (!v)
		b->ind = SQL_NULL_DATA;
	bind(env, h, ipar, SQL_PARAM_INPUT, SQL_C_CHAR, type, prec, scale, b, NULL, status, lengths);
}

/* INOUT text: the String goes in (NULL for null), the text coming back goes into v, lenBuf the indicator */
J(void, bindInOutParameterUTFString, jlong h, jint ipar, jint type, jint prec, jint scale, jstring in,
	jbyteArray v, jbyteArray lenBuf, jbyteArray status, jlongArray lengths)
{
	SQLLEN size = MAX(prec + 1, LEN(v));
	Buf *b = in ? mkin(env, enc(env, self, in), size, v, lenBuf, 0) : mk(env, size, v, lenBuf, 0);

	if (!in)
		b->ind = SQL_NULL_DATA;
	bind(env, h, ipar, SQL_PARAM_INPUT_OUTPUT, SQL_C_CHAR, type, prec, scale, b, NULL, status, lengths);
}

/*
 * Parameter arrays: one execute runs the statement for the SQL_ATTR_PARAMSET_SIZE rows of the arrays. Each row
 * has its indicator, where SQL_NULL_DATA makes the value NULL (as does a null element of an Object array).
 */
J(void, bindInParameterIntegerArray, jlong h, jint ipar, jint type, jintArray v, jintArray ind,
	jbyteArray status)
{
	bind(env, h, ipar, SQL_PARAM_INPUT, SQL_C_SLONG, type, 10, 0, prim(env, v, sizeof(jint), ind), NULL,
		status, NULL);
}

J(void, bindInParameterDoubleArray, jlong h, jint ipar, jint type, jint scale, jdoubleArray v,
	jintArray ind, jbyteArray status)
{
	bind(env, h, ipar, SQL_PARAM_INPUT, SQL_C_DOUBLE, type, 15, scale, prim(env, v, sizeof(jdouble), ind),
		NULL, status, NULL);
}

J(void, bindInParameterFloatArray, jlong h, jint ipar, jint type, jint scale, jfloatArray v,
	jintArray ind, jbyteArray status)
{
	bind(env, h, ipar, SQL_PARAM_INPUT, SQL_C_FLOAT, type, 7, scale, prim(env, v, sizeof(jfloat), ind),
		NULL, status, NULL);
}

/* the text of each element in charSet */
J(void, bindInParameterStringArray, jlong h, jint ipar, jint type, jobjectArray v, jbyteArray buffer,
	jint prec, jint scale, jintArray ind, jbyteArray status)
{
	bind(env, h, ipar, SQL_PARAM_INPUT, SQL_C_CHAR, type, prec, scale, objrows(env, self, v, prec + 1, ind, 0),
		NULL, status, NULL);
}

/* byte arrays */
J(void, bindInParameterBinaryArray, jlong h, jint ipar, jint type, jobjectArray v, jint len,
	jbyteArray buffer, jintArray ind, jbyteArray status)
{
	Buf *b = objrows(env, self, v, len, ind, 1);

	bind(env, h, ipar, SQL_PARAM_INPUT, SQL_C_BINARY, type, b->width, 0, b, NULL, status, NULL);
}

J(void, bindInParameterDateArray, jlong h, jint ipar, jintArray year, jintArray month, jintArray day,
	jbyteArray buffer, jbyteArray status, jintArray ind)
{
	jintArray f[7] = { year, month, day };

	bind(env, h, ipar, SQL_PARAM_INPUT, SQL_C_TYPE_DATE, SQL_TYPE_DATE, 10, 0,
		dtrows(env, SQL_C_TYPE_DATE, ind, f), NULL, status, NULL);
}

J(void, bindInParameterTimeArray, jlong h, jint ipar, jintArray hour, jintArray minute, jintArray second,
	jbyteArray buffer, jbyteArray status, jintArray ind)
{
	jintArray f[7] = { NULL, NULL, NULL, hour, minute, second };

	bind(env, h, ipar, SQL_PARAM_INPUT, SQL_C_TYPE_TIME, SQL_TYPE_TIME, 8, 0,
		dtrows(env, SQL_C_TYPE_TIME, ind, f), NULL, status, NULL);
}

J(void, bindInParameterTimestampArray, jlong h, jint ipar, jintArray year, jintArray month, jintArray day,
	jintArray hour, jintArray minute, jintArray second, jintArray nanos, jbyteArray buffer, jbyteArray status,
	jintArray ind)
{
	jintArray f[7] = { year, month, day, hour, minute, second, nanos };

	bind(env, h, ipar, SQL_PARAM_INPUT, SQL_C_TYPE_TIMESTAMP, SQL_TYPE_TIMESTAMP, 29, 9,
		dtrows(env, SQL_C_TYPE_TIMESTAMP, ind, f), NULL, status, NULL);
}

/* the value of each row (len bytes at most) comes with SQLParamDataInBlock / SQLPutData, which returns ipar for
   it; a row whose indicator is SQL_NULL_DATA is NULL */
J(void, bindInParameterAtExecArray, jlong h, jint ipar, jint type, jint len, jbyteArray lenBuf,
	jintArray ind, jbyteArray status)
{
	int bin = BIN(type);

	bind(env, h, ipar, SQL_PARAM_INPUT, bin ? SQL_C_BINARY : SQL_C_CHAR, type, len, 0,
		rows(env, LEN(ind), 1, ind, SQL_LEN_DATA_AT_EXEC(len), bin), NULL, status, NULL);
}

/*
 * Data of the current row
 */
/* SQLGetData; status[1] = 1 for NULL */
static SQLRETURN gd(JNIEnv *env, jlong h, jint col, int ctype, void *buf, SQLLEN n, SQLLEN *ind,
	jbyteArray status)
{
	SQLRETURN rc = SQLGetData(H(h), col, ctype, buf, n, ind);
	jbyte isNull = SQL_SUCCEEDED(rc) && *ind == SQL_NULL_DATA;

	(*env)->SetByteArrayRegion(env, status, 1, 1, &isNull);
	return st(env, status, H(h), rc);
}

/* the text in v; returns its byte count with the zero byte (so 1 for an empty string), -1 for NULL */
J(jint, getDataString, jlong h, jint col, jbyteArray v, jbyteArray status)
{
	SQLCHAR *s = ob(env, v);
	SQLLEN ind = 0;
	SQLRETURN rc = gd(env, h, col, SQL_C_CHAR, s, LEN(v), &ind, status);

	if (!SQL_SUCCEEDED(rc) || ind == SQL_NULL_DATA)
	{
		free(s);
		return SQL_SUCCEEDED(rc) ? -1 : 0;
	}
	out(env, v, s);
	return ind == SQL_NO_TOTAL ? LEN(v) : (jint)ind + 1;
}

/* the text as a String (NULL for NULL); its bytes go into v too */
J(jstring, getUTFDataString, jlong h, jint col, jbyteArray v, jbyteArray status)
{
	SQLCHAR *s = ob(env, v);
	SQLLEN ind = 0;
	SQLRETURN rc = gd(env, h, col, SQL_C_CHAR, s, LEN(v), &ind, status);
	jstring r = SQL_SUCCEEDED(rc) && ind != SQL_NULL_DATA ? dec(env, self, s, strlen((char *)s)) : NULL;

	out(env, v, s);
	return r;
}

J(jint, getDataInteger, jlong h, jint col, jbyteArray status)
{
	SQLINTEGER v = 0;
	SQLLEN ind;

	gd(env, h, col, SQL_C_SLONG, &v, sizeof(v), &ind, status);
	return v;
}

J(jdouble, getDataDouble, jlong h, jint col, jbyteArray status)
{
	SQLDOUBLE v = 0;
	SQLLEN ind;

	gd(env, h, col, SQL_C_DOUBLE, &v, sizeof(v), &ind, status);
	return v;
}

J(jfloat, getDataFloat, jlong h, jint col, jbyteArray status)
{
	SQLREAL v = 0;
	SQLLEN ind;

	gd(env, h, col, SQL_C_FLOAT, &v, sizeof(v), &ind, status);
	return v;
}

/* the next piece (len bytes at most) of the value as cType into buffer; returns the bytes it holds,
   -1 for NULL */
J(jint, getDataBinary, jlong h, jint col, jint cType, jbyteArray buffer, jint len, jbyteArray status)
{
	char *b = malloc(len + 1);
	SQLLEN ind = 0, cap = cType == SQL_C_CHAR ? len - 1 : len;
	SQLRETURN rc = gd(env, h, col, cType, b, len, &ind, status);
	jint n = 0;

	if (SQL_SUCCEEDED(rc))
	{
		n = ind == SQL_NULL_DATA ? -1 : ind == SQL_NO_TOTAL || ind > cap ? cap : ind;
		if (n > 0)
			(*env)->SetByteArrayRegion(env, buffer, 0, n, (jbyte *)b);
	}
	free(b);
	return n;
}

/* date, time and timestamp values as the text that java.sql.Date / Time / Timestamp.valueOf read; taken
   as text and parsed, since the driver turns character columns into today's date through the structs */
static void dt(JNIEnv *env, jlong h, jint col, int ctype, jbyteArray v, jbyteArray status)
{
	char s[64] = "", f[10] = "000000000", *p = s;
	int y = 0, mo = 0, d = 0, hh = 0, mi = 0, ss = 0, n = 0, i;
	SQLLEN ind = 0;

	if (!SQL_SUCCEEDED(gd(env, h, col, SQL_C_CHAR, s, sizeof(s), &ind, status)) || ind == SQL_NULL_DATA)
		return;
	if (sscanf(p, "%d-%d-%d%n", &y, &mo, &d, &n) == 3)
		p += n;
	else
		y = 0;
	while (*p == ' ' || *p == 'T')
		p++;
	if (sscanf(p, "%d:%d:%d%n", &hh, &mi, &ss, &n) == 3 && p[n] == '.')
		for (p += n + 1, i = 0; i < 9 && *p >= '0' && *p <= '9'; )
			f[i++] = *p++;
	if (ctype == SQL_C_TYPE_DATE)
		snprintf(s, sizeof(s), "%04d-%02d-%02d", y, mo, d);
	else if (ctype == SQL_C_TYPE_TIME)
		snprintf(s, sizeof(s), "%02d:%02d:%02d", hh, mi, ss);
	else
		snprintf(s, sizeof(s), "%04d-%02d-%02d %02d:%02d:%02d.%s", y, mo, d, hh, mi, ss, f);
	out(env, v, (SQLCHAR *)strdup(s));
}

J(void, getDataStringDate, jlong h, jint col, jbyteArray v, jbyteArray status)
{
	dt(env, h, col, SQL_C_TYPE_DATE, v, status);
}

J(void, getDataStringTime, jlong h, jint col, jbyteArray v, jbyteArray status)
{
	dt(env, h, col, SQL_C_TYPE_TIME, v, status);
}

J(void, getDataStringTimestamp, jlong h, jint col, jbyteArray v, jbyteArray status)
{
	dt(env, h, col, SQL_C_TYPE_TIMESTAMP, v, status);
}

/*
 * Bound columns: SQLBindCol to a buffer of the rows of the Java arrays (SQL_ATTR_ROW_ARRAY_SIZE rows, bound by
 * column), which holds their values and indicators (as for parameter arrays), so that SQLSetPos with
 * SQL_UPDATE or SQL_ADD writes them; a fetch overwrites them with the rows fetched. lengths[0] receives the
 * buffer's address and lengths[1] its size. A buffer is freed by binding the column again, or by freeStmt
 * with SQL_DROP or SQL_UNBIND.
 */
static void bindcol(JNIEnv *env, jlong h, jint icol, int ctype, Buf *b, jbyteArray status, jlongArray lengths)
{
	keep(env, h, 'C', icol, b, SQLBindCol(H(h), icol, ctype, b->data, b->width, b->pind), status, lengths);
}

/* the text of each element in charSet, cbValueMax bytes a row at least */
J(void, bindColString, jlong h, jint icol, jint type, jobjectArray v, jint cbValueMax, jintArray ind,
	jbyteArray buffer, jlongArray lengths, jbyteArray status)
{
	bindcol(env, h, icol, SQL_C_CHAR, objrows(env, self, v, cbValueMax, ind, 0), status, lengths);
}

J(void, bindColInteger, jlong h, jint icol, jintArray v, jintArray ind, jbyteArray lenBuf,
	jlongArray lengths, jbyteArray status)
{
	bindcol(env, h, icol, SQL_C_SLONG, prim(env, v, sizeof(jint), ind), status, lengths);
}

J(void, bindColDouble, jlong h, jint icol, jdoubleArray v, jintArray ind, jbyteArray lenBuf,
	jlongArray lengths, jbyteArray status)
{
	bindcol(env, h, icol, SQL_C_DOUBLE, prim(env, v, sizeof(jdouble), ind), status, lengths);
}

J(void, bindColFloat, jlong h, jint icol, jfloatArray v, jintArray ind, jbyteArray lenBuf,
	jlongArray lengths, jbyteArray status)
{
	bindcol(env, h, icol, SQL_C_FLOAT, prim(env, v, sizeof(jfloat), ind), status, lengths);
}

/* byte arrays, len bytes a row at least */
J(void, bindColBinary, jlong h, jint icol, jobjectArray v, jintArray ind, jint len, jbyteArray buffer,
	jlongArray lengths, jbyteArray status)
{
	bindcol(env, h, icol, SQL_C_BINARY, objrows(env, self, v, len, ind, 1), status, lengths);
}

J(void, bindColDate, jlong h, jint icol, jintArray year, jintArray month, jintArray day, jintArray ind,
	jbyteArray buffer, jlongArray lengths, jbyteArray status)
{
	jintArray f[7] = { year, month, day };

	bindcol(env, h, icol, SQL_C_TYPE_DATE, dtrows(env, SQL_C_TYPE_DATE, ind, f), status, lengths);
}

J(void, bindColTime, jlong h, jint icol, jintArray hour, jintArray minute, jintArray second, jintArray ind,
	jbyteArray buffer, jlongArray lengths, jbyteArray status)
{
	jintArray f[7] = { NULL, NULL, NULL, hour, minute, second };

	bindcol(env, h, icol, SQL_C_TYPE_TIME, dtrows(env, SQL_C_TYPE_TIME, ind, f), status, lengths);
}

J(void, bindColTimestamp, jlong h, jint icol, jintArray year, jintArray month, jintArray day, jintArray hour,
	jintArray minute, jintArray second, jintArray nanos, jintArray ind, jbyteArray buffer, jlongArray lengths,
	jbyteArray status)
{
	jintArray f[7] = { year, month, day, hour, minute, second, nanos };

	bindcol(env, h, icol, SQL_C_TYPE_TIMESTAMP, dtrows(env, SQL_C_TYPE_TIMESTAMP, ind, f), status, lengths);
}

/* one row as SQL_C_DEFAULT: all of v is the value; a fetch (or SQLSetPos) copies the value back into v and
   its indicator into lenBuf */
J(void, bindColDefault, jlong h, jint icol, jbyteArray v, jbyteArray lenBuf, jbyteArray status)
{
	bindcol(env, h, icol, SQL_C_DEFAULT, mkin(env, v, 0, v, lenBuf, 1), status, NULL);
}

/* rows of data at execution (indicators SQL_DATA_AT_EXEC but the negative ones), value.length bytes each: for
   SQLSetPos, SQLParamData returns icol and the value comes with SQLPutData */
J(void, bindColAtExec, jlong h, jint icol, jint type, jintArray ind, jbyteArray value, jlongArray lengths,
	jbyteArray status)
{
	int bin = BIN(type);

	bindcol(env, h, icol, bin ? SQL_C_BINARY : SQL_C_CHAR, rows(env, LEN(ind), MAX(LEN(value), 1), ind,
		SQL_DATA_AT_EXEC, bin), status, lengths);
}

/* SQL_NEED_DATA (99) where columns are bound for data at execution */
J(void, setPos, jlong h, jint irow, jint op, jint lock, jbyteArray status)
{
	if (SQL_SUCCEEDED(st(env, status, H(h), SQLSetPos(H(h), irow, op, lock))))
		back(env, H(h));
}

/*
 * Catalog functions: each string argument comes with a flag that passes NULL instead
 */
J(void, tables, jlong h, jbyteArray a, jboolean an, jbyteArray b, jboolean bn, jbyteArray c, jboolean cn,
	jbyteArray d, jboolean dn, jbyteArray status)
{
	SQLCHAR *s[4];

	args(env, s, 4, a, an, b, bn, c, cn, d, dn);
	st(env, status, H(h), SQLTables(H(h), s[0], SQL_NTS, s[1], SQL_NTS, s[2], SQL_NTS, s[3], SQL_NTS));
	freeargs(s, 4);
}

J(void, columns, jlong h, jbyteArray a, jboolean an, jbyteArray b, jboolean bn, jbyteArray c, jboolean cn,
	jbyteArray d, jboolean dn, jbyteArray status)
{
	SQLCHAR *s[4];

	args(env, s, 4, a, an, b, bn, c, cn, d, dn);
	st(env, status, H(h), SQLColumns(H(h), s[0], SQL_NTS, s[1], SQL_NTS, s[2], SQL_NTS, s[3], SQL_NTS));
	freeargs(s, 4);
}

J(void, columnPrivileges, jlong h, jbyteArray a, jboolean an, jbyteArray b, jboolean bn, jbyteArray c,
	jboolean cn, jbyteArray d, jboolean dn, jbyteArray status)
{
	SQLCHAR *s[4];

	args(env, s, 4, a, an, b, bn, c, cn, d, dn);
	st(env, status, H(h), SQLColumnPrivileges(H(h), s[0], SQL_NTS, s[1], SQL_NTS, s[2], SQL_NTS, s[3],
		SQL_NTS));
	freeargs(s, 4);
}

J(void, tablePrivileges, jlong h, jbyteArray a, jboolean an, jbyteArray b, jboolean bn, jbyteArray c,
	jboolean cn, jbyteArray status)
{
	SQLCHAR *s[3];

	args(env, s, 3, a, an, b, bn, c, cn);
	st(env, status, H(h), SQLTablePrivileges(H(h), s[0], SQL_NTS, s[1], SQL_NTS, s[2], SQL_NTS));
	freeargs(s, 3);
}

J(void, primaryKeys, jlong h, jbyteArray a, jboolean an, jbyteArray b, jboolean bn, jbyteArray c,
	jboolean cn, jbyteArray status)
{
	SQLCHAR *s[3];

	args(env, s, 3, a, an, b, bn, c, cn);
	st(env, status, H(h), SQLPrimaryKeys(H(h), s[0], SQL_NTS, s[1], SQL_NTS, s[2], SQL_NTS));
	freeargs(s, 3);
}

J(void, foreignKeys, jlong h, jbyteArray a, jboolean an, jbyteArray b, jboolean bn, jbyteArray c,
	jboolean cn, jbyteArray d, jboolean dn, jbyteArray e, jboolean en, jbyteArray f, jboolean fn,
	jbyteArray status)
{
	SQLCHAR *s[6];

	args(env, s, 6, a, an, b, bn, c, cn, d, dn, e, en, f, fn);
	st(env, status, H(h), SQLForeignKeys(H(h), s[0], SQL_NTS, s[1], SQL_NTS, s[2], SQL_NTS, s[3], SQL_NTS,
		s[4], SQL_NTS, s[5], SQL_NTS));
	freeargs(s, 6);
}

J(void, procedures, jlong h, jbyteArray a, jboolean an, jbyteArray b, jboolean bn, jbyteArray c,
	jboolean cn, jbyteArray status)
{
	SQLCHAR *s[3];

	args(env, s, 3, a, an, b, bn, c, cn);
	st(env, status, H(h), SQLProcedures(H(h), s[0], SQL_NTS, s[1], SQL_NTS, s[2], SQL_NTS));
	freeargs(s, 3);
}

/* the driver finds no column for the pattern "%", so it gets NULL (all columns) instead */
J(void, procedureColumns, jlong h, jbyteArray a, jboolean an, jbyteArray b, jboolean bn, jbyteArray c,
	jboolean cn, jbyteArray d, jboolean dn, jbyteArray status)
{
	SQLCHAR *s[4];

	args(env, s, 4, a, an, b, bn, c, cn, d, dn);
	if (s[3] && !strcmp((char *)s[3], "%"))
	{
		free(s[3]);
		s[3] = NULL;
	}
	st(env, status, H(h), SQLProcedureColumns(H(h), s[0], SQL_NTS, s[1], SQL_NTS, s[2], SQL_NTS, s[3],
		SQL_NTS));
	freeargs(s, 4);
}

/* unique: only unique indexes; approximate: SQL_QUICK */
J(void, statistics, jlong h, jbyteArray a, jboolean an, jbyteArray b, jboolean bn, jbyteArray c,
	jboolean cn, jboolean unique, jboolean approximate, jbyteArray status)
{
	SQLCHAR *s[3];

	args(env, s, 3, a, an, b, bn, c, cn);
	st(env, status, H(h), SQLStatistics(H(h), s[0], SQL_NTS, s[1], SQL_NTS, s[2], SQL_NTS,
		unique ? SQL_INDEX_UNIQUE : SQL_INDEX_ALL, approximate ? SQL_QUICK : SQL_ENSURE));
	freeargs(s, 3);
}

J(void, specialColumns, jlong h, jshort colType, jbyteArray a, jboolean an, jbyteArray b, jboolean bn,
	jbyteArray c, jboolean cn, jint scope, jboolean nullable, jbyteArray status)
{
	SQLCHAR *s[3];

	args(env, s, 3, a, an, b, bn, c, cn);
	st(env, status, H(h), SQLSpecialColumns(H(h), colType, s[0], SQL_NTS, s[1], SQL_NTS, s[2], SQL_NTS,
		scope, nullable ? SQL_NULLABLE : SQL_NO_NULLS));
	freeargs(s, 3);
}

J(void, getTypeInfo, jlong h, jshort type, jbyteArray status)
{
	st(env, status, H(h), SQLGetTypeInfo(H(h), type));
}
