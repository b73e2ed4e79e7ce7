#!/usr/bin/env python3
"""Stand-in for the org's server, which can't be had here: a small working replacement.

It keeps organisations from a JSON data file (orgs.json beside it, or the path given) and answers
the three endpoints the app calls:
  POST /api/org/details/<id>  form field ply  -> {"Result": {"pagedata": <the org>}}
  POST /api/user/edit         form field ply  -> applies basic info, or a base64 profile image or
                                                 cover, to the org whose id is PlyID
  POST /api/org/status        JSON            -> the subscription check: always not_active
Uploaded images are kept in memory and served at GET /images/<name>; edits last while it runs.
Usage: python3 stubs/server.py PORT [DATA.json]
"""
import base64
import json
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from pathlib import Path
from urllib.parse import parse_qs, urlparse

DATA = Path(sys.argv[2] if len(sys.argv) > 2 else Path(__file__).with_name("orgs.json"))
orgs = json.loads(DATA.read_text())
images = {}
# What EditUserInfo's basic info sets in the stored profile.
BASIC = {"business": "Business", "location": "business_address", "email": "PlyEmailAlter",
         "ply_mobile_phone": "ply_mobile_phone", "website": "Website", "bio": "Bio",
         "ply_facebook_account": "ply_facebook_account", "ply_instagram_account": "ply_instagram_account",
         "ply_twitter_account": "ply_twitter_account"}


class Handler(BaseHTTPRequestHandler):
    def answer(self, code, body, kind="application/json"):
        data = body if isinstance(body, bytes) else json.dumps(body).encode()
        self.send_response(code)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        name = urlparse(self.path).path.removeprefix("/images/")
        if name in images:
            return self.answer(200, images[name], "image/jpeg")
        self.answer(404, {"error": "no such image"})

    def do_POST(self):
        path = urlparse(self.path).path
        body = self.rfile.read(int(self.headers.get("Content-Length", 0))).decode()
        if path == "/api/org/status":
            return self.answer(200, {"status": "not_active"})
        ply = json.loads(parse_qs(body).get("ply", ["{}"])[0])
        if path.startswith("/api/org/details/"):
            org = orgs.get(path.rsplit("/", 1)[1])
            return self.answer(200, {"Result": {"pagedata": org}} if org else {"error": "no such org"})
        if path == "/api/user/edit":
            org = orgs.get(str(ply.get("PlyID")))
            if not org:
                return self.answer(404, {"error": "no such org"})
            profile = org["ProPlyArr"]
            if ply.get("update_basic_info") == "true":
                profile.update({BASIC[k]: v for k, v in ply.items() if k in BASIC})
            for flag, name_key, image_key, field in (("update_profile", "imgname", "image", "PlyImg"),
                                                     ("update_cover", "PlyHdImgName", "PlyHdImg", "PHImg")):
                if ply.get(flag) == "true":
                    images[ply[name_key]] = base64.b64decode(ply[image_key])
                    profile[field] = "http://%s/images/%s" % (self.headers["Host"], ply[name_key])
            return self.answer(200, {"Result": "success"})
        self.answer(404, {"error": "no such endpoint"})


if __name__ == "__main__":
    ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler).serve_forever()
