"""Stand-in for the app's API server: serves the app's endpoints on this machine from
stubs/data.json and stubs/media/ (Python 3.11 standard library only).
Start: python3 stubs/server.py   (binds 127.0.0.1, port $STUB_PORT or 18321; Ctrl-C stops)
Endpoints:
  GET  /ring/column?id=&px=&ps=   child columns of a column, px = page index
  GET  /ring/list?id=&px=&ps=     rings of a column, px = offset (items to skip)
  GET  /ring/search?w=&px=&ps=    rings whose title or singer contains w, px = page index
  GET  /video/list?id=&px=&ps=    videos of a video list ("" = "vl1"), px = page index
  POST /api/update   {"versionCode": int}             newer version info or code 201
  POST /api/feedback {"content": str, "contact": str}  appended to $STUB_FEEDBACK_FILE
  GET  /media/<name>              file from stubs/media/ (supports Range: bytes=N-)
Paths "/media/..." in answers are rewritten to http://<Host header>/media/...
"""
import json, os, re, sys, tempfile, threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
MEDIA_DIR = os.path.join(HERE, "media")
PORT = int(os.environ.get("STUB_PORT", "18321"))
FEEDBACK_FILE = os.environ.get("STUB_FEEDBACK_FILE") or os.path.join(
    tempfile.gettempdir(), "stub-feedback.jsonl")
TYPES = {"mp3": "audio/mpeg", "mp4": "video/mp4", "png": "image/png", "jpg": "image/jpeg"}
MEDIA_NAME = re.compile(r"[A-Za-z0-9_-]+\.(mp3|mp4|png|jpg)")  # plain names: no "/", no ".."

with open(os.path.join(HERE, "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)
feedback_lock = threading.Lock()


class BadRequest(Exception):
    pass


def find_column(col, cid):
    if col["id"] == cid:
        return col
    found = (find_column(c, cid) for c in col.get("cols", []))
    return next((c for c in found if c), None)


def media_urls(v, base):
    if isinstance(v, dict):
        return {k: media_urls(x, base) for k, x in v.items()}
    if isinstance(v, list):
        return [media_urls(x, base) for x in v]
    if isinstance(v, str) and v.startswith("/media/"):
        return base + v
    return v


def ring(rid):  # rings are stored once, by id, in DATA["rings"]
    return {"id": rid, **DATA["rings"][rid]}


def page(items, px, ps):  # px is a page index
    return items[px * ps:(px + 1) * ps]


def paging(q):
    try:
        px, ps = int(q["px"]), int(q["ps"])
        if px >= 0 and ps >= 1:
            return px, ps
    except (KeyError, ValueError):
        pass
    raise BadRequest("bad px/ps")


class Handler(BaseHTTPRequestHandler):
    def log_message(self, fmt, *args):
        sys.stderr.write("stub: %s\n" % (fmt % args))

    def send(self, status, ctype, body, headers=()):
        self.send_response(status)
        for name, value in [("Content-Type", ctype), *headers]:
            self.send_header(name, value)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def reply(self, data, code=200, message="ok", status=200):
        base = "http://" + (self.headers.get("Host") or "127.0.0.1:%d" % PORT)
        answer = {"code": code, "message": message, "data": data}
        body = json.dumps(media_urls(answer, base), ensure_ascii=False).encode("utf-8")
        self.send(status, "application/json; charset=utf-8", body)

    def fail(self, status, message):  # HTTP status and "code" are the same here
        self.reply(None, status, message, status)

    def do_GET(self):
        path = urlsplit(self.path).path
        if path.startswith("/media/"):
            return self.media(path[len("/media/"):])
        self.dispatch({"/ring/column": self.ring_column, "/ring/list": self.ring_list,
                       "/ring/search": self.ring_search, "/video/list": self.video_list})

    def do_POST(self):
        self.dispatch({"/api/update": self.update, "/api/feedback": self.feedback})

    def dispatch(self, routes):
        url = urlsplit(self.path)
        if url.path not in routes:
            return self.fail(404, "not found")
        try:
            query = parse_qs(url.query, keep_blank_values=True)
            routes[url.path]({k: v[0] for k, v in query.items()})
        except BadRequest as e:
            self.fail(400, str(e))

    def json_body(self):
        try:
            body = json.loads(self.rfile.read(int(self.headers.get("Content-Length") or 0)))
        except ValueError:
            body = None
        if not isinstance(body, dict):
            raise BadRequest("bad json")
        return body

    def ring_column(self, q):
        px, ps = paging(q)
        col = find_column(DATA["columns"], q.get("id", ""))
        if col is None:
            return self.fail(404, "column not found")
        self.reply({"id": col["id"], "name": col["name"], "cols": page(col.get("cols", []), px, ps)})

    def ring_list(self, q):
        px, ps = paging(q)
        cid = q.get("id", "")
        if cid not in DATA["ring_lists"]:
            return self.fail(404, "column not found")
        self.reply({"id": cid, "children": [ring(r) for r in DATA["ring_lists"][cid][px:px + ps]]})

    def ring_search(self, q):
        w = q.get("w", "").strip().casefold()
        if not w:
            raise BadRequest("missing w")
        px, ps = paging(q)
        hits = [ring(rid) for rid, r in DATA["rings"].items()
                if w in r["title"].casefold() or w in r["singer"].casefold()]
        self.reply(page(hits, px, ps) if hits else None)

    def video_list(self, q):
        px, ps = paging(q)
        videos = DATA["video_lists"].get(q.get("id", "") or "vl1")
        if videos is None:
            return self.fail(404, "video list not found")
        self.reply(page(videos, px, ps))

    def update(self, q):
        vc = self.json_body().get("versionCode")
        if type(vc) is not int:  # bool is not accepted either
            raise BadRequest("bad versionCode")
        if vc < DATA["latest"]["versionCode"]:
            return self.reply(DATA["latest"])
        self.reply(None, 201, "已是最新版本")

    def feedback(self, q):
        body = self.json_body()
        content, contact = body.get("content"), body.get("contact", "")
        if not isinstance(content, str) or not content.strip():
            raise BadRequest("content is empty")
        with feedback_lock, open(FEEDBACK_FILE, "a", encoding="utf-8") as f:
            f.write(json.dumps({"content": content, "contact": contact}, ensure_ascii=False) + "\n")
        self.reply("感谢您的反馈，我们会尽快处理")

    def media(self, name):
        m = MEDIA_NAME.fullmatch(name)
        path = os.path.join(MEDIA_DIR, name)
        if not m or not os.path.isfile(path):
            return self.fail(404, "not found")
        with open(path, "rb") as f:
            data = f.read()
        ctype, size = TYPES[m.group(1)], len(data)
        # Only "bytes=N-" is honoured; other Range forms get the whole file (200).
        rng = re.fullmatch(r"bytes=(\d+)-", self.headers.get("Range", "").strip())
        if not rng:
            return self.send(200, ctype, data, [("Accept-Ranges", "bytes")])
        start = int(rng.group(1))
        if start >= size:
            return self.send(416, ctype, b"", [("Content-Range", "bytes */%d" % size)])
        self.send(206, ctype, data[start:], [("Accept-Ranges", "bytes"),
                  ("Content-Range", "bytes %d-%d/%d" % (start, size - 1, size))])


class Server(ThreadingHTTPServer):
    allow_reuse_address = True  # restart right after a stop without "address in use"


if __name__ == "__main__":
    try:
        server = Server(("127.0.0.1", PORT), Handler)
    except OSError as e:
        sys.exit("stub server: cannot listen on 127.0.0.1:%d: %s" % (PORT, e))
    print("stub server on http://127.0.0.1:%d" % PORT, file=sys.stderr)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        server.server_close()
