#!/usr/bin/env python3
"""Stand-in for the PC-side Galdenor server, written for this project.

It streams nothing. It listens on a loopback TCP port, checks the client's password and protocol
version, sends its lists (windows, processes, up to four custom launcher lists) and the hash of the
focused window, moves the focus when a window is selected or a process launched (and tells the
clients), and prints one line on stdout, flushed, for each thing it receives, so a run can be read.
The client side is the engine stand-in, stubs/engine/galdenor.c.

    python3 stubs/server/galdenor_server.py --port 5784 --password secret [--config FILE]
        [--protocol 1] [--shared 0|1]

--port 0 picks a free port. The first line printed is always `listening 127.0.0.1 <port>`.
--protocol below 2 makes the server speak an older protocol: the client then reports
NETWORK_STATE_UPDATE_SERVER_APPLICATION. --shared 0 makes the app show its "waiting" text.

Config file, one entry a line, '#' starts a comment; the server holds no lists of its own, so
without one the PC has no windows, processes or launcher lists:
    password <password>            (the --password option wins)
    shared <0|1>
    window <hash> <title>          a window on the PC
    process <hash> <title>         an entry of the launcher's process list
    custom <title>                 starts a custom launcher list (at most four)
    item <hash> <title>            an entry of the custom list started last
    focus <hash>                   the window that has the focus at start

Wire protocol (UTF-8 text, one message a line):
    server -> client  SERVER <protocol>; then OK | DENIED <reason> after the password;
                      BEGIN windows | BEGIN processes | BEGIN custom <i> <title>,
                      ITEM <hash> <title> ..., END; FOCUS <hash>; SHARED <0|1>; STREAMING
    client -> server  HELLO <protocol> <name>; ID <id>; PASSWORD <password>; then
                      KEY DOWN|UP|TAP <code>, BUTTON DOWN|UP <code>, COMMAND <v> <v2>,
                      COMMANDX <v> <v2>, COMMANDXF <v> <f>, LAUNCH <hash>, DESKTOP, WINDOWMODE,
                      IMAGEQ <q>, SOUNDQ <q>, GAMEPAD <x> <y> <buttons> <last>,
                      MOUSEPOS <x> <y> <buttons>, MOUSESCROLL <v>, MOUSEMOVE <dx> <dy>,
                      MOUSEMODE <m>, VIEW DEFAULT, CONTROL <page> <id> <type> <key> <dx> <dy> <r>,
                      ACCEL <a> <b> <c> <d> <e>
Commands (GaldenorActivityAds.SendCommand, see Commands.java): 1 previous window, 2 next window,
3 <position> select the window at that position of the list, 4 close the focused window,
5 <n> gamepad selector.
"""

import argparse
import socketserver
import sys
import threading

PROTOCOL = 2

_print_lock = threading.Lock()


def say(text):
    with _print_lock:
        sys.stdout.write(text + "\n")
        sys.stdout.flush()


def to_int32(value):
    value = int(value, 0) & 0xFFFFFFFF
    return value - (1 << 32) if value & 0x80000000 else value


class State:
    """The PC side: lists, focus and connected clients, shared by all connections."""

    def __init__(self):
        self.lock = threading.RLock()
        self.password = None
        self.shared = 1
        self.windows = []      # [hash, title]
        self.processes = []    # [hash, title]
        self.custom = []       # [title, [[hash, title], ...]]
        self.focus = 0
        self.clients = set()

    def load(self, text):
        for number, raw in enumerate(text.splitlines(), 1):
            line = raw.strip()
            if not line or line.startswith("#"):
                continue
            word, _, rest = line.partition(" ")
            rest = rest.strip()
            try:
                if word == "password":
                    self.password = rest
                elif word == "shared":
                    self.shared = 1 if int(rest) else 0
                elif word in ("window", "process", "item"):
                    hash_text, _, title = rest.partition(" ")
                    entry = [to_int32(hash_text), title.strip()]
                    if word == "window":
                        self.windows.append(entry)
                    elif word == "process":
                        self.processes.append(entry)
                    elif self.custom:
                        self.custom[-1][1].append(entry)
                    else:
                        raise ValueError("item before any custom list")
                elif word == "custom":
                    if len(self.custom) >= 4:
                        raise ValueError("at most four custom lists")
                    self.custom.append([rest, []])
                elif word == "focus":
                    self.focus = to_int32(rest)
                else:
                    raise ValueError("unknown entry " + word)
            except ValueError as error:
                raise SystemExit("config line %d: %s" % (number, error))
        if self.focus == 0 and self.windows:
            self.focus = self.windows[0][0]

    # ----- what goes to the clients -----

    def list_lines(self):
        lines = ["BEGIN windows"]
        lines += ["ITEM %d %s" % (h, t) for h, t in self.windows]
        lines += ["END", "BEGIN processes"]
        lines += ["ITEM %d %s" % (h, t) for h, t in self.processes]
        lines.append("END")
        for index in range(4):
            title, entries = self.custom[index] if index < len(self.custom) else ("", [])
            lines.append("BEGIN custom %d %s" % (index, title))
            lines += ["ITEM %d %s" % (h, t) for h, t in entries]
            lines.append("END")
        return lines

    def broadcast(self, lines):
        for client in list(self.clients):
            client.send_lines(lines)

    def window_title(self, hash_value):
        for h, t in self.windows:
            if h == hash_value:
                return t
        return ""

    def set_focus(self, hash_value, windows_changed=False):
        with self.lock:
            self.focus = hash_value
            say(("focus %d %s" % (hash_value, self.window_title(hash_value))).rstrip())
            lines = []
            if windows_changed:
                lines = ["BEGIN windows"]
                lines += ["ITEM %d %s" % (h, t) for h, t in self.windows]
                lines.append("END")
            lines.append("FOCUS %d" % hash_value)
            self.broadcast(lines)

    def focus_index(self):
        for index, (h, _) in enumerate(self.windows):
            if h == self.focus:
                return index
        return -1

    def command(self, value, value2):
        with self.lock:
            count = len(self.windows)
            if value in (1, 2) and count:
                index = self.focus_index()
                step = -1 if value == 1 else 1
                index = (index + step) % count if index >= 0 else 0
                self.set_focus(self.windows[index][0])
            elif value == 3 and 0 <= value2 < count:
                self.set_focus(self.windows[value2][0])
            elif value == 4:
                index = self.focus_index()
                if index >= 0:
                    closed = self.windows.pop(index)
                    say("closed %d %s" % (closed[0], closed[1]))
                    self.set_focus(self.windows[0][0] if self.windows else 0, True)

    def launch(self, hash_value):
        with self.lock:
            title = None
            for h, t in self.processes + [e for _, entries in self.custom for e in entries]:
                if h == hash_value:
                    title = t
                    break
            if title is None:
                say("launch %d unknown" % hash_value)
                return
            known = any(h == hash_value for h, _ in self.windows)
            if not known:
                self.windows.append([hash_value, title])
            self.set_focus(hash_value, not known)


STATE = State()


class Client(socketserver.StreamRequestHandler):

    def setup(self):
        super().setup()
        self.send_lock = threading.Lock()

    def send_lines(self, lines):
        data = "".join(line + "\n" for line in lines).encode("utf-8")
        with self.send_lock:
            try:
                self.wfile.write(data)
                self.wfile.flush()
            except OSError:
                pass

    def read_line(self):
        raw = self.rfile.readline()
        if not raw:
            return None
        return raw.decode("utf-8", "replace").rstrip("\r\n")

    def handle(self):
        say("client %s:%d" % self.client_address[:2])
        self.send_lines(["SERVER %d" % self.server.protocol])
        if not self.handshake():
            return
        try:
            while True:
                line = self.read_line()
                if line is None:
                    break
                self.dispatch(line)
        finally:
            with STATE.lock:
                STATE.clients.discard(self)
            say("client gone")

    def handshake(self):
        password = None
        while password is None:
            line = self.read_line()
            if line is None:
                say("client gone")
                return False
            word, _, rest = line.partition(" ")
            if word == "HELLO":
                say("hello %s" % rest)
            elif word == "ID":
                say("id %s" % rest)
            elif word == "PASSWORD":
                password = rest
            else:
                say("unexpected %s" % line)
        if password != (STATE.password or ""):
            say("password wrong")
            self.send_lines(["DENIED password"])
            return False
        say("password ok")
        with STATE.lock:
            lines = ["OK"] + STATE.list_lines()
            lines += ["FOCUS %d" % STATE.focus, "SHARED %d" % STATE.shared, "STREAMING"]
            STATE.clients.add(self)
            self.send_lines(lines)
        return True

    def dispatch(self, line):
        parts = line.split()
        if not parts:
            return
        word, args = parts[0], parts[1:]
        try:
            if word == "KEY" and len(args) == 2:
                say("key %s %s" % (args[0].lower(), args[1]))
            elif word == "BUTTON" and len(args) == 2:
                say("button key %s %s" % (args[0].lower(), args[1]))
            elif word in ("COMMAND", "COMMANDX") and len(args) == 2:
                say("%s %s %s" % (word.lower(), args[0], args[1]))
                if word == "COMMAND":
                    STATE.command(int(args[0]), int(args[1]))
            elif word == "COMMANDXF" and len(args) == 2:
                say("commandxf %s %s" % (args[0], args[1]))
            elif word == "LAUNCH" and len(args) == 1:
                say("launch %s" % args[0])
                STATE.launch(to_int32(args[0]))
            elif word == "DESKTOP":
                say("desktop")
                STATE.set_focus(0)
            elif word == "WINDOWMODE":
                say("window mode")
            elif word == "IMAGEQ" and len(args) == 1:
                say("image quality %s" % args[0])
            elif word == "SOUNDQ" and len(args) == 1:
                say("sound quality %s" % args[0])
            elif word == "GAMEPAD":
                say("gamepad %s" % " ".join(args))
            elif word == "MOUSEPOS":
                say("mouse pos %s" % " ".join(args))
            elif word == "MOUSESCROLL":
                say("mouse scroll %s" % " ".join(args))
            elif word == "MOUSEMOVE":
                say("mouse move %s" % " ".join(args))
            elif word == "MOUSEMODE":
                say("mouse mode %s" % " ".join(args))
            elif word == "VIEW":
                say("view %s" % " ".join(args).lower())
            elif word == "CONTROL" and len(args) == 7:
                say("control page %s id %s type %s key %s offset %s %s radius %s" % tuple(args))
            elif word == "ACCEL":
                say("accelerometer %s" % " ".join(args))
            else:
                say("unknown %s" % line)
        except ValueError:
            say("bad %s" % line)


class Server(socketserver.ThreadingTCPServer):
    allow_reuse_address = True
    daemon_threads = True


def main():
    parser = argparse.ArgumentParser(description="Stand-in for the PC-side Galdenor server.")
    parser.add_argument("--port", type=int, default=5784, help="TCP port, 0 picks a free one")
    parser.add_argument("--password", default=None, help="password the client must send")
    parser.add_argument("--config", default=None, help="text file with the lists (see top)")
    parser.add_argument("--protocol", type=int, default=PROTOCOL,
                        help="protocol version to announce (below 2: an older server)")
    parser.add_argument("--shared", type=int, choices=(0, 1), default=None,
                        help="whether the PC side is shared (0: the app shows 'waiting')")
    options = parser.parse_args()

    if options.config:
        with open(options.config, encoding="utf-8") as handle:
            STATE.load(handle.read())
    if options.password is not None:
        STATE.password = options.password
    if options.shared is not None:
        STATE.shared = options.shared

    server = Server(("127.0.0.1", options.port), Client)
    server.protocol = options.protocol
    host, port = server.server_address[:2]
    say("listening %s %d" % (host, port))
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == "__main__":
    main()
