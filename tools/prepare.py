#!/usr/bin/env python3
"""Build step run by Maven at generate-sources.

1. target/sources: a tree of links to every source under src/main/java and stubs/ except those named in
   left-out.txt (the files that don't compile yet); both kotlinc and javac compile this tree.
2. R: Debian's aapt makes io.obdavia.R (and R for the extra packages the code names) from
   src/main/AndroidManifest.xml and src/main/res, and packs the resources into target/resources.ap_ for
   Robolectric (com/android/tools/test_config.properties points it there).
"""
import os, shutil, subprocess, sys

ROOT = os.path.abspath(os.path.join(os.path.dirname(__file__), '..'))
TARGET = os.path.join(ROOT, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
EXTRA_PACKAGES = ['io.obdavia.resources', 'io.obdavia.core.common', 'io.obdavia.connection_info']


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


def link_sources():
    out = os.path.join(TARGET, 'sources')
    shutil.rmtree(out, ignore_errors=True)
    skip = left_out()
    count = 0
    for root_dir in ('src/main/java', 'stubs'):
        base = os.path.join(ROOT, root_dir)
        for d, _, files in os.walk(base):
            for f in files:
                if not f.endswith(('.java', '.kt')):
                    continue
                rel = os.path.relpath(os.path.join(d, f), ROOT)
                if rel in skip:
                    continue
                dest = os.path.join(out, os.path.relpath(os.path.join(d, f), base))
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                os.symlink(os.path.join(d, f), dest)
                count += 1
    print(f'prepare: {count} sources in the build, {len(skip)} left out')


def make_r():
    gen = os.path.join(TARGET, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    apk = os.path.join(TARGET, 'resources.ap_')
    subprocess.run(['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-J', gen,
                    '-M', os.path.join(ROOT, 'src/main/AndroidManifest.xml'),
                    '-S', os.path.join(ROOT, 'src/main/res'), '-I', FRAMEWORK,
                    '--extra-packages', ':'.join(EXTRA_PACKAGES), '-F', apk], check=True)
    conf = os.path.join(TARGET, 'generated-test-resources', 'com', 'android', 'tools')
    os.makedirs(conf, exist_ok=True)
    with open(os.path.join(conf, 'test_config.properties'), 'w') as f:
        f.write(f'android_resource_apk={apk}\n'
                f'android_merged_manifest={os.path.join(ROOT, "src/main/AndroidManifest.xml")}\n'
                'android_custom_package=io.obdavia\n')


if __name__ == '__main__':
    link_sources()
    make_r()
