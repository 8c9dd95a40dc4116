# Local stand-in for the company's delivery server and for Google's Directions web service,
# for local runs and tests of the driver app. Python 3.11 standard library only.
# State lives in memory, seeded from stubs/data.json at start, and is never written back.
#
# Usage: python3 stubs/server.py [--port N] [--code-ttl SECONDS]   (defaults 8080, 300)
# stdout lines: LISTENING <port> | REQ <MethodName> | SMS to <phone>: <code>
#               SIGNED <SO_No> images=<n> AR_ID=<id> | GPS <DriverNo> <GISY>,<GISX>
import argparse
import base64
import binascii
import copy
import json
import os
import secrets
import threading
import time
import uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

DATA_FILE = os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json")
ORDER_KEYS = ["SO_No", "TravelNo", "Status", "CustName", "DeliveryLocationPhone", "ArriveTime",
              "NextTransport", "SigningTime", "StartTime", "DeliveryLocationAddr",
              "DeliveryLocationName", "DeliveryLocationNo", "UD_Addr", "UD_Name", "isNeedVerify",
              "NeedToTransport"]
OPTIONAL_ORDER_KEYS = ["SO_PageNo", "SO_TotalTonnes"]
LOGIN_MSG = {"0": "登入成功", "1": "驗證碼已發送", "2": "查無此司機", "3": "驗證碼錯誤",
             "6": "驗證碼已發送，請輸入驗證碼", "7": "驗證碼已過期，請重新取得"}


def log(*args):
    print(*args, flush=True)


def now(fmt="%Y-%m-%d %H:%M"):
    return time.strftime(fmt, time.localtime())


class State:
    def __init__(self, seed, code_ttl):
        seed = copy.deepcopy(seed)
        self.code_ttl = code_ttl
        self.lock = threading.Lock()
        self.drivers = {d["DD_No"]: d for d in seed["drivers"]}
        self.by_phone = {d["phone"]: d for d in seed["drivers"]}
        self.locations = {l["DeliveryLocationNo"]: l for l in seed["locations"]}
        self.statuses = seed["shipping_status"]
        self.abnormal = seed["abnormal_reasons"]
        depots = seed.get("transfer_depots", {})
        self.orders = []
        for o in seed["orders"]:
            loc = self.locations[o["DeliveryLocationNo"]]
            dep = depots.get(o.get("NeedToTransport", ""), {})
            o.setdefault("NeedToTransport", "")
            for k in ("NextTransport", "StartTime", "ArriveTime", "SigningTime"):
                o.setdefault(k, "")
            o.update(DeliveryLocationName=loc["DeliveryLocationName"],
                     DeliveryLocationAddr=loc["DeliveryLocationAddr"],
                     DeliveryLocationPhone=loc["DeliveryLocationPhone"],
                     isNeedVerify="true" if loc.get("NeedVerify") else "false",
                     UD_Name=dep.get("UD_Name", ""), UD_Addr=dep.get("UD_Addr", ""))
            self.orders.append(o)
        self.pending = {}     # phone -> (code, sent_at)
        self.verified = set()  # (phone, GCMID)
        self.sessions = {}    # SESSION_ID -> DD_No
        self.gps = {}         # DriverNo -> [position dicts]

    def order(self, so_no):
        return next((o for o in self.orders if o["SO_No"] == so_no), None)


def order_row(o):
    row = {k: str(o.get(k, "")) for k in ORDER_KEYS}
    row.update({k: str(o[k]) for k in OPTIONAL_ORDER_KEYS if k in o})
    return row


def ok(rows):
    return {"status": 1, "result": rows}


NO_DATA = {"status": 3, "result": []}
ERROR = {"status": 2, "result": []}


# ---- company server methods: each takes (state, params, driver) and returns the envelope ----

def m_login(st, p, _drv):
    phone, gcm, code = str(p.get("Phone", "")), str(p.get("GCMID", "")), p.get("VerifyCode")
    drv = st.by_phone.get(phone)
    if drv is None:
        return login_row("2")
    if code is None:
        if (phone, gcm) in st.verified:
            return login_ok(st, drv)
        pend = st.pending.get(phone)
        if pend and time.time() - pend[1] < st.code_ttl:
            return login_row("6")
        new_code = "%04d" % secrets.randbelow(10000)
        st.pending[phone] = (new_code, time.time())
        log("SMS to %s: %s" % (phone, new_code))
        return login_row("1")
    pend = st.pending.get(phone)
    if pend is None or time.time() - pend[1] >= st.code_ttl:
        st.pending.pop(phone, None)
        return login_row("7")
    if str(code) != pend[0]:
        return login_row("3")
    del st.pending[phone]
    st.verified.add((phone, gcm))
    return login_ok(st, drv)


def login_row(status):
    return ok([{"Status": status, "Msg": LOGIN_MSG[status]}])


def login_ok(st, drv):
    sid = uuid.uuid4().hex
    st.sessions[sid] = drv["DD_No"]
    first = drv["DD_FirstLoginTime"]
    if not first:
        drv["DD_FirstLoginTime"] = now("%Y-%m-%d %H:%M:%S")
    row = {"Status": "0", "Msg": LOGIN_MSG["0"], "DD_No": drv["DD_No"], "DD_Name": drv["DD_Name"],
           "DD_Phone": drv["phone"], "DD_LicensePlate": drv["DD_LicensePlate"],
           "DD_FirstLoginTime": first}
    return {"status": 1, "SESSION_ID": sid, "result": [row]}


def m_shipping_status(st, p, drv):
    return ok([{"SS_ID": k, "SS_Name": v} for k, v in st.statuses.items()])


def m_orders(st, p, drv):
    wanted = str(p.get("Status") or "")
    wanted = set(wanted.split(",")) if wanted else None
    rows = [order_row(o) for o in st.orders
            if o["DD_No"] == drv and (wanted is None or o["Status"] in wanted)]
    return ok(rows) if rows else NO_DATA


def m_change_status(st, p, drv):
    status, nos = str(p.get("SOR_Status", "")), p.get("SO_Nos")
    if status not in st.statuses or not isinstance(nos, list) or not nos:
        return ok([{"Status": "FAIL"}])
    orders = [st.order(str(n)) for n in nos]
    if any(o is None or o["DD_No"] != drv for o in orders):
        return ok([{"Status": "FAIL"}])
    stamp = now()
    for o in orders:
        o["Status"] = status
        if status in ("3", "7"):
            o["StartTime"] = stamp
        elif status in ("4", "8"):
            o["ArriveTime"] = stamp
    return ok([{"Status": "SUCCESS"}])


def m_abnormal(st, p, drv):
    return ok([{"AR_ID": int(a["AR_ID"]), "AR_Name": a["AR_Name"]} for a in st.abnormal])


def m_signing(st, p, drv):
    fail = ok([{"Status": "FAIL"}])
    o = st.order(str(p.get("SO_No", "")))
    if o is None or o["DD_No"] != drv or o["Status"] != "8":
        return fail
    try:
        ar_id = int(p.get("AR_ID", -1))
        imgs = p.get("Images") or []
        if not isinstance(imgs, list):
            return fail
        images = [base64.b64decode(str(s), validate=True) for s in imgs]
    except (ValueError, TypeError, binascii.Error):
        return fail
    o["Status"] = "10" if ar_id > 0 else "9"
    o["SigningTime"] = now()
    o["signing"] = {"AR_ID": ar_id, "Content": str(p.get("Content") or ""),
                    "image_bytes": [len(b) for b in images], "images": images}
    log("SIGNED %s images=%d AR_ID=%d" % (o["SO_No"], len(images), ar_id))
    return ok([{"Status": "SUCCESS"}])


def m_check_qr(st, p, drv):
    loc = st.locations.get(str(p.get("DeliveryLocationNo", "")))
    good = loc is not None and loc.get("QRCode") and loc["QRCode"] == str(p.get("QRCode", ""))
    return ok([{"UpdateResult": "SUCCESS" if good else "FAIL"}])


def m_change_driver(st, p, drv):
    o = st.order(str(p.get("SO_No", "")))
    if o is None:
        return ok([{"Status": "NOORDERS"}])
    if o["Status"] in ("9", "10") or str(p.get("DD_No", "")) != drv:
        return ok([{"Status": "FAIL"}])
    o["DD_No"] = drv
    return ok([{"Status": "SUCCESS"}])


def m_set_gps(st, p, drv):
    no = str(p.get("DriverNo", ""))
    pos = {k: str(p.get(k, "")) for k in ("GISX", "GISY", "Status", "Speed", "Direct", "DTime",
                                          "LogFromTracker")}
    st.gps.setdefault(no, []).append(pos)
    log("GPS %s %s,%s" % (no, pos["GISY"], pos["GISX"]))
    return ok([{"Status": "SUCCESS", "Msg": "定位已記錄"}])


def m_log_now(st, p, drv):
    log_ = st.gps.get(str(p.get("DriverID", "")))
    if not log_:
        return NO_DATA
    return ok([{"GISX": log_[-1]["GISX"], "GISY": log_[-1]["GISY"]}])


def m_logout(st, p, drv):
    st.sessions.pop(str(p.get("SESSION_ID", "")), None)
    return ok([{"Result": "SUCCESS"}])


METHODS = {"Login": m_login, "GetShippingStatus": m_shipping_status,
           "GetShippingOderByDriver": m_orders, "ChangeOrderStatusList": m_change_status,
           "GetAbnormal": m_abnormal, "CompleteSigning": m_signing,
           "CheckCustQRCode": m_check_qr, "changeDriver": m_change_driver,
           "SetGpsDriver": m_set_gps, "GetLogNow": m_log_now, "Logout": m_logout}


def dispatch(st, p):
    if not isinstance(p, dict):
        return ERROR
    name = p.get("MethodName")
    log("REQ %s" % name)
    fn = METHODS.get(name)
    if fn is None:
        return ERROR
    with st.lock:
        if name == "Login":
            return fn(st, p, None)
        drv = st.sessions.get(str(p.get("SESSION_ID", "")))
        if drv is None:
            return ERROR
        return fn(st, p, drv)


# ---- Google Directions stand-in ----

def encode_polyline(points):
    out, plat, plng = [], 0, 0
    for lat, lng in points:
        ilat, ilng = round(lat * 1e5), round(lng * 1e5)
        for v in (ilat - plat, ilng - plng):
            v = ~(v << 1) if v < 0 else v << 1
            while v >= 0x20:
                out.append(chr((0x20 | (v & 0x1f)) + 63))
                v >>= 5
            out.append(chr(v + 63))
        plat, plng = ilat, ilng
    return "".join(out)


def parse_latlng(s):
    try:
        lat, lng = (float(x) for x in s.split(","))
    except (ValueError, AttributeError):
        return None
    return (lat, lng) if -90 <= lat <= 90 and -180 <= lng <= 180 else None


def directions(query):
    log("REQ directions")
    o = parse_latlng((query.get("origin") or [None])[0])
    d = parse_latlng((query.get("destination") or [None])[0])
    if o is None or d is None:
        return {"status": "INVALID_REQUEST", "routes": []}
    pts = [(o[0] + (d[0] - o[0]) * i / 4, o[1] + (d[1] - o[1]) * i / 4) for i in range(5)]
    step = {"polyline": {"points": encode_polyline(pts)}}
    return {"status": "OK", "routes": [{"legs": [{"steps": [step]}]}]}


# ---- HTTP ----

class Handler(BaseHTTPRequestHandler):
    state = None

    def do_GET(self):
        self.handle_any()

    def do_POST(self):
        self.handle_any()

    def handle_any(self):
        url = urlsplit(self.path)
        query = parse_qs(url.query, keep_blank_values=True)
        if url.path.rstrip("/").endswith("/directions/json"):
            return self.reply(directions(query))
        raw = (query.get("Param") or [None])[0]
        if raw is None:
            length = int(self.headers.get("Content-Length") or 0)
            body = self.rfile.read(length).decode("utf-8", "replace") if length > 0 else ""
            if body.lstrip().startswith("{"):
                raw = body
            else:
                raw = (parse_qs(body, keep_blank_values=True).get("Param") or [None])[0]
        try:
            params = json.loads(raw) if raw is not None else None
        except ValueError:
            params = None
        if params is None:
            log("REQ <no Param>")
            return self.reply(ERROR)
        self.reply(dispatch(self.state, params))

    def reply(self, obj):
        data = json.dumps(obj).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def log_message(self, fmt, *args):
        pass


def main():
    ap = argparse.ArgumentParser(description="Delivery server + Directions stand-in")
    ap.add_argument("--port", type=int, default=8080)
    ap.add_argument("--code-ttl", type=float, default=300)
    args = ap.parse_args()
    with open(DATA_FILE, encoding="utf-8") as f:
        seed = json.load(f)
    Handler.state = State(seed, args.code_ttl)
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    server.daemon_threads = True
    log("LISTENING %d" % server.server_address[1])
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == "__main__":
    main()
