#!/usr/bin/env python3
"""Sets the POM's exclude list to the first-commit files that do not compile yet.

Run from the project's root: python3 build/excludes.py
It compiles the whole tree (build/errors.sh), excludes every file with an error, then builds again and excludes
the files that break without them, until the build passes; then leaves out the tests that do not compile. It names the excluded files that the first commit lacks.
"""
import re
import subprocess

ERROR = re.compile(r'\[ERROR\] (?:\S*/)?(src/main/java/\S+\.(?:java|kt)):\[\d+,\d+\]'
                   r'|\[INFO\]\s+\[java\] (src/main/java/\S+\.kt):\d+:\d+: error')


def broken(log):
    return {m.group(1) or m.group(2) for m in map(ERROR.match, open(log, errors='replace')) if m}


def write(files, marker='EXCLUDES', root='src/main/java/'):
    pom = open('pom.xml').read()
    body = ''.join('            <exclude>%s</exclude>\n' % f[len(root):] for f in sorted(files))
    pom = re.sub(r'(            <!--%s-->\n)(            <exclude>.*</exclude>\n)*' % marker,
                 lambda m: m.group(1) + body, pom)
    open('pom.xml', 'w').write(pom)


def main():
    root = subprocess.run(['git', 'rev-list', '--max-parents=0', 'HEAD'], capture_output=True, text=True).stdout.split()[-1]
    original = set(subprocess.run(['git', 'ls-tree', '-r', '--name-only', root, '--', 'src/main/java'],
                                  capture_output=True, text=True).stdout.split())
    subprocess.run(['bash', 'build/errors.sh', '-s'], capture_output=True)
    excluded = broken('target/whole-tree.log')
    while True:
        write(excluded)
        r = subprocess.run(['mvn', '-B', 'process-classes'], capture_output=True, text=True)
        open('target/excludes.log', 'w').write(r.stdout)
        if 'BUILD SUCCESS' in r.stdout:
            break
        more = broken('target/excludes.log') - excluded
        if not more:
            print(r.stdout[-3000:])
            raise SystemExit('the build fails outside the Java and Kotlin sources')
        excluded |= more
    tests = set()
    while True:
        write(tests, 'TEST-EXCLUDES', 'src/test/java/')
        r = subprocess.run(['mvn', '-B', '-o', 'test-compile'], capture_output=True, text=True)
        if 'BUILD SUCCESS' in r.stdout:
            break
        more = set(re.findall(r'\[ERROR\] \S*?(src/test/java/\S+\.java):\[', r.stdout)) - tests
        if not more:
            raise SystemExit('the tests fail to compile outside the test sources')
        tests |= more
    if tests:
        print('tests left out:\n  ' + '\n  '.join(sorted(tests)))
    added = sorted(f for f in excluded if f not in original)
    print('%d of %d first-commit files excluded' % (len(excluded) - len(added), len(original)))
    if added:
        print('excluded files that the first commit does not have:\n  ' + '\n  '.join(added))


if __name__ == '__main__':
    main()
