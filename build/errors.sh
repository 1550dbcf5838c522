#!/bin/bash
# Compiles the whole tree, the files excluded from the build too, and prints what is still broken, file by file.
# Usage: bash build/errors.sh [-s]   (-s: only the count of errors per file)
cd "$(dirname "$0")/.." || exit 1
log=target/whole-tree.log
mkdir -p target
mvn -B -Pwhole process-classes -Dkt.all > "$log" 2>&1
python3 - "$log" "$1" <<'PY'
import re, sys, collections
errs = collections.OrderedDict()
for line in open(sys.argv[1], encoding='utf-8', errors='replace'):
    m = re.match(r'\[ERROR\] (?:\S*/)?(src/main/java/\S+\.java):\[(\d+),\d+\] (.*)', line) or \
        re.match(r'\[INFO\]\s+\[java\] (src/main/java/\S+\.kt):(\d+):\d+: error: (.*)', line)
    if m:
        errs.setdefault(m.group(1), []).append((int(m.group(2)), m.group(3).strip()))
total = 0
for f in sorted(errs):
    seen = sorted(set(errs[f]))
    total += len(seen)
    print(f'{f}: {len(seen)} error(s)')
    if sys.argv[2] != '-s':
        for n, msg in seen:
            print(f'  {n}: {msg}')
print(f'{total} error(s) in {len(errs)} file(s)')
PY
