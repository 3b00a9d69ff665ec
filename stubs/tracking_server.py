#!/usr/bin/env python3
"""Stand-in for the SDK's tracking server (not rebuilt here).

Listens where the SDK's string resource soha_tracking_url points for runs on this machine
(127.0.0.1:18089), prints the form fields of each POST /tracking and answers a BaseResponse JSON.
Usage: python3 stubs/tracking_server.py [port]
"""
import json
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qsl


class TrackingHandler(BaseHTTPRequestHandler):
    def do_POST(self):
        if self.path.rstrip('/') != '/tracking':
            self.send_error(404)
            return
        body = self.rfile.read(int(self.headers.get('Content-Length', 0))).decode('utf-8')
        fields = dict(parse_qsl(body, keep_blank_values=True))
        print('tracking:', json.dumps(fields, ensure_ascii=False), flush=True)
        reply = json.dumps({'status': 'success', 'message': 'tracked'}).encode('utf-8')
        self.send_response(200)
        self.send_header('Content-Type', 'application/json')
        self.send_header('Content-Length', str(len(reply)))
        self.end_headers()
        self.wfile.write(reply)


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 18089
    print(f'tracking stand-in on http://127.0.0.1:{port}/tracking', flush=True)
    HTTPServer(('127.0.0.1', port), TrackingHandler).serve_forever()
