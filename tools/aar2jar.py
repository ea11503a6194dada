#!/usr/bin/env python3
"""Make Android AAR dependencies usable by a plain Maven build.

Input : tools/android-deps.xml  (real coordinates; resolution only)
Output: .aar-repo/    a file:// Maven repo holding (androidx.test's tree goes to local:android-test-deps:1)
          - <g>/<a>/<v>/<a>-<v>.jar  = classes.jar (+ libs/*.jar) of every AAR in the tree
          - local/android-deps/1/android-deps-1.pom : packaging pom, one jar-typed dependency per
            groupId:artifactId of the whole tree (highest version wins, like Gradle), each with
            exclusion *:* so Maven does no further (aar-typed) resolution.
The main pom depends on local:android-deps:1:pom and lists .aar-repo as a repository.
"""
import os, re, subprocess, sys, zipfile, io, shutil, time, xml.etree.ElementTree as ET
ROOT = os.path.abspath(os.path.join(os.path.dirname(__file__), '..'))
DEPS = os.path.join(ROOT, 'tools', 'android-deps.xml')
REPO = os.path.join(ROOT, '.aar-repo')
# local repository: ~/.m2/repository, or $MAVEN_REPO_LOCAL (then also passed to mvn)
M2 = os.environ.get('MAVEN_REPO_LOCAL') or os.path.expanduser('~/.m2/repository')
DEP_PLUGIN = 'org.apache.maven.plugins:maven-dependency-plugin:3.8.1'
t0 = time.time()

def mvn(*args, check=True):
    extra = [f'-Dmaven.repo.local={M2}'] if os.environ.get('MAVEN_REPO_LOCAL') else []
    r = subprocess.run(['mvn', '-q', '-B', *extra, *args], capture_output=True, text=True)
    if check and r.returncode:
        print(r.stdout[-4000:], r.stderr[-2000:]); sys.exit(1)
    return r

def vkey(v):
    return [(1, int(p), '') if p.isdigit() else (0, 0, p) for p in re.split(r'[.\-]', v)] + [(0.5, 0, '')]

def m2dir(g, a, v): return os.path.join(M2, *g.split('.'), a, v)
def packaging(g, a, v):
    p = os.path.join(m2dir(g, a, v), f'{a}-{v}.pom')
    if not os.path.exists(p): return None
    m = re.search(r'<packaging>(.*?)</packaging>', open(p, errors='replace').read())
    return m.group(1) if m else 'jar'

# 1. full verbose tree (collection only: works although AAR-backed *.jar files do not exist)
os.makedirs(os.path.join(ROOT, 'target'), exist_ok=True)
tree = os.path.join(ROOT, 'target', 'tree.txt')
mvn('-f', DEPS, f'{DEP_PLUGIN}:tree', '-Dverbose=true', f'-DoutputFile={tree}')
allv, main_only, test_root = {}, set(), False
for line in open(tree):
    m = re.search(r'([\w.\-]+):([\w.\-]+):(jar|aar|pom|bundle):([\w.\-]+):(compile|runtime|provided|system)', line)
    if not m or line.startswith('local:'):
        continue
    g, a, t, v = m.group(1, 2, 3, 4)
    if re.match(r'[+\\]- ', line):   # a direct dependency: androidx.test's trees go on the test class path only
        test_root = g.startswith('androidx.test')
    if not test_root:
        main_only.add((g, a))
    allv.setdefault((g, a), set()).add(v)

# highest version wins (like Gradle), but only among versions whose POM could be fetched
best, missing = {}, []
for (g, a), vs in allv.items():
    ok = [v for v in vs if packaging(g, a, v)]
    if ok: best[(g, a)] = max(ok, key=vkey)
    else: missing.append(f'{g}:{a}:{"/".join(sorted(vs))}')
    if ok and max(vs, key=vkey) not in ok: print('fallback', g, a, max(vs, key=vkey), '->', best[(g, a)])
print(f'{len(allv)} distinct groupId:artifactId in tree; NOT AVAILABLE (no POM): {" ".join(missing) or "-"}')

# 2. download everything in two batched Maven runs (aar first, then jar for the rest)
def fetch(items, typ):
    deps = ''.join(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
                   f'<type>{typ}</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>'
                   f'</exclusion></exclusions></dependency>\n' for g, a, v in items)
    os.makedirs(os.path.join(ROOT, 'target'), exist_ok=True)
    f = os.path.join(ROOT, 'target', f'fetch-{typ}.xml')
    open(f, 'w').write('<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
                       f'<groupId>local</groupId><artifactId>fetch-{typ}</artifactId><version>1</version>'
                       f'<packaging>pom</packaging><dependencies>{deps}</dependencies></project>')
    mvn('-f', f, f'{DEP_PLUGIN}:resolve', '-fae', check=False)  # failures (e.g. KMP roots w/o file) are fine

items = [(g, a, v) for (g, a), v in sorted(best.items())]
fetch([i for i in items if packaging(*i) == 'aar'], 'aar')
fetch([i for i in items if not os.path.exists(os.path.join(m2dir(*i), f'{i[1]}-{i[2]}.aar'))], 'jar')

# 3. convert AARs, write the flattened pom
shutil.rmtree(REPO, ignore_errors=True)
flat, conv, skipped = [], 0, []
for g, a, v in items:
    d = m2dir(g, a, v)
    aar, jar = os.path.join(d, f'{a}-{v}.aar'), os.path.join(d, f'{a}-{v}.jar')
    if os.path.exists(aar):
        out_dir = os.path.join(REPO, *g.split('.'), a, v)
        os.makedirs(out_dir, exist_ok=True)
        seen = set()
        with zipfile.ZipFile(aar) as z, zipfile.ZipFile(os.path.join(out_dir, f'{a}-{v}.jar'), 'w') as out:
            inner = [n for n in z.namelist() if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar'))]
            for n in inner:
                with zipfile.ZipFile(io.BytesIO(z.read(n))) as cj:
                    for e in cj.infolist():
                        if e.filename not in seen and not e.is_dir():
                            seen.add(e.filename); out.writestr(e, cj.read(e))
        open(os.path.join(out_dir, f'{a}-{v}.pom'), 'w').write(
            f'<project><modelVersion>4.0.0</modelVersion><groupId>{g}</groupId><artifactId>{a}</artifactId>'
            f'<version>{v}</version></project>')
        conv += 1
    elif not os.path.exists(jar):
        skipped.append(f'{g}:{a}:{v}')   # KMP root / pom-only: its platform artifact is in the tree
        continue
    scope = '' if (g, a) in main_only else '<scope>test</scope>'
    flat.append(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{scope}'
                '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>')
def flat_pom(name, entries):
    pd = os.path.join(REPO, 'local', name, '1')
    os.makedirs(pd, exist_ok=True)
    open(os.path.join(pd, f'{name}-1.pom'), 'w').write(
        '<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>\n'
        f'  <groupId>local</groupId><artifactId>{name}</artifactId><version>1</version><packaging>pom</packaging>\n'
        '  <dependencies>\n' + '\n'.join(entries) + '\n  </dependencies>\n</project>\n')
    shutil.rmtree(os.path.join(M2, 'local', name), ignore_errors=True)

flat_pom('android-deps', [e for e in flat if '<scope>test' not in e])
flat_pom('android-test-deps', [e.replace('<scope>test</scope>', '') for e in flat if '<scope>test' in e])
for g, a, v in items:   # drop stale copies of converted jars too
    if os.path.exists(os.path.join(REPO, *g.split('.'), a, v)):
        j = os.path.join(m2dir(g, a, v), f'{a}-{v}.jar')
        if os.path.exists(j): os.remove(j)
print(f'{conv} AARs converted, {len(flat)} deps in local:android-deps:1, {len(skipped)} pom-only skipped: {" ".join(skipped)}')
print(f'done in {time.time()-t0:.0f}s')
