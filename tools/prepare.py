#!/usr/bin/env python3
"""Build step run by Maven at generate-sources.

1. target/sources: a tree of links to every source under src/main/java and stubs/ (but stubs/hosts, which the
   tests build) except those named in
   left-out.txt (the files that don't compile yet); both kotlinc and javac compile this tree.
2. R: Debian's aapt makes io.obdavia.R (and R for the extra packages the code names) from
   src/main/AndroidManifest.xml, src/main/res and the libraries' resources (.aar-repo/res, from tools/aar2jar.py;
   ours take precedence), and packs them into target/resources.ap_ for Robolectric
   (com/android/tools/test_config.properties points it there). Each library whose classes use their R gets it
   as Android's Gradle plugin makes it: the symbols of the library's R.txt with the ids aapt gave.
"""
import os, shutil, subprocess, sys

ROOT = os.path.abspath(os.path.join(os.path.dirname(__file__), '..'))
TARGET = os.path.join(ROOT, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
EXTRA_PACKAGES = ['io.obdavia.resources', 'io.obdavia.core.common', 'io.obdavia.connection_info']
# stand-ins of the hosts that the app runs against under Robolectric (devices, servers): built with the tests
HOSTS = 'stubs/hosts'


def lib_res_dir():
    """The libraries' resources (tools/aar2jar.py): .aar-repo/res of this tree, else of the main worktree that a
    linked git worktree shares its libraries with."""
    here = os.path.join(ROOT, '.aar-repo', 'res')
    if os.path.exists(os.path.join(here, 'index.txt')) or not shutil.which('git'):
        return here
    common = subprocess.run(['git', '-C', ROOT, 'rev-parse', '--path-format=absolute', '--git-common-dir'],
                            capture_output=True, text=True).stdout.strip()
    main = os.path.join(os.path.dirname(common), '.aar-repo', 'res') if common else here
    return main if os.path.exists(os.path.join(main, 'index.txt')) else here


def left_out(for_good=False):
    """The names in left-out.txt; with for_good, only those that stay out for good (a line with a reason
    after '#'), as a dict name -> line."""
    names = {}
    with open(os.path.join(ROOT, 'left-out.txt')) as f:
        for line in f:
            name = line.split('#', 1)[0].strip()
            if name and (not for_good or '#' in line):
                names[name] = line.rstrip('\n')
    return names if for_good else set(names)


def sources():
    """Every Java and Kotlin source under src/main/java and stubs/, relative to the root, sorted."""
    out = []
    for root_dir in ('src/main/java', 'stubs'):
        for d, _, files in os.walk(os.path.join(ROOT, root_dir)):
            if os.path.relpath(d, ROOT).startswith(HOSTS):
                continue
            out += [os.path.relpath(os.path.join(d, f), ROOT) for f in files if f.endswith(('.java', '.kt'))]
    return sorted(out)


def link_sources():
    out = os.path.join(TARGET, 'sources')
    shutil.rmtree(out, ignore_errors=True)
    skip = left_out()
    count = 0
    for rel in sources():
        if rel in skip:
            continue
        root_dir = 'stubs' if rel.startswith('stubs/') else 'src/main/java'
        dest = os.path.join(out, os.path.relpath(rel, root_dir))
        os.makedirs(os.path.dirname(dest), exist_ok=True)
        os.symlink(os.path.join(ROOT, rel), dest)
        count += 1
    print(f'prepare: {count} sources in the build, {len(skip)} left out')


def make_r():
    gen = os.path.join(TARGET, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    apk = os.path.join(TARGET, 'resources.ap_')
    libres = lib_res_dir()
    index = os.path.join(libres, 'index.txt')
    libs = [line.split() for line in open(index)] if os.path.exists(index) else []
    res = [os.path.join(ROOT, 'src/main/res')] + [os.path.join(libres, d) for d, _, has, _ in libs if has == '1']
    subprocess.run(['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-J', gen, '--output-text-symbols', TARGET,
                    '-M', os.path.join(ROOT, 'src/main/AndroidManifest.xml'), '-A', os.path.join(ROOT, 'src/main/assets'),
                    *[a for d in res for a in ('-S', d)], '-I', FRAMEWORK,
                    '--extra-packages', ':'.join(EXTRA_PACKAGES), '-F', apk], check=True)
    library_r(gen, [(os.path.join(libres, d + '.R.txt'), pkg) for d, pkg, _, used in libs if used == '1'])
    conf = os.path.join(TARGET, 'generated-test-resources', 'com', 'android', 'tools')
    os.makedirs(conf, exist_ok=True)
    with open(os.path.join(conf, 'test_config.properties'), 'w') as f:
        f.write(f'android_resource_apk={apk}\n'
                f'android_merged_manifest={os.path.join(ROOT, "src/main/AndroidManifest.xml")}\n'
                'android_custom_package=io.obdavia\n')


def library_r(gen, libs):
    """R.java of each library (R.txt, package): its R.txt's symbols with the ids of target/R.txt (0 for one of the
    resources aar2jar had to leave out). A styleable's framework attributes keep the ids of the library's R.txt,
    those that API 29's framework lacks too; attributes left out are left out of it."""
    ids = {}
    for line in open(os.path.join(TARGET, 'R.txt')):
        _, typ, name, value = line.split(' ', 3)
        ids[typ, name] = value.strip()
    for rtxt, pkg in libs:
        fields, arrays, members = {}, {}, {}
        for line in open(rtxt):
            kind, typ, name, value = line.split(' ', 3)
            if kind == 'int[]':
                arrays[name] = [int(v, 16) for v in value.strip(' {}\n').split(',') if v.strip()]
            elif typ == 'styleable':
                s = next(name[:i] for i in range(len(name) - 1, 0, -1) if name[i] == '_' and name[:i] in arrays)
                attr = name[len(s) + 1:]
                members.setdefault(s, []).append((arrays[s][int(value)] or int(ids.get(('attr', attr), '0'), 16), attr))
            else:
                fields.setdefault(typ, []).append(f'int {name} = {ids.get((typ, name), "0")};')
        for s in arrays:
            attrs = sorted(m for m in members.get(s, []) if m[0])
            fields.setdefault('styleable', []).append(f'int[] {s} = {{ {", ".join(hex(a) for a, _ in attrs)} }};')
            fields['styleable'] += [f'int {s}_{attr} = {i};' for i, (_, attr) in enumerate(attrs)]
        path = os.path.join(gen, *pkg.split('.'), 'R.java')
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, 'w') as f:
            f.write(f'package {pkg};\n\npublic final class R {{\n' + ''.join(
                f'    public static final class {typ} {{\n' + ''.join(f'        public static final {v}\n' for v in vs)
                + '    }\n' for typ, vs in sorted(fields.items())) + '}\n')


if __name__ == '__main__':
    link_sources()
    make_r()
