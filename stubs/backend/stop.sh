#!/bin/bash
# Stands in for the app's servers: stops the backend started by start.sh, by its pid.
dir="${BACKEND_DIR:-/tmp/horo-backend}"
[ -f "$dir/backend.pid" ] || { echo "not running"; exit 0; }
pid=$(cat "$dir/backend.pid"); kill "$pid" 2>/dev/null && echo "stopped $pid"; rm -f "$dir/backend.pid"
