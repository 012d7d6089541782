/*
 * libgaldenor: stand-in for the app's native engine, written for this project.
 *
 * The real library is the app's renderer and streaming client. This file is not that: it renders
 * nothing, decodes nothing and plays nothing. It keeps the state the Java side reads back (screen
 * size, current page, page modes, mouse mode, accelerometer mapping, pointer info, registered
 * buttons and controls, the lists the server sent) and passes input on to the server stand-in
 * (stubs/server/galdenor_server.py) over a plain line-based TCP protocol, described below: keys of
 * touched buttons as their button type says, pad offsets, and the mouse from a finger on neither, as
 * the page's touch screen mode says.
 *
 * Every `native` method of com.galdenor.client.GaldenorActivityAds is implemented here with its
 * exact JNI name and signature. The Java side calls in from several threads (render thread, UI
 * thread, audio thread), so the shared state is guarded by g_lock; socket writes by g_sendLock.
 *
 * Wire protocol (UTF-8 text, one message per line, '\n' terminated), version 2:
 *   server -> client   SERVER <protocol>                 greeting, sent on accept
 *   client -> server   HELLO <protocol> <client name>
 *                      ID <galdenor id>                  only when one is set
 *                      PASSWORD <password>               rest of the line
 *   server -> client   OK | DENIED <reason>              (DENIED: the server closes)
 *                      BEGIN windows | BEGIN processes | BEGIN custom <0..3> <title>
 *                      ITEM <hash> <title>               entries of the list begun last
 *                      END                               the list replaces the old one
 *                      FOCUS <hash>                      the window that has the focus
 *                      SHARED <0|1>                      whether the PC side is shared
 *                      STREAMING                         initial state sent: streaming
 *   client -> server (while streaming)
 *                      KEY DOWN|UP|TAP <android key code>
 *                      BUTTON DOWN|UP <Galdenor_KeyCode ordinal>   keys of on-screen buttons
 *                      COMMAND|COMMANDX <value> <value2>, COMMANDXF <value> <float>
 *                      LAUNCH <hash>, DESKTOP, WINDOWMODE, IMAGEQ <q>, SOUNDQ <q>
 *                      GAMEPAD <x> <y> <buttons> <infoLast>
 *                      MOUSEPOS <x> <y> <buttons>, MOUSESCROLL <v>, MOUSEMOVE <dx> <dy>,
 *                      MOUSEMODE <m>, VIEW DEFAULT
 *                      CONTROL <page> <id> <type> <key> <dx> <dy> <radius>
 *                      ACCEL <a> <b> <c> <d> <e>
 * A server whose SERVER line carries a protocol below GALDENOR_PROTOCOL_MIN is reported as
 * NETWORK_STATE_UPDATE_SERVER_APPLICATION.
 */
#define _GNU_SOURCE
#include <jni.h>

#include <errno.h>
#include <fcntl.h>
#include <netdb.h>
#include <poll.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <sys/types.h>
#include <time.h>
#include <unistd.h>

#define GALDENOR_PROTOCOL 2
#define GALDENOR_PROTOCOL_MIN 2
#define CONNECT_TIMEOUT_MS 2000
#define HANDSHAKE_TIMEOUT_MS 5000
#define POLL_SLICE_MS 100

/* GaldenorActivityAds.NETWORK_STATE ordinals */
enum {
	NS_IDLE = 0,
	NS_TRY_LOCAL = 1,
	NS_TRY_INTERNET = 2,
	NS_STREAMING = 3,
	NS_LOST = 4,
	NS_FAILED = 5,
	NS_UPDATE_SERVER = 6
};

#define MAX_PAGES 5
#define MAX_BUTTONS 32
#define MAX_CONTROLS 2
#define MAX_POINTERS 10
#define TOP_PAGE_FLAG 0x100
#define BOTTOM_PAGE_FLAG 0x200

#define MAX_ENTRIES 64
#define TITLE_LEN 64
#define INFO_MAX 49 /* bytes of a title handed to Java, before its terminating zero */
#define CUSTOM_LISTS 4

/* UIControl.ActionPredefined values, shifted down by 8 */
enum {
	AP_SelectPage0 = 1, AP_SelectPage4 = 5, AP_SelectBottomPage = 6, AP_SelectTopPage = 7,
	AP_SetNextPage = 8, AP_SetPreviousPage = 9, AP_SetDefaultView = 10,
	AP_MouseModeNone = 11, AP_MouseModeLMR = 16,
	AP_MouseMoveUp = 17, AP_MouseMoveDown = 18, AP_MouseMoveLeft = 19, AP_MouseMoveRight = 20,
	AP_MouseWheelDown = 21, AP_MouseWheelUp = 22, AP_ToggleKeyboard = 23, AP_PopupContextMenu = 24
};
/* Button types (low 4 bits of a button's type), as the labels of buttonTypeMenu say */
enum {
	BT_DownAction = 0, BT_UpAction = 1, BT_UpDownAction = 2, BT_RepeatAction = 3,
	BT_Toggle = 4, BT_Turbo = 5, BT_SlowRepeat = 6
};
#define REPEAT_FAST_MS 100 /* repeat while held, turbo */
#define REPEAT_SLOW_MS 500 /* slow repeat */
#define MOUSE_MOVE_STEP 16
/* Touch screen modes (pageModeMenu), kept per page */
enum { PM_Touchpad = 0, PM_DirectMouse = 1, PM_MoveZoom = 2, PM_MouseZoom = 3, PM_ButtonsOnly = 4 };
#define TAP_MAX_MS 300 /* a touchpad touch this short and still clicks */
#define TAP_SLOP_PX 10
#define MAX_COMMANDS 8

typedef struct {
	int registered;
	int enable;
	int type;
	int key;
	int latched;                    /* a toggle button's key is down */
	int x, y, w, h;                 /* pixels as registered */
	int ncx, ncy, nsize;            /* normalized centre and size (4096 units) */
} Button;

typedef struct {
	int registered;
	int enable;
	int type;
	int key;
	int x, y, radius, minRadius;    /* pixels as registered */
	int nx, ny, nradius, nminIdx;   /* normalized (4096 units), dead zone in twentieths */
} Control;

enum { GRAB_NONE = 0, GRAB_BUTTON, GRAB_ACTION, GRAB_CONTROL, GRAB_MOUSE };

typedef struct {
	int down;
	int firstX, firstY, x, y, lastX, lastY, firstPress;
	int grab;        /* what the touch went down on */
	int page, index; /* which button / control */
	int keys[4], nkeys, buttonType;
	int64_t downNs, nextRepeatNs;
	int ctlDx, ctlDy;
	int mouseMode, noTap; /* GRAB_MOUSE: the page's mode; not a click once moved or joined */
} Pointer;

typedef struct {
	int hash;
	char title[TITLE_LEN];
} Entry;

typedef struct {
	int count;
	Entry e[MAX_ENTRIES];
} List;

typedef struct {
	int stop;        /* read and written with __atomic builtins */
	char local[256];
	int localPort;
	char inet[256];
	int internetPort;
	char id[128];
	char password[256];
	pthread_t thread;
} Conn;

/* ----- shared state, guarded by g_lock ----- */
static pthread_mutex_t g_lock = PTHREAD_MUTEX_INITIALIZER;
static int g_screenW, g_screenH;
static int g_displayW, g_displayH;
static char g_info[256];
static int g_currentPage;
static int g_pageMode[MAX_PAGES];
static int g_mouseMode;
static int g_accelMapping;
static int g_accelSensitivity[3];
static int g_velocities[3];
static int g_defaultControllerType;
static int g_disableAutoSwitchTemplate, g_disableAutoFocus, g_useAsController, g_disableMouseCursor;
static int g_heldWindowHash; /* what GetCurrentWindowHash returns while auto switch is disabled */
static int g_mouseX, g_mouseY; /* the PC pointer, in screen pixels */
static int g_commandPending[MAX_COMMANDS], g_commandValue[MAX_COMMANDS]; /* given while not connected */
static int g_viewport;
static int g_showStats;
static int g_imageQuality, g_soundQuality;
static int g_uiColor[5];
static int g_touchEnabled = 1;
static int g_pendingAction;
static Button g_buttons[MAX_PAGES][MAX_BUTTONS];
static Control g_controls[MAX_PAGES][MAX_CONTROLS];
static Pointer g_pointers[MAX_POINTERS];

static Conn *g_conn;
static int g_netState = NS_IDLE;
static int g_shared;
static int g_focusHash;
static List g_windows, g_processes, g_custom[CUSTOM_LISTS];
static char g_customTitle[CUSTOM_LISTS][TITLE_LEN];

static int64_t g_soundNextNs;

static struct {
	long init, load, updates, updateGfx, drawCalls, bitmapUploads, registrations;
	long keysSent, touchMessages, actions, controlMoves, soundBuffers, snapshots;
	long linesReceived, connections;
} g_count;

static void set_int(int *field, int value)
{
	pthread_mutex_lock(&g_lock);
	*field = value;
	pthread_mutex_unlock(&g_lock);
}

static int get_int(const int *field)
{
	pthread_mutex_lock(&g_lock);
	int value = *field;
	pthread_mutex_unlock(&g_lock);
	return value;
}

/* ----- socket writes, guarded by g_sendLock ----- */
static pthread_mutex_t g_sendLock = PTHREAD_MUTEX_INITIALIZER;
static int g_sendFd = -1; /* set only while streaming */
static long g_linesSent;

/* =========================================================================================== */
/* Helpers                                                                                     */
/* =========================================================================================== */

static int64_t now_ns(void)
{
	struct timespec ts;
	clock_gettime(CLOCK_MONOTONIC, &ts);
	return (int64_t)ts.tv_sec * 1000000000LL + ts.tv_nsec;
}

static int conn_stopped(Conn *c)
{
	return __atomic_load_n(&c->stop, __ATOMIC_SEQ_CST);
}

/* Formats a float with three decimals without depending on the C locale. */
static void fmt_fixed3(char *out, size_t size, float v)
{
	long milli = (long)(v * 1000.0f + (v < 0 ? -0.5f : 0.5f));
	const char *sign = "";
	if (milli < 0) {
		sign = "-";
		milli = -milli;
	}
	snprintf(out, size, "%s%ld.%03ld", sign, milli / 1000, milli % 1000);
}

/* Java char[] (UTF-16) to a zero-terminated UTF-8 string. */
static void jchars_to_utf8(JNIEnv *env, jcharArray array, jint length, char *out, size_t size)
{
	out[0] = 0;
	if (array == NULL || size == 0)
		return;
	jsize n = (*env)->GetArrayLength(env, array);
	if (length < n)
		n = length < 0 ? 0 : length;
	jchar *chars = (*env)->GetCharArrayElements(env, array, NULL);
	if (chars == NULL)
		return;
	size_t o = 0;
	for (jsize i = 0; i < n; i++) {
		uint32_t c = chars[i];
		if (c >= 0xD800 && c <= 0xDBFF && i + 1 < n && chars[i + 1] >= 0xDC00 && chars[i + 1] <= 0xDFFF) {
			c = 0x10000 + ((c - 0xD800) << 10) + (chars[i + 1] - 0xDC00);
			i++;
		}
		if (c == '\n' || c == '\r' || c == 0)
			continue; /* a line-based protocol carries no line breaks */
		unsigned char b[4];
		int len;
		if (c < 0x80) {
			b[0] = (unsigned char)c;
			len = 1;
		} else if (c < 0x800) {
			b[0] = (unsigned char)(0xC0 | (c >> 6));
			b[1] = (unsigned char)(0x80 | (c & 0x3F));
			len = 2;
		} else if (c < 0x10000) {
			b[0] = (unsigned char)(0xE0 | (c >> 12));
			b[1] = (unsigned char)(0x80 | ((c >> 6) & 0x3F));
			b[2] = (unsigned char)(0x80 | (c & 0x3F));
			len = 3;
		} else {
			b[0] = (unsigned char)(0xF0 | (c >> 18));
			b[1] = (unsigned char)(0x80 | ((c >> 12) & 0x3F));
			b[2] = (unsigned char)(0x80 | ((c >> 6) & 0x3F));
			b[3] = (unsigned char)(0x80 | (c & 0x3F));
			len = 4;
		}
		if (o + (size_t)len >= size)
			break;
		memcpy(out + o, b, (size_t)len);
		o += (size_t)len;
	}
	out[o] = 0;
	(*env)->ReleaseCharArrayElements(env, array, chars, JNI_ABORT);
}

/* Copies a title into a Java byte[]: at most INFO_MAX bytes, zero-terminated, rest zeroed. */
static void title_to_bytes(JNIEnv *env, jbyteArray array, const char *title)
{
	if (array == NULL)
		return;
	jsize n = (*env)->GetArrayLength(env, array);
	if (n <= 0)
		return;
	jbyte buf[256];
	if (n > (jsize)sizeof(buf))
		n = (jsize)sizeof(buf);
	memset(buf, 0, sizeof(buf));
	size_t len = strlen(title);
	size_t max = (size_t)n - 1;
	if (max > INFO_MAX)
		max = INFO_MAX;
	if (len > max)
		len = max;
	memcpy(buf, title, len);
	(*env)->SetByteArrayRegion(env, array, 0, n, buf);
}

/* ----- sending ----- */

static int send_all(int fd, const char *buf, size_t len)
{
	while (len > 0) {
		ssize_t w = send(fd, buf, len, MSG_NOSIGNAL);
		if (w < 0) {
			if (errno == EINTR)
				continue;
			return -1;
		}
		buf += w;
		len -= (size_t)w;
	}
	return 0;
}

/* Sends one line to the server while streaming. Returns 1 when sent, 0 otherwise. */
static int net_send_line(const char *line)
{
	char buf[600];
	int ok = 0;
	int n = snprintf(buf, sizeof(buf), "%s\n", line);
	if (n <= 0 || n >= (int)sizeof(buf))
		return 0;
	pthread_mutex_lock(&g_sendLock);
	if (g_sendFd >= 0 && send_all(g_sendFd, buf, (size_t)n) == 0) {
		ok = 1;
		g_linesSent++;
	}
	pthread_mutex_unlock(&g_sendLock);
	return ok;
}

static int net_sendf(const char *fmt, ...) __attribute__((format(printf, 1, 2)));
static int net_sendf(const char *fmt, ...)
{
	char line[512];
	va_list ap;
	va_start(ap, fmt);
	vsnprintf(line, sizeof(line), fmt, ap);
	va_end(ap);
	return net_send_line(line);
}

/* Messages decided while g_lock is held, sent after it is released. */
#define OUTBOX_MAX 16
typedef struct {
	int n;
	char line[OUTBOX_MAX][128];
} Outbox;

static void ob_add(Outbox *o, const char *fmt, ...) __attribute__((format(printf, 2, 3)));
static void ob_add(Outbox *o, const char *fmt, ...)
{
	if (o->n >= OUTBOX_MAX)
		return;
	va_list ap;
	va_start(ap, fmt);
	vsnprintf(o->line[o->n], sizeof(o->line[0]), fmt, ap);
	va_end(ap);
	o->n++;
}

static int ob_flush(Outbox *o)
{
	int sent = 0;
	for (int i = 0; i < o->n; i++)
		sent += net_send_line(o->line[i]);
	o->n = 0;
	return sent;
}

/* =========================================================================================== */
/* Pages, buttons, controls, pointers (called with g_lock held)                                */
/* =========================================================================================== */

static int base_page(void)
{
	int p = g_currentPage & 7;
	return p < MAX_PAGES ? p : 0;
}

static void set_current_page(int page)
{
	if (page & TOP_PAGE_FLAG)
		g_currentPage = TOP_PAGE_FLAG | base_page();
	else if (page & BOTTOM_PAGE_FLAG)
		g_currentPage = BOTTOM_PAGE_FLAG | base_page();
	else if (page >= 0 && page < MAX_PAGES)
		g_currentPage = page;
}

static void next_page(int step)
{
	g_currentPage = (base_page() + step + MAX_PAGES) % MAX_PAGES;
}

static void reset_pointers(void)
{
	memset(g_pointers, 0, sizeof(g_pointers));
	for (int i = 0; i < MAX_POINTERS; i++) {
		Pointer *p = &g_pointers[i];
		p->firstX = p->firstY = p->x = p->y = p->lastX = p->lastY = -1;
	}
}

static void clear_lists(void)
{
	memset(&g_windows, 0, sizeof(g_windows));
	memset(&g_processes, 0, sizeof(g_processes));
	memset(g_custom, 0, sizeof(g_custom));
	memset(g_customTitle, 0, sizeof(g_customTitle));
	g_focusHash = 0;
	g_shared = 0;
}

/* The window that has the focus on the PC, 0 while not streaming. */
static int focused_window(void)
{
	return g_netState == NS_STREAMING ? g_focusHash : 0;
}

/* Button rectangle in pixels, from its normalized values and the current screen size (as
 * UIControl.Button.Compute does), or as registered when no screen size is known. */
static void button_rect(const Button *b, int *x, int *y, int *w, int *h)
{
	if (g_screenW > 0 && g_screenH > 0) {
		int nx = b->ncx - b->nsize / 2;
		int ny = b->ncy - b->nsize / 2;
		*x = (nx * g_screenW) >> 12;
		*y = (ny * g_screenH) >> 12;
		*w = (b->nsize * g_screenW) >> 12;
		*h = *w;
	} else {
		*x = b->x;
		*y = b->y;
		*w = b->w;
		*h = b->h;
	}
}

static void control_circle(const Control *c, int *x, int *y, int *r, int *minR)
{
	if (g_screenW > 0 && g_screenH > 0) {
		*x = (c->nx * g_screenW) >> 12;
		*y = (c->ny * g_screenH) >> 12;
		*r = (c->nradius * g_screenW) >> 12;
		*minR = *r * c->nminIdx / 20;
	} else {
		*x = c->x;
		*y = c->y;
		*r = c->radius;
		*minR = c->minRadius;
	}
}

static void do_action(int action, Outbox *o)
{
	g_count.actions++;
	if (action >= AP_SelectPage0 && action <= AP_SelectPage4) {
		g_currentPage = action - AP_SelectPage0;
	} else if (action == AP_SelectBottomPage) {
		set_current_page(BOTTOM_PAGE_FLAG);
	} else if (action == AP_SelectTopPage) {
		set_current_page(TOP_PAGE_FLAG);
	} else if (action == AP_SetNextPage) {
		next_page(1);
	} else if (action == AP_SetPreviousPage) {
		next_page(-1);
	} else if (action == AP_SetDefaultView) {
		ob_add(o, "VIEW DEFAULT");
	} else if (action >= AP_MouseModeNone && action <= AP_MouseModeLMR) {
		g_mouseMode = action - AP_MouseModeNone;
		ob_add(o, "MOUSEMODE %d", g_mouseMode);
	} else if (action == AP_MouseMoveUp) {
		ob_add(o, "MOUSEMOVE 0 %d", -MOUSE_MOVE_STEP);
	} else if (action == AP_MouseMoveDown) {
		ob_add(o, "MOUSEMOVE 0 %d", MOUSE_MOVE_STEP);
	} else if (action == AP_MouseMoveLeft) {
		ob_add(o, "MOUSEMOVE %d 0", -MOUSE_MOVE_STEP);
	} else if (action == AP_MouseMoveRight) {
		ob_add(o, "MOUSEMOVE %d 0", MOUSE_MOVE_STEP);
	} else if (action == AP_MouseWheelDown) {
		ob_add(o, "MOUSESCROLL -48"); /* one notch, as Mouse.UpdateCursor sends it */
	} else if (action == AP_MouseWheelUp) {
		ob_add(o, "MOUSESCROLL 72");
	} else if (action == AP_ToggleKeyboard || action == AP_PopupContextMenu) {
		g_pendingAction = action << 8; /* returned by the next Update(1) */
	}
}

static void control_offset(Pointer *p, Outbox *o, int release)
{
	const Control *c = &g_controls[p->page][p->index];
	int cx, cy, r, minR;
	control_circle(c, &cx, &cy, &r, &minR);
	int dx = 0, dy = 0;
	if (!release) {
		dx = p->x - cx;
		dy = p->y - cy;
		if (dx * dx + dy * dy < minR * minR) {
			dx = 0;
			dy = 0;
		}
		if (dx > r)
			dx = r;
		if (dx < -r)
			dx = -r;
		if (dy > r)
			dy = r;
		if (dy < -r)
			dy = -r;
	}
	if (dx != p->ctlDx || dy != p->ctlDy) {
		p->ctlDx = dx;
		p->ctlDy = dy;
		g_count.controlMoves++;
		ob_add(o, "CONTROL %d %d %d %d %d %d %d", p->page, p->index, c->type, c->key, dx, dy, r);
	}
}

static void button_keys(Pointer *p, Outbox *o, int down)
{
	for (int k = 0; k < p->nkeys; k++) {
		if (down)
			ob_add(o, "BUTTON DOWN %d", p->keys[k]);
		else
			ob_add(o, "BUTTON UP %d", p->keys[p->nkeys - 1 - k]);
	}
}

static int repeat_ms(int buttonType)
{
	if (buttonType == BT_RepeatAction || buttonType == BT_Turbo)
		return REPEAT_FAST_MS;
	return buttonType == BT_SlowRepeat ? REPEAT_SLOW_MS : 0;
}

static int clamp(int v, int lo, int hi)
{
	return v < lo ? lo : v > hi ? hi : v;
}

/* A finger on no button or control drives the PC's mouse as the page's touch screen mode says. */
static void mouse_touch(Pointer *p, Outbox *o, int release)
{
	if (p->mouseMode == PM_Touchpad) {
		if (abs(p->x - p->firstX) > TAP_SLOP_PX || abs(p->y - p->firstY) > TAP_SLOP_PX)
			p->noTap = 1;
		if (release && !p->noTap && now_ns() - p->downNs <= TAP_MAX_MS * 1000000LL) {
			ob_add(o, "MOUSEPOS %d %d 1", g_mouseX, g_mouseY);
			ob_add(o, "MOUSEPOS %d %d 0", g_mouseX, g_mouseY);
		} else if (!release) {
			g_mouseX = clamp(g_mouseX + p->x - p->lastX, 0, g_screenW - 1);
			g_mouseY = clamp(g_mouseY + p->y - p->lastY, 0, g_screenH - 1);
			ob_add(o, "MOUSEMOVE %d %d", p->x - p->lastX, p->y - p->lastY);
		}
	} else {
		g_mouseX = p->x;
		g_mouseY = p->y;
		ob_add(o, "MOUSEPOS %d %d %d", p->x, p->y, release ? 0 : 1);
	}
}

static void press(Pointer *p, Outbox *o)
{
	p->grab = GRAB_NONE;
	for (int i = 0; i < MAX_POINTERS; i++)
		g_pointers[i].noTap = 1; /* a second finger makes a gesture, not a click */
	int page = g_currentPage;
	if (!g_touchEnabled || page < 0 || page >= MAX_PAGES)
		return;
	/* Controls first, as EditPages.ApplyDefaultTracking lets a control win over a button. */
	for (int i = 0; i < MAX_CONTROLS; i++) {
		const Control *c = &g_controls[page][i];
		if (!c->registered || !c->enable)
			continue;
		int cx, cy, r, minR;
		control_circle(c, &cx, &cy, &r, &minR);
		int dx = p->x - cx, dy = p->y - cy;
		if (r > 0 && dx * dx + dy * dy <= r * r) {
			p->grab = GRAB_CONTROL;
			p->page = page;
			p->index = i;
			p->ctlDx = p->ctlDy = 0;
			control_offset(p, o, 0);
			return;
		}
	}
	for (int i = 0; i < MAX_BUTTONS; i++) {
		Button *b = &g_buttons[page][i];
		if (!b->registered || !b->enable)
			continue;
		int bx, by, bw, bh;
		button_rect(b, &bx, &by, &bw, &bh);
		if (p->x < bx || p->x >= bx + bw || p->y < by || p->y >= by + bh)
			continue;
		p->page = page;
		p->index = i;
		int action = (b->type >> 8) & 0xff;
		if (action != 0) {
			p->grab = GRAB_ACTION;
			do_action(action, o);
			return;
		}
		p->grab = GRAB_BUTTON;
		p->nkeys = 0;
		p->keys[p->nkeys++] = b->key & 0xff;
		for (int k = 1; k < 4; k++) {
			int v = (b->key >> (8 * k)) & 0xff;
			if (v != 0)
				p->keys[p->nkeys++] = v - 1;
		}
		p->buttonType = b->type & 0xf;
		p->nextRepeatNs = now_ns() + repeat_ms(p->buttonType) * 1000000LL;
		if (p->buttonType == BT_Toggle)
			b->latched = !b->latched;
		if (p->buttonType != BT_UpAction)
			button_keys(p, o, p->buttonType != BT_Toggle || b->latched);
		return;
	}
	for (int i = 0; i < MAX_POINTERS; i++) {
		if (g_pointers[i].grab == GRAB_MOUSE)
			return; /* one finger drives the mouse */
	}
	p->mouseMode = g_pageMode[page];
	if (p->mouseMode == PM_Touchpad || p->mouseMode == PM_DirectMouse || p->mouseMode == PM_MouseZoom) {
		p->grab = GRAB_MOUSE;
		p->downNs = now_ns();
		p->noTap = 0;
		if (p->mouseMode != PM_Touchpad)
			mouse_touch(p, o, 0);
	}
}

static void release(Pointer *p, Outbox *o)
{
	if (p->grab == GRAB_BUTTON) {
		if (p->buttonType == BT_UpAction)
			button_keys(p, o, 1);
		if (p->buttonType != BT_DownAction && p->buttonType != BT_Toggle)
			button_keys(p, o, 0);
	} else if (p->grab == GRAB_CONTROL) {
		control_offset(p, o, 1);
	} else if (p->grab == GRAB_MOUSE) {
		mouse_touch(p, o, 1);
	}
	p->grab = GRAB_NONE;
	p->nkeys = 0;
}

/* =========================================================================================== */
/* Connection                                                                                  */
/* =========================================================================================== */

static void conn_set_state(Conn *c, int state)
{
	pthread_mutex_lock(&g_lock);
	if (g_conn == c && !conn_stopped(c))
		g_netState = state;
	pthread_mutex_unlock(&g_lock);
}

/* TCP connect with a timeout, host as a numeric address or a name. Returns the fd or -1. */
static int tcp_connect(Conn *c, const char *host, int port)
{
	if (host[0] == 0 || port <= 0 || port > 65535)
		return -1;
	char portStr[16];
	snprintf(portStr, sizeof(portStr), "%d", port);
	struct addrinfo hints, *res = NULL;
	memset(&hints, 0, sizeof(hints));
	hints.ai_family = AF_UNSPEC;
	hints.ai_socktype = SOCK_STREAM;
	hints.ai_flags = AI_NUMERICSERV;
	if (getaddrinfo(host, portStr, &hints, &res) != 0 || res == NULL)
		return -1;
	int fd = -1;
	for (struct addrinfo *ai = res; ai != NULL && fd < 0 && !conn_stopped(c); ai = ai->ai_next) {
		int s = socket(ai->ai_family, ai->ai_socktype, ai->ai_protocol);
		if (s < 0)
			continue;
		int flags = fcntl(s, F_GETFL, 0);
		fcntl(s, F_SETFL, flags | O_NONBLOCK);
		int r = connect(s, ai->ai_addr, ai->ai_addrlen);
		if (r != 0 && errno == EINPROGRESS) {
			int waited = 0;
			r = -1;
			while (waited < CONNECT_TIMEOUT_MS && !conn_stopped(c)) {
				struct pollfd pfd = { s, POLLOUT, 0 };
				int pr = poll(&pfd, 1, POLL_SLICE_MS);
				if (pr > 0) {
					int err = 0;
					socklen_t len = sizeof(err);
					getsockopt(s, SOL_SOCKET, SO_ERROR, &err, &len);
					r = err == 0 ? 0 : -1;
					break;
				}
				if (pr < 0 && errno != EINTR)
					break;
				waited += POLL_SLICE_MS;
			}
		}
		if (r == 0) {
			fcntl(s, F_SETFL, flags);
			fd = s;
		} else {
			close(s);
		}
	}
	freeaddrinfo(res);
	return fd;
}

typedef struct {
	int fd;
	char buf[8192];
	size_t len;
} LineReader;

/* Reads one line (without its '\n'). Returns 1 for a line, 0 on end of stream or error, -1 on
 * timeout (timeoutMs < 0: none), -2 when the connection is being stopped. */
static int read_line(Conn *c, LineReader *rd, char *out, size_t size, int timeoutMs)
{
	int waited = 0;
	for (;;) {
		char *nl = memchr(rd->buf, '\n', rd->len);
		if (nl != NULL) {
			size_t n = (size_t)(nl - rd->buf);
			size_t copy = n < size - 1 ? n : size - 1;
			memcpy(out, rd->buf, copy);
			out[copy] = 0;
			if (copy > 0 && out[copy - 1] == '\r')
				out[copy - 1] = 0;
			memmove(rd->buf, nl + 1, rd->len - n - 1);
			rd->len -= n + 1;
			return 1;
		}
		if (rd->len == sizeof(rd->buf))
			rd->len = 0; /* an over-long line is dropped */
		if (conn_stopped(c))
			return -2;
		if (timeoutMs >= 0 && waited >= timeoutMs)
			return -1;
		struct pollfd pfd = { rd->fd, POLLIN, 0 };
		int pr = poll(&pfd, 1, POLL_SLICE_MS);
		if (pr < 0 && errno != EINTR)
			return 0;
		if (pr <= 0) {
			waited += POLL_SLICE_MS;
			continue;
		}
		ssize_t r = recv(rd->fd, rd->buf + rd->len, sizeof(rd->buf) - rd->len, 0);
		if (r < 0 && (errno == EINTR || errno == EAGAIN))
			continue;
		if (r <= 0)
			return 0;
		rd->len += (size_t)r;
	}
}

static void copy_title(char *dst, const char *src)
{
	snprintf(dst, TITLE_LEN, "%s", src);
}

/* Handles one server line while streaming or about to. Returns 1 when it was STREAMING. */
static int handle_server_line(Conn *c, const char *line, List *staging, int *stagingKind,
		int *stagingCustom, char *stagingTitle)
{
	int n = 0, hash = 0, idx = 0;
	pthread_mutex_lock(&g_lock);
	g_count.linesReceived++;
	pthread_mutex_unlock(&g_lock);
	if (strcmp(line, "STREAMING") == 0)
		return 1;
	if (strcmp(line, "BEGIN windows") == 0) {
		memset(staging, 0, sizeof(*staging));
		*stagingKind = 1;
	} else if (strcmp(line, "BEGIN processes") == 0) {
		memset(staging, 0, sizeof(*staging));
		*stagingKind = 2;
	} else if (sscanf(line, "BEGIN custom %d %n", &idx, &n) == 1 && n > 0) {
		memset(staging, 0, sizeof(*staging));
		*stagingKind = (idx >= 0 && idx < CUSTOM_LISTS) ? 3 : 0;
		*stagingCustom = idx;
		copy_title(stagingTitle, line + n);
	} else if (sscanf(line, "ITEM %d %n", &hash, &n) == 1 && n > 0) {
		if (*stagingKind != 0 && staging->count < MAX_ENTRIES) {
			staging->e[staging->count].hash = hash;
			copy_title(staging->e[staging->count].title, line + n);
			staging->count++;
		}
	} else if (strcmp(line, "END") == 0) {
		pthread_mutex_lock(&g_lock);
		if (g_conn == c && !conn_stopped(c)) {
			if (*stagingKind == 1)
				g_windows = *staging;
			else if (*stagingKind == 2)
				g_processes = *staging;
			else if (*stagingKind == 3) {
				g_custom[*stagingCustom] = *staging;
				copy_title(g_customTitle[*stagingCustom], stagingTitle);
			}
		}
		pthread_mutex_unlock(&g_lock);
		*stagingKind = 0;
	} else if (sscanf(line, "FOCUS %d", &hash) == 1) {
		pthread_mutex_lock(&g_lock);
		if (g_conn == c && !conn_stopped(c))
			g_focusHash = hash;
		pthread_mutex_unlock(&g_lock);
	} else if (sscanf(line, "SHARED %d", &idx) == 1) {
		pthread_mutex_lock(&g_lock);
		if (g_conn == c && !conn_stopped(c))
			g_shared = idx != 0;
		pthread_mutex_unlock(&g_lock);
	}
	return 0;
}

static void *net_thread(void *arg)
{
	Conn *c = arg;
	char line[1024];
	int fd = tcp_connect(c, c->local, c->localPort);
	if (fd < 0 && !conn_stopped(c)) {
		conn_set_state(c, NS_TRY_INTERNET);
		fd = tcp_connect(c, c->inet, c->internetPort);
	}
	if (fd < 0) {
		conn_set_state(c, NS_FAILED);
		return NULL;
	}

	LineReader *rd = calloc(1, sizeof(LineReader));
	List *staging = calloc(1, sizeof(List));
	if (rd == NULL || staging == NULL) {
		free(rd);
		free(staging);
		close(fd);
		conn_set_state(c, NS_FAILED);
		return NULL;
	}
	rd->fd = fd;
	int finalState = NS_FAILED;
	int version = 0;

	/* Greeting: the server's protocol version */
	if (read_line(c, rd, line, sizeof(line), HANDSHAKE_TIMEOUT_MS) != 1
			|| sscanf(line, "SERVER %d", &version) != 1)
		goto done;
	if (version < GALDENOR_PROTOCOL_MIN) {
		finalState = NS_UPDATE_SERVER;
		goto done;
	}

	/* Hello and password */
	{
		char msg[1024];
		int n = snprintf(msg, sizeof(msg), "HELLO %d libgaldenor-stand-in\n", GALDENOR_PROTOCOL);
		if (c->id[0])
			n += snprintf(msg + n, sizeof(msg) - (size_t)n, "ID %s\n", c->id);
		n += snprintf(msg + n, sizeof(msg) - (size_t)n, "PASSWORD %s\n", c->password);
		if (n >= (int)sizeof(msg) || send_all(fd, msg, (size_t)n) != 0)
			goto done;
	}
	if (read_line(c, rd, line, sizeof(line), HANDSHAKE_TIMEOUT_MS) != 1 || strcmp(line, "OK") != 0)
		goto done; /* DENIED, end of stream or silence: connection failed */

	/* Lists, focus, shared flag, then STREAMING; afterwards the same lines as updates */
	{
		int kind = 0, custom = 0, streaming = 0;
		char title[TITLE_LEN] = "";
		for (;;) {
			int r = read_line(c, rd, line, sizeof(line), streaming ? -1 : HANDSHAKE_TIMEOUT_MS);
			if (r != 1)
				break;
			if (handle_server_line(c, line, staging, &kind, &custom, title) && !streaming) {
				int imageQ, soundQ, pending[MAX_COMMANDS], value[MAX_COMMANDS];
				streaming = 1;
				pthread_mutex_lock(&g_lock);
				imageQ = g_imageQuality;
				soundQ = g_soundQuality;
				memcpy(pending, g_commandPending, sizeof(pending));
				memcpy(value, g_commandValue, sizeof(value));
				memset(g_commandPending, 0, sizeof(g_commandPending));
				g_count.connections++;
				pthread_mutex_unlock(&g_lock);
				pthread_mutex_lock(&g_sendLock);
				g_sendFd = fd;
				pthread_mutex_unlock(&g_sendLock);
				net_sendf("IMAGEQ %d", imageQ);
				net_sendf("SOUNDQ %d", soundQ);
				for (int i = 0; i < MAX_COMMANDS; i++) {
					if (pending[i])
						net_sendf("COMMAND %d %d", i, value[i]);
				}
				conn_set_state(c, NS_STREAMING);
			}
		}
		finalState = streaming ? NS_LOST : NS_FAILED;
	}

done:
	pthread_mutex_lock(&g_sendLock);
	if (g_sendFd == fd)
		g_sendFd = -1;
	pthread_mutex_unlock(&g_sendLock);
	close(fd);
	free(rd);
	free(staging);
	conn_set_state(c, finalState);
	return NULL;
}

/* Stops the connection thread, if any, and forgets what the server sent. */
static void disconnect(void)
{
	pthread_mutex_lock(&g_lock);
	Conn *c = g_conn;
	g_conn = NULL;
	if (c != NULL)
		__atomic_store_n(&c->stop, 1, __ATOMIC_SEQ_CST);
	pthread_mutex_unlock(&g_lock);

	if (c != NULL) {
		pthread_mutex_lock(&g_sendLock);
		if (g_sendFd >= 0)
			shutdown(g_sendFd, SHUT_RDWR);
		pthread_mutex_unlock(&g_sendLock);
		pthread_join(c->thread, NULL);
		free(c);
	}

	pthread_mutex_lock(&g_lock);
	if (g_conn == NULL) {
		g_netState = NS_IDLE;
		clear_lists();
	}
	pthread_mutex_unlock(&g_lock);
}

static void reset_engine_state(void)
{
	g_currentPage = 0;
	memset(g_pageMode, 0, sizeof(g_pageMode));
	g_mouseMode = 0;
	g_touchEnabled = 1;
	g_pendingAction = 0;
	g_mouseX = g_mouseY = 0;
	memset(g_buttons, 0, sizeof(g_buttons));
	memset(g_controls, 0, sizeof(g_controls));
	reset_pointers();
}

/* =========================================================================================== */
/* JNI                                                                                         */
/* =========================================================================================== */

#define JNI_FN(name) Java_com_galdenor_client_GaldenorActivityAds_##name

JNIEXPORT jint JNICALL JNI_FN(Init)(JNIEnv *env, jclass cls, jint screenWidth, jint screenHeight,
		jint z, jbyteArray info)
{
	(void)z;
	/* The engine's licence check: the real engine verifies the classes.dex hash z and answers
	 * through g_scale (255 runs the app). This stand-in has no key to verify z with, so it
	 * always refuses: the app then only pops its invalid-licence message. */
	jfieldID scale = (*env)->GetStaticFieldID(env, cls, "g_scale", "I");
	if (scale != NULL)
		(*env)->SetStaticIntField(env, cls, scale, 0);
	disconnect();
	pthread_mutex_lock(&g_lock);
	reset_engine_state();
	g_displayW = g_screenW = screenWidth;
	g_displayH = g_screenH = screenHeight;
	g_info[0] = 0;
	if (info != NULL) {
		jsize n = (*env)->GetArrayLength(env, info);
		if (n > (jsize)sizeof(g_info) - 1)
			n = (jsize)sizeof(g_info) - 1;
		(*env)->GetByteArrayRegion(env, info, 0, n, (jbyte *)g_info);
		g_info[n] = 0;
		for (jsize i = 0; i < n; i++) {
			/* kept as plain ASCII, so the report can hand it back through NewStringUTF */
			if ((unsigned char)g_info[i] >= 0x80 || (g_info[i] > 0 && g_info[i] < 0x20))
				g_info[i] = '?';
		}
	}
	g_count.init++;
	pthread_mutex_unlock(&g_lock);
	return 0;
}

JNIEXPORT void JNICALL JNI_FN(Load)(JNIEnv *env, jclass cls, jint z)
{
	(void)env;
	(void)cls;
	(void)z;
	pthread_mutex_lock(&g_lock);
	g_count.load++;
	pthread_mutex_unlock(&g_lock);
}

JNIEXPORT void JNICALL JNI_FN(Unload)(JNIEnv *env, jclass cls)
{
	(void)env;
	(void)cls;
	disconnect();
}

JNIEXPORT void JNICALL JNI_FN(Uninit)(JNIEnv *env, jclass cls)
{
	(void)env;
	(void)cls;
	disconnect();
	pthread_mutex_lock(&g_lock);
	reset_engine_state();
	pthread_mutex_unlock(&g_lock);
}

JNIEXPORT void JNICALL JNI_FN(InitGFX)(JNIEnv *env, jclass cls, jint width, jint height)
{
	(void)env;
	(void)cls;
	pthread_mutex_lock(&g_lock);
	if (width > 0 && height > 0) {
		g_screenW = width;
		g_screenH = height;
	}
	pthread_mutex_unlock(&g_lock);
}

JNIEXPORT jint JNICALL JNI_FN(Update)(JNIEnv *env, jclass cls, jint touch)
{
	(void)env;
	(void)cls;
	int r = 0;
	Outbox o = { 0 };
	int64_t now = now_ns();
	pthread_mutex_lock(&g_lock);
	g_count.updates++;
	g_touchEnabled = touch != 0;
	if (touch != 0 && g_pendingAction != 0) {
		r = g_pendingAction;
		g_pendingAction = 0;
	}
	/* Held repeat buttons: the key again (repeat while held), or a whole press (turbo, slow) */
	for (int i = 0; i < MAX_POINTERS; i++) {
		Pointer *p = &g_pointers[i];
		int ms = repeat_ms(p->buttonType);
		if (p->down && p->grab == GRAB_BUTTON && ms > 0 && now >= p->nextRepeatNs) {
			if (p->buttonType != BT_RepeatAction)
				button_keys(p, &o, 0);
			button_keys(p, &o, 1);
			p->nextRepeatNs = now + ms * 1000000LL;
		}
	}
	pthread_mutex_unlock(&g_lock);
	ob_flush(&o);
	return r;
}

/* ----- connection ----- */

JNIEXPORT void JNICALL JNI_FN(StartConnection)(JNIEnv *env, jclass cls, jcharArray localIp,
		jint localPort, jcharArray internetIp, jint internetPort, jint localIpLength,
		jint internetIpLength, jcharArray galdenorId, jint galdenorIdLength, jcharArray password,
		jint passwordLength)
{
	(void)cls;
	disconnect();
	Conn *c = calloc(1, sizeof(Conn));
	if (c == NULL)
		return;
	jchars_to_utf8(env, localIp, localIpLength, c->local, sizeof(c->local));
	jchars_to_utf8(env, internetIp, internetIpLength, c->inet, sizeof(c->inet));
	jchars_to_utf8(env, galdenorId, galdenorIdLength, c->id, sizeof(c->id));
	jchars_to_utf8(env, password, passwordLength, c->password, sizeof(c->password));
	c->localPort = localPort;
	c->internetPort = internetPort;

	pthread_mutex_lock(&g_lock);
	clear_lists();
	if (c->local[0] == 0 && c->inet[0] == 0) {
		/* A Galdenor ID alone (no address) cannot be reached by the stand-in. */
		g_netState = NS_FAILED;
		pthread_mutex_unlock(&g_lock);
		free(c);
		return;
	}
	g_netState = c->local[0] ? NS_TRY_LOCAL : NS_TRY_INTERNET;
	g_conn = c;
	if (pthread_create(&c->thread, NULL, net_thread, c) != 0) {
		g_conn = NULL;
		g_netState = NS_FAILED;
		pthread_mutex_unlock(&g_lock);
		free(c);
		return;
	}
	pthread_mutex_unlock(&g_lock);
}

JNIEXPORT jint JNICALL JNI_FN(PollConnection)(JNIEnv *env, jclass cls)
{
	(void)env;
	(void)cls;
	return get_int(&g_netState);
}

JNIEXPORT jint JNICALL JNI_FN(PollSharedConnection)(JNIEnv *env, jclass cls)
{
	(void)env;
	(void)cls;
	pthread_mutex_lock(&g_lock);
	int s = g_netState == NS_STREAMING ? g_shared : 0;
	pthread_mutex_unlock(&g_lock);
	return s;
}

/* ----- lists from the server ----- */

static jint list_count(const List *l)
{
	pthread_mutex_lock(&g_lock);
	jint n = l->count;
	pthread_mutex_unlock(&g_lock);
	return n;
}

static jint list_info(JNIEnv *env, const List *l, jint id, jbyteArray info)
{
	char title[TITLE_LEN] = "";
	jint hash = 0;
	pthread_mutex_lock(&g_lock);
	if (id >= 0 && id < l->count) {
		memcpy(title, l->e[id].title, sizeof(title));
		hash = l->e[id].hash;
	}
	pthread_mutex_unlock(&g_lock);
	title_to_bytes(env, info, title);
	return hash;
}

JNIEXPORT jint JNICALL JNI_FN(GetWindowsListCount)(JNIEnv *env, jclass cls)
{
	(void)env;
	(void)cls;
	return list_count(&g_windows);
}

JNIEXPORT jint JNICALL JNI_FN(GetWindowsInfo)(JNIEnv *env, jclass cls, jint id, jbyteArray info)
{
	(void)cls;
	return list_info(env, &g_windows, id, info);
}

JNIEXPORT jint JNICALL JNI_FN(GetProcessListCount)(JNIEnv *env, jclass cls)
{
	(void)env;
	(void)cls;
	return list_count(&g_processes);
}

JNIEXPORT jint JNICALL JNI_FN(GetProcessInfo)(JNIEnv *env, jclass cls, jint id, jbyteArray info)
{
	(void)cls;
	return list_info(env, &g_processes, id, info);
}

JNIEXPORT jint JNICALL JNI_FN(GetCustomProcessListCount)(JNIEnv *env, jclass cls, jint id)
{
	(void)env;
	(void)cls;
	if (id < 0 || id >= CUSTOM_LISTS)
		return 0;
	return list_count(&g_custom[id]);
}

JNIEXPORT jint JNICALL JNI_FN(GetCustomProcessInfo)(JNIEnv *env, jclass cls, jint id, jint position,
		jbyteArray info)
{
	(void)cls;
	if (id < 0 || id >= CUSTOM_LISTS) {
		title_to_bytes(env, info, "");
		return 0;
	}
	return list_info(env, &g_custom[id], position, info);
}

JNIEXPORT void JNICALL JNI_FN(GetCustomLauncherTitle)(JNIEnv *env, jclass cls, jint id,
		jbyteArray info)
{
	(void)cls;
	char title[TITLE_LEN] = "";
	pthread_mutex_lock(&g_lock);
	if (id >= 0 && id < CUSTOM_LISTS)
		memcpy(title, g_customTitle[id], sizeof(title));
	pthread_mutex_unlock(&g_lock);
	title_to_bytes(env, info, title);
}

JNIEXPORT jint JNICALL JNI_FN(GetCurrentWindowHash)(JNIEnv *env, jclass cls)
{
	(void)env;
	(void)cls;
	pthread_mutex_lock(&g_lock);
	jint h = g_disableAutoSwitchTemplate ? g_heldWindowHash : focused_window();
	pthread_mutex_unlock(&g_lock);
	return h;
}

/* ----- settings kept ----- */

JNIEXPORT jint JNICALL JNI_FN(GetAccelerometerMapping)(JNIEnv *env, jclass cls)
{
	(void)env;
	(void)cls;
	return get_int(&g_accelMapping);
}

JNIEXPORT void JNICALL JNI_FN(SetAccelerometerMapping)(JNIEnv *env, jclass cls, jint mapping)
{
	(void)env;
	(void)cls;
	set_int(&g_accelMapping, mapping);
}

JNIEXPORT void JNICALL JNI_FN(SetAccelerometerSensitivy)(JNIEnv *env, jclass cls, jint sensitivity,
		jint keyExit, jint keyPowerDrift)
{
	(void)env;
	(void)cls;
	pthread_mutex_lock(&g_lock);
	g_accelSensitivity[0] = sensitivity;
	g_accelSensitivity[1] = keyExit;
	g_accelSensitivity[2] = keyPowerDrift;
	pthread_mutex_unlock(&g_lock);
}

JNIEXPORT void JNICALL JNI_FN(SetAccelerometerValues)(JNIEnv *env, jclass cls, jint lX, jint lY,
		jint rX, jint rY, jint rZ)
{
	(void)env;
	(void)cls;
	net_sendf("ACCEL %d %d %d %d %d", lX, lY, rX, rY, rZ);
}

JNIEXPORT jint JNICALL JNI_FN(ShowStats)(JNIEnv *env, jclass cls, jint enable)
{
	(void)env;
	(void)cls;
	set_int(&g_showStats, enable);
	return enable;
}

JNIEXPORT jint JNICALL JNI_FN(GetPageMode)(JNIEnv *env, jclass cls, jint currentPage)
{
	(void)env;
	(void)cls;
	jint m = 0;
	pthread_mutex_lock(&g_lock);
	if (currentPage >= 0 && currentPage < MAX_PAGES)
		m = g_pageMode[currentPage];
	pthread_mutex_unlock(&g_lock);
	return m;
}

JNIEXPORT void JNICALL JNI_FN(SetPageMode)(JNIEnv *env, jclass cls, jint currentPage, jint mode)
{
	(void)env;
	(void)cls;
	pthread_mutex_lock(&g_lock);
	if (currentPage >= 0 && currentPage < MAX_PAGES)
		g_pageMode[currentPage] = mode;
	pthread_mutex_unlock(&g_lock);
}

JNIEXPORT jint JNICALL JNI_FN(GetCurrentPage)(JNIEnv *env, jclass cls)
{
	(void)env;
	(void)cls;
	return get_int(&g_currentPage);
}

JNIEXPORT void JNICALL JNI_FN(SetCurrentPage)(JNIEnv *env, jclass cls, jint currentPage)
{
	(void)env;
	(void)cls;
	pthread_mutex_lock(&g_lock);
	set_current_page(currentPage);
	pthread_mutex_unlock(&g_lock);
}

JNIEXPORT void JNICALL JNI_FN(SetNextPage)(JNIEnv *env, jclass cls)
{
	(void)env;
	(void)cls;
	pthread_mutex_lock(&g_lock);
	next_page(1);
	pthread_mutex_unlock(&g_lock);
}

JNIEXPORT void JNICALL JNI_FN(SetPreviousPage)(JNIEnv *env, jclass cls)
{
	(void)env;
	(void)cls;
	pthread_mutex_lock(&g_lock);
	next_page(-1);
	pthread_mutex_unlock(&g_lock);
}

JNIEXPORT jint JNICALL JNI_FN(GetMouseMode)(JNIEnv *env, jclass cls)
{
	(void)env;
	(void)cls;
	return get_int(&g_mouseMode);
}

JNIEXPORT void JNICALL JNI_FN(SetMouseMode)(JNIEnv *env, jclass cls, jint mode)
{
	(void)env;
	(void)cls;
	set_int(&g_mouseMode, mode);
}

JNIEXPORT void JNICALL JNI_FN(SetDefaultControllerType)(JNIEnv *env, jclass cls, jint type)
{
	(void)env;
	(void)cls;
	set_int(&g_defaultControllerType, type);
}

JNIEXPORT void JNICALL JNI_FN(DisableAutoSwitchTemplate)(JNIEnv *env, jclass cls, jint disable)
{
	(void)env;
	(void)cls;
	pthread_mutex_lock(&g_lock);
	if (disable && !g_disableAutoSwitchTemplate)
		g_heldWindowHash = focused_window();
	g_disableAutoSwitchTemplate = disable;
	pthread_mutex_unlock(&g_lock);
}

JNIEXPORT void JNICALL JNI_FN(DisableAutoFocus)(JNIEnv *env, jclass cls, jint disabled)
{
	(void)env;
	(void)cls;
	set_int(&g_disableAutoFocus, disabled);
}

JNIEXPORT void JNICALL JNI_FN(UseGaldenorAsController)(JNIEnv *env, jclass cls, jint use)
{
	(void)env;
	(void)cls;
	set_int(&g_useAsController, use);
}

JNIEXPORT void JNICALL JNI_FN(DisableMouseCursor)(JNIEnv *env, jclass cls, jint disabled)
{
	(void)env;
	(void)cls;
	set_int(&g_disableMouseCursor, disabled);
}

JNIEXPORT void JNICALL JNI_FN(SetViewport)(JNIEnv *env, jclass cls, jint value)
{
	(void)env;
	(void)cls;
	set_int(&g_viewport, value);
}

JNIEXPORT void JNICALL JNI_FN(SetVelocities)(JNIEnv *env, jclass cls, jint x, jint y, jint z)
{
	(void)env;
	(void)cls;
	pthread_mutex_lock(&g_lock);
	g_velocities[0] = x;
	g_velocities[1] = y;
	g_velocities[2] = z;
	pthread_mutex_unlock(&g_lock);
}

JNIEXPORT void JNICALL JNI_FN(SetImageQuality)(JNIEnv *env, jclass cls, jint quality)
{
	(void)env;
	(void)cls;
	set_int(&g_imageQuality, quality);
	net_sendf("IMAGEQ %d", quality);
}

JNIEXPORT void JNICALL JNI_FN(SetSoundQuality)(JNIEnv *env, jclass cls, jint quality)
{
	(void)env;
	(void)cls;
	set_int(&g_soundQuality, quality);
	net_sendf("SOUNDQ %d", quality);
}

JNIEXPORT void JNICALL JNI_FN(UpdateUIColor)(JNIEnv *env, jclass cls, jint id, jint red,
		jint green, jint blue, jint alpha)
{
	(void)env;
	(void)cls;
	pthread_mutex_lock(&g_lock);
	g_uiColor[0] = id;
	g_uiColor[1] = red;
	g_uiColor[2] = green;
	g_uiColor[3] = blue;
	g_uiColor[4] = alpha;
	g_count.drawCalls++;
	pthread_mutex_unlock(&g_lock);
}

/* ----- drawing: nothing is drawn, calls are counted ----- */

static void count_draw(int bitmap)
{
	pthread_mutex_lock(&g_lock);
	if (bitmap)
		g_count.bitmapUploads++;
	else
		g_count.drawCalls++;
	pthread_mutex_unlock(&g_lock);
}

JNIEXPORT void JNICALL JNI_FN(UpdateControls)(JNIEnv *env, jclass cls, jobject bitmap, jint mode)
{
	(void)env;
	(void)cls;
	(void)bitmap;
	(void)mode;
	count_draw(1);
}

JNIEXPORT void JNICALL JNI_FN(UpdateTexts)(JNIEnv *env, jclass cls, jobject bitmap, jint mode)
{
	(void)env;
	(void)cls;
	(void)bitmap;
	(void)mode;
	count_draw(1);
}

JNIEXPORT void JNICALL JNI_FN(UpdateButtons)(JNIEnv *env, jclass cls, jobject bitmap, jint frame,
		jint id)
{
	(void)env;
	(void)cls;
	(void)bitmap;
	(void)frame;
	(void)id;
	count_draw(1);
}

JNIEXPORT void JNICALL JNI_FN(UpdateIndicators)(JNIEnv *env, jclass cls, jobject pageBitmap,
		jobject mouseBitmap, jobject touchScreenBitmap)
{
	(void)env;
	(void)cls;
	(void)pageBitmap;
	(void)mouseBitmap;
	(void)touchScreenBitmap;
	count_draw(1);
}

JNIEXPORT void JNICALL JNI_FN(UpdateGCMode)(JNIEnv *env, jclass cls, jobject bitmap, jint value)
{
	(void)env;
	(void)cls;
	(void)bitmap;
	(void)value;
	count_draw(1);
}

JNIEXPORT void JNICALL JNI_FN(CreateLogo)(JNIEnv *env, jclass cls, jobject logo)
{
	(void)env;
	(void)cls;
	(void)logo;
	count_draw(1);
}

JNIEXPORT void JNICALL JNI_FN(DrawButtons)(JNIEnv *env, jclass cls, jint leftOrRight, jint id)
{
	(void)env;
	(void)cls;
	(void)leftOrRight;
	(void)id;
	count_draw(0);
}

JNIEXPORT void JNICALL JNI_FN(DrawControls)(JNIEnv *env, jclass cls, jint leftOrRight, jint id)
{
	(void)env;
	(void)cls;
	(void)leftOrRight;
	(void)id;
	count_draw(0);
}

JNIEXPORT void JNICALL JNI_FN(DrawThumb)(JNIEnv *env, jclass cls, jfloat x, jfloat y,
		jint leftOrRight, jint id)
{
	(void)env;
	(void)cls;
	(void)x;
	(void)y;
	(void)leftOrRight;
	(void)id;
	count_draw(0);
}

JNIEXPORT void JNICALL JNI_FN(DrawIndicators)(JNIEnv *env, jclass cls, jint id)
{
	(void)env;
	(void)cls;
	(void)id;
	count_draw(0);
}

JNIEXPORT void JNICALL JNI_FN(UpdateGFX)(JNIEnv *env, jclass cls, jint value)
{
	(void)env;
	(void)cls;
	(void)value;
	pthread_mutex_lock(&g_lock);
	g_count.updateGfx++;
	pthread_mutex_unlock(&g_lock);
}

/* ----- buttons and controls ----- */

/* Called by UIControl.Button.Synchronize. */
JNIEXPORT void JNICALL JNI_FN(RegisterButtonControl)(JNIEnv *env, jclass cls, jint pageId, jint id,
		jint x, jint y, jint width, jint height, jint type, jint key, jint enable,
		jint normalizedCenterX, jint normalizedCenterY, jint normalizedSize)
{
	(void)env;
	(void)cls;
	if (pageId < 0 || pageId >= MAX_PAGES || id < 0 || id >= MAX_BUTTONS)
		return;
	pthread_mutex_lock(&g_lock);
	Button *b = &g_buttons[pageId][id];
	b->registered = 1;
	b->x = x;
	b->y = y;
	b->w = width;
	b->h = height;
	b->type = type;
	b->key = key;
	b->enable = enable != 0;
	b->ncx = normalizedCenterX;
	b->ncy = normalizedCenterY;
	b->nsize = normalizedSize;
	g_count.registrations++;
	pthread_mutex_unlock(&g_lock);
}

/* Called by UIControl.Controller.Synchronize; the last value is the dead-zone index in
 * twentieths. */
JNIEXPORT void JNICALL JNI_FN(RegisterControl)(JNIEnv *env, jclass cls, jint pageId, jint id,
		jint x, jint y, jint radius, jint minRadius, jint type, jint key, jint enable,
		jint normalizedX, jint normalizedY, jint normalizedRadius, jint normalizedMinRadiusIdx)
{
	(void)env;
	(void)cls;
	if (pageId < 0 || pageId >= MAX_PAGES || id < 0 || id >= MAX_CONTROLS)
		return;
	pthread_mutex_lock(&g_lock);
	Control *c = &g_controls[pageId][id];
	c->registered = 1;
	c->x = x;
	c->y = y;
	c->radius = radius;
	c->minRadius = minRadius;
	c->type = type;
	c->key = key;
	c->enable = enable != 0;
	c->nx = normalizedX;
	c->ny = normalizedY;
	c->nradius = normalizedRadius;
	c->nminIdx = normalizedMinRadiusIdx;
	g_count.registrations++;
	pthread_mutex_unlock(&g_lock);
}

/* ----- pointers ----- */

JNIEXPORT void JNICALL JNI_FN(SetPointerPos)(JNIEnv *env, jclass cls, jint id, jint x, jint y)
{
	(void)env;
	(void)cls;
	if (id < 0 || id >= MAX_POINTERS)
		return;
	Outbox o = { 0 };
	pthread_mutex_lock(&g_lock);
	Pointer *p = &g_pointers[id];
	if (p->down) {
		p->lastX = p->x;
		p->lastY = p->y;
		if (x != p->x || y != p->y)
			p->firstPress = 0;
		p->x = x;
		p->y = y;
		if (p->grab == GRAB_CONTROL)
			control_offset(p, &o, 0);
		else if (p->grab == GRAB_MOUSE && (x != p->lastX || y != p->lastY))
			mouse_touch(p, &o, 0);
	}
	pthread_mutex_unlock(&g_lock);
	ob_flush(&o);
}

JNIEXPORT void JNICALL JNI_FN(SetPointerInfo)(JNIEnv *env, jclass cls, jint id, jint x, jint y,
		jboolean down)
{
	(void)env;
	(void)cls;
	if (id < 0 || id >= MAX_POINTERS)
		return;
	Outbox o = { 0 };
	pthread_mutex_lock(&g_lock);
	Pointer *p = &g_pointers[id];
	if (down) {
		if (p->down)
			release(p, &o);
		p->down = 1;
		p->firstX = p->x = p->lastX = x;
		p->firstY = p->y = p->lastY = y;
		p->firstPress = 1;
		press(p, &o);
	} else if (p->down) {
		release(p, &o);
		p->down = 0;
		p->firstPress = 0;
		p->x = p->y = -1;
	}
	pthread_mutex_unlock(&g_lock);
	int sent = ob_flush(&o);
	pthread_mutex_lock(&g_lock);
	g_count.touchMessages += sent;
	pthread_mutex_unlock(&g_lock);
}

/* Slots as Mouse.p0_* / p1_*: firstX, firstY, x, y, lastX, lastY, down, firstPress. */
JNIEXPORT void JNICALL JNI_FN(GetPointerInfo)(JNIEnv *env, jclass cls, jintArray outPointerInfo)
{
	(void)cls;
	if (outPointerInfo == NULL)
		return;
	jint v[16];
	pthread_mutex_lock(&g_lock);
	for (int n = 0; n < 2; n++) {
		const Pointer *p = &g_pointers[n];
		jint *s = v + n * 8;
		s[0] = p->firstX;
		s[1] = p->firstY;
		s[2] = p->down ? p->x : -1;
		s[3] = p->down ? p->y : -1;
		s[4] = p->lastX;
		s[5] = p->lastY;
		s[6] = p->down;
		s[7] = p->firstPress;
	}
	pthread_mutex_unlock(&g_lock);
	jsize len = (*env)->GetArrayLength(env, outPointerInfo);
	(*env)->SetIntArrayRegion(env, outPointerInfo, 0, len < 16 ? len : 16, v);
}

/* ----- input to the server ----- */

static jint count_key(int sent)
{
	if (sent) {
		pthread_mutex_lock(&g_lock);
		g_count.keysSent++;
		pthread_mutex_unlock(&g_lock);
	}
	return sent;
}

JNIEXPORT jint JNICALL JNI_FN(KeyDown)(JNIEnv *env, jclass cls, jint key)
{
	(void)env;
	(void)cls;
	return count_key(net_sendf("KEY DOWN %d", key));
}

JNIEXPORT jint JNICALL JNI_FN(KeyUp)(JNIEnv *env, jclass cls, jint key)
{
	(void)env;
	(void)cls;
	return count_key(net_sendf("KEY UP %d", key));
}

JNIEXPORT jint JNICALL JNI_FN(KeyDelayed)(JNIEnv *env, jclass cls, jint key)
{
	(void)env;
	(void)cls;
	return count_key(net_sendf("KEY TAP %d", key));
}

JNIEXPORT void JNICALL JNI_FN(RequestDesktop)(JNIEnv *env, jclass cls)
{
	(void)env;
	(void)cls;
	net_send_line("DESKTOP");
}

JNIEXPORT void JNICALL JNI_FN(RequestLaunch)(JNIEnv *env, jclass cls, jint launcherHash)
{
	(void)env;
	(void)cls;
	net_sendf("LAUNCH %d", launcherHash);
}

JNIEXPORT void JNICALL JNI_FN(ToggleWindowMode)(JNIEnv *env, jclass cls)
{
	(void)env;
	(void)cls;
	net_send_line("WINDOWMODE");
}

JNIEXPORT jint JNICALL JNI_FN(ApplyGamePad)(JNIEnv *env, jclass cls, jfloat move_x, jfloat move_y,
		jint buttons, jint infoLast)
{
	(void)env;
	(void)cls;
	char fx[32], fy[32];
	fmt_fixed3(fx, sizeof(fx), move_x);
	fmt_fixed3(fy, sizeof(fy), move_y);
	return net_sendf("GAMEPAD %s %s %d %d", fx, fy, buttons, infoLast);
}

JNIEXPORT void JNICALL JNI_FN(SendCommandX)(JNIEnv *env, jclass cls, jint value, jint halfButtons)
{
	(void)env;
	(void)cls;
	net_sendf("COMMANDX %d %d", value, halfButtons);
}

JNIEXPORT void JNICALL JNI_FN(SendCommand)(JNIEnv *env, jclass cls, jint value, jint halfButtons)
{
	(void)env;
	(void)cls;
	if (!net_sendf("COMMAND %d %d", value, halfButtons) && value >= 0 && value < MAX_COMMANDS) {
		pthread_mutex_lock(&g_lock);
		g_commandPending[value] = 1; /* sent when streaming starts */
		g_commandValue[value] = halfButtons;
		pthread_mutex_unlock(&g_lock);
	}
}

JNIEXPORT void JNICALL JNI_FN(SendCommandXF)(JNIEnv *env, jclass cls, jint value,
		jfloat halfButtonsF)
{
	(void)env;
	(void)cls;
	char f[32];
	fmt_fixed3(f, sizeof(f), halfButtonsF);
	net_sendf("COMMANDXF %d %s", value, f);
}

JNIEXPORT void JNICALL JNI_FN(ApplyMouseScroll)(JNIEnv *env, jclass cls, jint scrollScale)
{
	(void)env;
	(void)cls;
	net_sendf("MOUSESCROLL %d", scrollScale);
}

JNIEXPORT void JNICALL JNI_FN(ApplyMousePos)(JNIEnv *env, jclass cls, jint x, jint y, jint buttons)
{
	(void)env;
	(void)cls;
	set_int(&g_mouseX, x);
	set_int(&g_mouseY, y);
	net_sendf("MOUSEPOS %d %d %d", x, y, buttons);
}

/* ----- snapshot, sound, report ----- */

/* Fills the 64x64 buffer (row-major, ABGR as GL reads it back) from a synthetic screen: a
 * gradient with a checker pattern, a function of the normalized (4096 units) screen position.
 * i, j: the button's normalized top-left corner; k: its normalized size (in width units). */
JNIEXPORT void JNICALL JNI_FN(SnapshotSquare)(JNIEnv *env, jclass cls, jint normalizedX,
		jint normalizedY, jint normalizedSize, jintArray partialThumb)
{
	(void)cls;
	if (partialThumb == NULL)
		return;
	int w, h;
	pthread_mutex_lock(&g_lock);
	w = g_screenW;
	h = g_screenH;
	g_count.snapshots++;
	pthread_mutex_unlock(&g_lock);
	int sizeY = (w > 0 && h > 0) ? (int)((int64_t)normalizedSize * w / h) : normalizedSize;
	jint px[64 * 64];
	for (int y = 0; y < 64; y++) {
		for (int x = 0; x < 64; x++) {
			int sx = normalizedX + normalizedSize * x / 64;
			int sy = normalizedY + sizeY * y / 64;
			if (sx < 0)
				sx = 0;
			if (sx > 4095)
				sx = 4095;
			if (sy < 0)
				sy = 0;
			if (sy > 4095)
				sy = 4095;
			int r = sx * 255 / 4095;
			int g = sy * 255 / 4095;
			int b = (((sx >> 8) ^ (sy >> 8)) & 1) ? 200 : 60;
			px[(y << 6) | x] = (jint)(0xFF000000u | ((unsigned)b << 16) | ((unsigned)g << 8) | (unsigned)r);
		}
	}
	jsize len = (*env)->GetArrayLength(env, partialThumb);
	(*env)->SetIntArrayRegion(env, partialThumb, 0, len < 4096 ? len : 4096, px);
}

/* Silence at the real-time pace: 4410 shorts (2205 stereo frames at 44.1 kHz) take 50 ms. */
JNIEXPORT void JNICALL JNI_FN(UpdateSound)(JNIEnv *env, jclass cls, jshortArray sound,
		jint BUFFER_SIZE)
{
	(void)cls;
	static const jshort zeros[1024];
	if (sound != NULL && BUFFER_SIZE > 0) {
		jsize len = (*env)->GetArrayLength(env, sound);
		jsize n = BUFFER_SIZE < len ? BUFFER_SIZE : len;
		for (jsize at = 0; at < n; at += 1024) {
			jsize chunk = n - at < 1024 ? n - at : 1024;
			(*env)->SetShortArrayRegion(env, sound, at, chunk, zeros);
		}
	}
	int64_t duration = (int64_t)(BUFFER_SIZE > 0 ? BUFFER_SIZE : 4410) * 50000000LL / 4410;
	int64_t now = now_ns();
	pthread_mutex_lock(&g_lock);
	if (g_soundNextNs == 0 || g_soundNextNs < now - 200000000LL)
		g_soundNextNs = now;
	g_soundNextNs += duration;
	int64_t target = g_soundNextNs;
	g_count.soundBuffers++;
	pthread_mutex_unlock(&g_lock);
	struct timespec ts = { (time_t)(target / 1000000000LL), (long)(target % 1000000000LL) };
	while (clock_nanosleep(CLOCK_MONOTONIC, TIMER_ABSTIME, &ts, NULL) == EINTR) {
	}
}

JNIEXPORT jobjectArray JNICALL JNI_FN(GeneratePerformanceReport)(JNIEnv *env, jclass cls)
{
	(void)cls;
	static const char *const stateNames[] = { "idle", "try local connection",
		"try internet connection", "streaming", "lost connection", "connection failed",
		"update server application" };
	char lines[12][320];
	int n = 0;
	long sent;
	pthread_mutex_lock(&g_sendLock);
	sent = g_linesSent;
	pthread_mutex_unlock(&g_sendLock);
	pthread_mutex_lock(&g_lock);
	int st = g_netState >= 0 && g_netState <= 6 ? g_netState : 0;
	snprintf(lines[n++], sizeof(lines[0]), "Engine stand-in (libgaldenor for this project): renders nothing\r\n");
	snprintf(lines[n++], sizeof(lines[0]), "Info: %s\r\n", g_info);
	snprintf(lines[n++], sizeof(lines[0]), "Display %dx%d, surface %dx%d\r\n", g_displayW, g_displayH, g_screenW, g_screenH);
	snprintf(lines[n++], sizeof(lines[0]), "Init %ld, Load %ld, Update %ld, UpdateGFX %ld\r\n", g_count.init,
			g_count.load, g_count.updates, g_count.updateGfx);
	snprintf(lines[n++], sizeof(lines[0]), "Draw calls %ld, bitmap uploads %ld, registrations %ld\r\n",
			g_count.drawCalls, g_count.bitmapUploads, g_count.registrations);
	snprintf(lines[n++], sizeof(lines[0]), "Page 0x%x, mouse mode %d, page modes %d %d %d %d %d\r\n",
			g_currentPage, g_mouseMode, g_pageMode[0], g_pageMode[1], g_pageMode[2], g_pageMode[3],
			g_pageMode[4]);
	snprintf(lines[n++], sizeof(lines[0]), "Connection: %s, connections %ld, focus %d, shared %d\r\n",
			stateNames[st], g_count.connections, g_focusHash, g_shared);
	snprintf(lines[n++], sizeof(lines[0]), "Lines sent %ld, received %ld; keys %ld, touch messages %ld, actions %ld, control moves %ld\r\n",
			sent, g_count.linesReceived, g_count.keysSent, g_count.touchMessages, g_count.actions,
			g_count.controlMoves);
	snprintf(lines[n++], sizeof(lines[0]), "Lists: windows %d, processes %d, custom %d %d %d %d\r\n",
			g_windows.count, g_processes.count, g_custom[0].count, g_custom[1].count,
			g_custom[2].count, g_custom[3].count);
	snprintf(lines[n++], sizeof(lines[0]), "Sound buffers %ld (silence), snapshots %ld, image quality %d, sound quality %d\r\n",
			g_count.soundBuffers, g_count.snapshots, g_imageQuality, g_soundQuality);
	snprintf(lines[n++], sizeof(lines[0]), "UI colour: contrast %d, red %d, green %d, blue %d, brightness %d\r\n",
			g_uiColor[0], g_uiColor[1], g_uiColor[2], g_uiColor[3], g_uiColor[4]);
	pthread_mutex_unlock(&g_lock);

	jclass stringClass = (*env)->FindClass(env, "java/lang/String");
	if (stringClass == NULL)
		return NULL;
	jobjectArray result = (*env)->NewObjectArray(env, n, stringClass, NULL);
	if (result == NULL)
		return NULL;
	for (int i = 0; i < n; i++) {
		jstring s = (*env)->NewStringUTF(env, lines[i]);
		if (s == NULL)
			return NULL;
		(*env)->SetObjectArrayElement(env, result, i, s);
		(*env)->DeleteLocalRef(env, s);
	}
	return result;
}
