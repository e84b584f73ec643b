#!/bin/bash
# Stops the local Parse backend that start.sh started: parse-server (run/server.pid), then the
# private PostgreSQL cluster (run/pg/data). Safe to run again, or when nothing is running.
set -uo pipefail

HERE="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
RUN="$HERE/run"
PGBIN=/usr/lib/postgresql/15/bin
PGDATA="$RUN/pg/data"
runuser -u postgres -- test -x "$HERE" 2>/dev/null || PGDATA=/tmp/omw-pg-$(echo "$HERE" | md5sum | cut -c1-8)/data

if [ -f "$RUN/server.pid" ]; then
  PID="$(cat "$RUN/server.pid")"
  if kill -0 "$PID" 2>/dev/null; then
    kill "$PID"
    for _ in $(seq 1 20); do
      kill -0 "$PID" 2>/dev/null || break
      sleep 0.5
    done
    kill -0 "$PID" 2>/dev/null && kill -9 "$PID"
  fi
  rm -f "$RUN/server.pid"
  echo "parse-server stopped"
fi

if [ -f "$PGDATA/PG_VERSION" ] && runuser -u postgres -- "$PGBIN/pg_ctl" -D "$PGDATA" status >/dev/null 2>&1; then
  runuser -u postgres -- "$PGBIN/pg_ctl" -D "$PGDATA" -w -m fast stop
fi
exit 0
