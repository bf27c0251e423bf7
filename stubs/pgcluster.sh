#!/usr/bin/env bash
# Stand-in for the database server behind the ODBC driver: starts a throwaway PostgreSQL cluster
# (Debian's packages) in a temporary folder on a free port of 127.0.0.1, runs the given command with
# PGHOST, PGPORT, PGUSER and PGDATABASE pointing at it, and stops the cluster whatever the outcome.
# Usage: bash stubs/pgcluster.sh <command> [args...]     (for example: bash stubs/pgcluster.sh mvn -B verify)
set -u
bin=$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -n 1)
dir=$(mktemp -d /tmp/pgcluster.XXXXXX)
chown postgres "$dir"
as_pg() { if [ "$(id -u)" = 0 ]; then runuser -u postgres -- "$@"; else "$@"; fi; }
port=$((20000 + RANDOM % 20000))
while (exec 3<>/dev/tcp/127.0.0.1/$port) 2>/dev/null; do port=$((port + 1)); done
as_pg "$bin/initdb" -D "$dir/data" -U postgres -A trust -E UTF8 >"$dir/initdb.log" || { cat "$dir/initdb.log"; exit 1; }
as_pg "$bin/pg_ctl" -D "$dir/data" -l "$dir/server.log" -w \
	-o "-p $port -k $dir -c listen_addresses=127.0.0.1" start >/dev/null || { cat "$dir/server.log"; exit 1; }
trap 'as_pg "$bin/pg_ctl" -D "$dir/data" -m fast -w stop >/dev/null; rm -rf "$dir"' EXIT
export PGHOST=127.0.0.1 PGPORT=$port PGUSER=postgres PGDATABASE=postgres
echo "PostgreSQL test cluster on $PGHOST:$PGPORT"
"$@"
