# Stand-in for the Home Assistant REST API that WidgetGlance calls; not Home Assistant itself.
# python3 stubs/ha_stub.py PORT TOKEN [ENTITY_ID=STATE ...]; port 0 takes a free one. It prints the port.
import json, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

states = dict(arg.split('=', 1) for arg in sys.argv[3:])
services = {'turn_on': lambda s: 'on', 'turn_off': lambda s: 'off', 'toggle': lambda s: 'off' if s == 'on' else 'on'}
entity = lambda e: {'entity_id': e, 'state': states[e], 'attributes': {}}


class Handler(BaseHTTPRequestHandler):
  def do_GET(self):
    body = json.loads(self.rfile.read(int(self.headers['Content-Length'] or 0)) or '{}')
    code, reply = 404, {}
    match self.command, self.path.strip('/').split('/'):
      case _ if self.headers['Authorization'] != 'Bearer ' + sys.argv[2]:
        code = 401
      case 'GET', ['api', 'states']:
        code, reply = 200, [entity(e) for e in states]
      case 'GET', ['api', 'states', e] if e in states:
        code, reply = 200, entity(e)
      case 'POST', ['api', 'services', 'switch', s] if s in services and body.get('entity_id') in states:
        states[body['entity_id']] = services[s](states[body['entity_id']])
        code, reply = 200, [entity(body['entity_id'])]
    self.send_response(code)
    self.send_header('Content-Type', 'application/json')
    self.end_headers()
    self.wfile.write(json.dumps(reply).encode())

  do_POST = do_GET
  log_message = lambda *args: None


server = ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1])), Handler)
print(server.server_port, flush=True)
server.serve_forever()
