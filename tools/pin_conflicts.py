#!/usr/bin/env python3
"""Iteratively pins AndroidX strict version ranges ([x,x]) that Maven cannot reconcile.
Runs `dependency:tree` on deps/pom.xml; on "Could not resolve version conflict among [...]"
adds a <dependencyManagement> entry (jar and aar type) for that groupId:artifactId at the highest
version mentioned (Gradle's 'highest wins'), and retries."""
import re, subprocess, sys, os
here = os.path.dirname(os.path.abspath(__file__))
pom = os.path.join(here, 'android-deps.xml')
DEP_PLUGIN = 'org.apache.maven.plugins:maven-dependency-plugin:3.8.1'

def vkey(v):
    # numeric parts compare numerically, qualifiers (alpha/beta/rc) sort below the release
    out = []
    for p in re.split(r'[.\-]', v):
        out.append((1, int(p), '') if p.isdigit() else (0, 0, p))
    return out + [(0.5, 0, '')]

for it in range(60):
    r = subprocess.run(['mvn', '-q', '-B', '-f', pom, f'{DEP_PLUGIN}:tree', '-Dverbose=true',
                        '-DoutputFile=' + os.path.join(here, '..', 'target', 'tree.txt')], capture_output=True, text=True)
    out = r.stdout + r.stderr
    m = re.search(r'Could not resolve version conflict among \[(.*)\] -> \[Help', out)
    n = re.search(r'No versions available for ([\w.\-]+):([\w.\-]+):\w+:\[([\w.\-]+)\] within', out)
    if n and not m:
        g, a, v = n.groups()
        d = re.search(rf'<groupId>{re.escape(g)}</groupId><artifactId>{re.escape(a)}</artifactId><version>([^<]+)<', open(pom).read())
        m2 = None
        if d: v = d.group(1)
        else:   # a sibling of the same group that is pinned directly gives the version
            sib = re.search(rf'<groupId>{re.escape(g)}</groupId><artifactId>[^<]+</artifactId><version>([^<]+)<', open(pom).read())
            if sib: v = sib.group(1)
        s = open(pom).read()
        entry = ''.join(f'      <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>{t}</type></dependency>\n' for t in ('jar', 'aar'))
        s = s.replace('    </dependencies>\n  </dependencyManagement>', entry + '    </dependencies>\n  </dependencyManagement>', 1)
        open(pom, 'w').write(s)
        print(f'pinned {g}:{a}:{v} (strict range)')
        continue
    if not m:
        if r.returncode != 0:
            print(out[-3000:]); sys.exit(1)
        print(f'resolved after {it} pins'); break
    # every path ends in g:a:type:version-or-range
    paths = m.group(1).split(', ')
    cand = {}
    for p in paths:
        last = p.split(' -> ')[-1]
        g, a, t, v = last.split(':')
        v = v.strip('[]()').split(',')[0]
        cand.setdefault((g, a), []).append(v)
    (g, a), vs = next(iter(cand.items()))
    v = max(vs, key=vkey)
    s = open(pom).read()
    entry = ''.join(f'      <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>{t}</type></dependency>\n' for t in ('jar', 'aar'))
    s = s.replace('    </dependencies>\n  </dependencyManagement>', entry + '    </dependencies>\n  </dependencyManagement>', 1)
    open(pom, 'w').write(s)
    print(f'pinned {g}:{a}:{v}')
else:
    sys.exit('too many iterations')
