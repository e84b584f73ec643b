#!/bin/bash
# Starts the local Parse backend: a private PostgreSQL 15 cluster (run/pg, 127.0.0.1:55432) and
# parse-server (index.js, http://127.0.0.1:1337/parse). Safe to run again: every step checks first.
# Needs Debian's postgresql-15 and node 20 installed; runs `npm ci` only if node_modules is missing.
set -euo pipefail

HERE="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
cd "$HERE"

PGBIN=/usr/lib/postgresql/15/bin
PGPORT=55432
RUN="$HERE/run"
PGDIR="$RUN/pg"
# postgres must reach its folder: where the checkout's parents are closed to it, use one under /tmp.
runuser -u postgres -- test -x "$HERE" 2>/dev/null || PGDIR=/tmp/omw-pg-$(echo "$HERE" | md5sum | cut -c1-8)
PGDATA="$PGDIR/data"
HEALTH_URL=http://127.0.0.1:1337/parse/health

if [ ! -x "$PGBIN/pg_ctl" ]; then
  echo "start.sh: $PGBIN/pg_ctl not found (apt-get install -y postgresql-15)" >&2
  exit 1
fi

if [ ! -d node_modules ]; then
  npm ci --no-audit --no-fund
fi

mkdir -p "$RUN" "$PGDIR"
chmod 755 "$RUN"
chown postgres:postgres "$PGDIR"
chmod 700 "$PGDIR"

as_pg() { runuser -u postgres -- "$@"; }

# 1. The cluster: created once, started unless running.
if [ ! -f "$PGDATA/PG_VERSION" ]; then
  as_pg "$PGBIN/initdb" -D "$PGDATA" -U postgres --encoding=UTF8 --locale=C.UTF-8 \
    --auth-local=trust --auth-host=scram-sha-256 >"$PGDIR/initdb.log"
fi
if ! as_pg "$PGBIN/pg_ctl" -D "$PGDATA" status >/dev/null 2>&1; then
  as_pg "$PGBIN/pg_ctl" -D "$PGDATA" -l "$PGDIR/postgres.log" -w -t 60 start \
    -o "-c listen_addresses=127.0.0.1 -p $PGPORT -c unix_socket_directories='$PGDIR'"
fi

# 2. Role and database omw (password omw), created if missing.
psql_pg() { as_pg "$PGBIN/psql" -h "$PGDIR" -p "$PGPORT" -U postgres -d postgres -v ON_ERROR_STOP=1 -tAc "$1"; }
if [ "$(psql_pg "SELECT 1 FROM pg_roles WHERE rolname = 'omw'")" != "1" ]; then
  psql_pg "CREATE ROLE omw LOGIN PASSWORD 'omw'" >/dev/null
fi
if [ "$(psql_pg "SELECT 1 FROM pg_database WHERE datname = 'omw'")" != "1" ]; then
  psql_pg "CREATE DATABASE omw OWNER omw" >/dev/null
fi

# 3. parse-server, started in the background unless it already answers.
healthy() { curl -fsS --max-time 2 "$HEALTH_URL" 2>/dev/null | grep -q '"ok"'; }
running() { [ -f "$RUN/server.pid" ] && kill -0 "$(cat "$RUN/server.pid")" 2>/dev/null; }

if ! healthy && ! running; then
  setsid nohup node index.js >"$RUN/server.log" 2>&1 </dev/null &
  echo $! >"$RUN/server.pid"
fi

for _ in $(seq 1 60); do
  if healthy; then
    echo "parse-server is up at http://127.0.0.1:1337/parse"
    exit 0
  fi
  if ! running && [ -f "$RUN/server.pid" ]; then
    break
  fi
  sleep 1
done

echo "start.sh: parse-server did not answer $HEALTH_URL; last lines of $RUN/server.log:" >&2
tail -n 40 "$RUN/server.log" >&2 || true
exit 1
