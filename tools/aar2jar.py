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
# 4. the AARs' resources, for aapt in tools/prepare.py (Android's Gradle plugin merges them into the app's)
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
NS = {'android': 'http://schemas.android.com/apk/res/android', 'app': 'http://schemas.android.com/apk/res-auto',
      'aapt': 'http://schemas.android.com/aapt', 'tools': 'http://schemas.android.com/tools',
      'xliff': 'urn:oasis:names:tc:xliff:document:1.2'}
A, AUTO, AAPT = (f'{{{NS[p]}}}' for p in ('android', 'app', 'aapt'))
REF = re.compile(r'\s*[@?]\*?(?:([\w.]+):)?(?:([\w-]+)/)?([\w.]+)\s*$')
KIND = {'string-array': 'array', 'integer-array': 'array', 'declare-styleable': 'styleable'}
for p, u in NS.items(): ET.register_namespace(p, u)

def ref(v, parent=False):
    """(in framework?, 'type/name') of a resource reference (a style's parent with parent), else None."""
    if not v: return None
    v = v.strip()
    if parent and v[:1] != '@': v = '@' + (v.replace(':', ':style/', 1) if ':' in v else 'style/' + v)
    m = REF.match(v)
    typ = m and (m[2] or ('attr' if v[0] == '?' else None))
    return typ and not v.startswith('@+') and (m[1] == 'android', f'{typ}/{m[3]}')

def lib_res(aars):
    """Writes REPO/res/<dir>/: res/ of each AAR ([(dir, aar)]) that has any, cut to what API 29's framework-res and
    aapt v1 take; REPO/res/<dir>.R.txt: the AAR's R.txt where the classes use its R; and REPO/res/index.txt, a line
    "<dir> <package> <has res: 0/1> <R used: 0/1>" for each AAR with resources or a used R.
    Rules: macros are inlined; <id> and a fraction's <dimen> become <item type=...>; aapt:attr inline resources
    become files of their own; <id>s set with @+id in a file are declared (aapt v1 takes no use before that);
    framework attributes are not redefined; a framework attribute that API 29 lacks goes from styles,
    declare-styleables and XML files; a reference to what is missing drops the style item, the value resource or
    the whole XML file that holds it, until all references resolve."""
    out, index, classes = os.path.join(REPO, 'res'), [], []
    for d, aar in aars:
        with zipfile.ZipFile(aar) as z:
            names = [n for n in z.namelist() if n.startswith('res/') and not n.endswith('/')]
            pkg = re.search(rb'package="([^"]+)"', z.read('AndroidManifest.xml'))[1].decode()
            for j in [n for n in z.namelist() if n == 'classes.jar']:
                with zipfile.ZipFile(io.BytesIO(z.read(j))) as cj:
                    classes += [c for n in cj.namelist() if n.endswith('.class') and b'/R$' in (c := cj.read(n))]
            for n in names:
                os.makedirs(os.path.dirname(f := os.path.join(out, d, n[4:])), exist_ok=True)
                open(f, 'wb').write(z.read(n))
            index.append((d, pkg, bool(names), z.read('R.txt') if 'R.txt' in z.namelist() else b''))
    classes = b'\n'.join(classes)
    index = [(d, p, has, p.replace('.', '/').encode() + b'/R$' in classes, rtxt) for d, p, has, rtxt in index]
    index = [i for i in index if i[2] or i[3]]
    files = [os.path.join(out, d, t, f) for d, _, has, *_ in index if has
             for t in os.listdir(os.path.join(out, d)) for f in os.listdir(os.path.join(out, d, t))]
    kind = lambda f: os.path.basename(os.path.dirname(f)).split('-')[0]
    trees = {f: ET.parse(f) for f in files if f.endswith('.xml') and kind(f) != 'raw'}
    vals = [t.getroot() for f, t in trees.items() if kind(f) == 'values']
    macros = {}
    for r in vals:
        for e in r.findall('macro'):
            macros['@macro/' + e.get('name')] = e.text.strip(); r.remove(e)
        for e in r.findall('id') + [e for e in r.findall('dimen') if '%' in (e.text or '')]:
            e.set('type', e.tag); e.tag = 'item'
        for e in r.iterfind('declare-styleable/attr'):
            if e.get('name').startswith('android:'): e.attrib.pop('format', None); e[:] = []
    todo = list(trees.items())
    while todo:
        (f, t), seq = todo.pop(), 0
        for e in list(t.iter()):
            for k, v in [('', e.text), *e.attrib.items()]:
                while v and v.strip() in macros: v = macros[v.strip()]
                if k: e.set(k, v)
                else: e.text = v
            for c in [c for c in e if c.tag == AAPT + 'attr']:
                typ = {'animation': 'animator', 'interpolator': 'interpolator'}.get(c.get('name')[8:], 'drawable')
                name, seq = f'{os.path.basename(f)[:-4]}__{seq}', seq + 1
                new = os.path.join(os.path.dirname(f), '..', typ + os.path.basename(os.path.dirname(f))[len(kind(f)):])
                os.makedirs(new, exist_ok=True)
                trees[new := os.path.normpath(os.path.join(new, name + '.xml'))] = ET.ElementTree(c[0])
                files.append(new); todo.append((new, trees[new]))
                e.set(A + c.get('name')[8:], f'@{typ}/{name}'); e.remove(c)
    fw = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
    fw = {n for n, fl in re.findall(r'spec resource \w+ android:(\S+): flags=0x(\w+)', fw) if int(fl, 16) & 0x40000000}
    ids = {}
    for f, t in trees.items():
        ids.setdefault(f.split(os.sep)[-3], set()).update(
            v.strip()[5:] for e in t.iter() for v in e.attrib.values() if v.strip().startswith('@+id/'))
    dropped, changed = 0, True
    while changed:
        have = {f'{kind(f)}/{os.path.basename(f).split(".")[0]}' for f in files if kind(f) != 'values'}
        for r in vals:
            for e in r:
                have.add(f'{e.get("type") if e.tag == "item" else KIND.get(e.tag, e.tag)}/{e.get("name")}')
                have.update('attr/' + c.get('name') for c in e if c.tag == 'attr' and ':' not in c.get('name'))
        have.update('id/' + i for s in ids.values() for i in s)
        bad = lambda v, parent=False: (r := ref(v, parent)) and r[1] not in (fw if r[0] else have)
        unknown = lambda k: (k.startswith(A) and 'attr/' + k[len(A):] not in fw
                             or k.startswith(AUTO) and 'attr/' + k[len(AUTO):] not in have)
        changed = False
        for f, t in list(trees.items()):
            r = t.getroot()
            if kind(f) == 'values':
                for e in list(r):
                    if bad(e.text) or e.tag == 'style' and bad(e.get('parent'), True):
                        r.remove(e); changed = True; continue
                    for c in list(e):
                        n = c.get('name', '')
                        if bad(c.text) or (e.tag == 'style' or n.startswith('android:')) and bad('?' + n):
                            e.remove(c); changed = True
                continue
            for e in r.iter():
                for k in [k for k in e.attrib if unknown(k)]:
                    del e.attrib[k]; changed = True
            if any(bad(v) for e in r.iter() for k, v in [('', e.text), *e.attrib.items()] if k[:1] != '{' or
                   k.startswith((A, AUTO))):
                del trees[f]; files.remove(f); os.remove(f); changed = True; dropped += 1
    for f, t in trees.items(): t.write(f, encoding='utf-8', xml_declaration=True)
    for d, s in ((d, s) for d, s in ids.items() if s):
        os.makedirs(os.path.join(out, d, 'values'), exist_ok=True)
        with open(os.path.join(out, d, 'values', 'aar2jar-ids.xml'), 'w') as f:
            f.write('<resources>' + ''.join(f'<item type="id" name="{i}"/>' for i in sorted(s)) + '</resources>\n')
    with open(os.path.join(out, 'index.txt'), 'w') as f:
        for d, p, has, used, rtxt in index:
            f.write(f'{d} {p} {int(has)} {int(used)}\n')
            if used: open(os.path.join(out, d + '.R.txt'), 'wb').write(rtxt)
    print(f'{sum(i[2] for i in index)} AARs with resources ({len(files)} files, {dropped} dropped), '
          f'{sum(i[3] for i in index)} R classes used, in {out}')

lib_res([(f'{g}_{a}', os.path.join(m2dir(g, a, v), f'{a}-{v}.aar')) for g, a, v in items if (g, a) in main_only
         and os.path.exists(os.path.join(m2dir(g, a, v), f'{a}-{v}.aar'))])
print(f'{conv} AARs converted, {len(flat)} deps in local:android-deps:1, {len(skipped)} pom-only skipped: {" ".join(skipped)}')
print(f'done in {time.time()-t0:.0f}s')
