#!/usr/bin/env python3
"""Works out left-out.txt: the sources that don't compile yet with the rest.

Starts from every source under src/main/java and stubs/ (or, with --keep, from the current list), compiles the
Kotlin files with the Java files beside them (kotlinc), leaves out each file with an error, and repeats until
Kotlin compiles; then javac on the Java files against Kotlin's classes, the same way; and round again until both
compile. Needs target/kc-cp.txt (see README) and R from tools/prepare.py.
"""
import os, re, shutil, subprocess, sys, time
sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
import prepare

ROOT = prepare.ROOT
T = prepare.TARGET
ERR = re.compile(r'^(?:e: )?(?:file://)?([^\s:][^:\n]*\.(?:kt|java)):\d+(?::\d+)?: error:', re.M)


RUNS = {}


def run(cmd, args, log):
    RUNS[log] = RUNS.get(log, 0) + 1
    with open(os.path.join(T, log + '.args'), 'w') as f:
        f.write('\n'.join(args))
    t = time.time()
    r = subprocess.run(cmd + ['@' + os.path.join(T, log + '.args')], capture_output=True, text=True)
    out = r.stdout + r.stderr
    open(os.path.join(T, f'{log}-{RUNS[log]}.log'), 'w').write(out)
    bad = {os.path.relpath(os.path.realpath(p), ROOT) for p in ERR.findall(out)}
    print(f'{log}: exit {r.returncode}, {len(bad)} files with errors, {time.time() - t:.0f}s', flush=True)
    if r.returncode and not bad:
        print(out[-3000:]); sys.exit(1)
    return bad


def main():
    # the class path as Maven resolves it now (tools/aar2jar.py drops Maven's copies of the jars it converts)
    subprocess.run(['mvn', '-q', '-B', 'dependency:build-classpath', '-DincludeScope=compile',
                    '-Dmdep.outputFile=' + os.path.join(T, 'cp.txt')], cwd=ROOT, check=True, capture_output=True)
    cp = open(os.path.join(T, 'cp.txt')).read().strip()
    kc = open(os.path.join(T, 'kc-cp.txt')).read().strip()
    compose = [j for j in kc.split(':') if 'compose-compiler-plugin' in j][0]
    rdir = os.path.join(T, 'generated-sources', 'r')
    rfiles = [os.path.join(d, f) for d, _, fs in os.walk(rdir) for f in fs]
    for_good = prepare.left_out(for_good=True)
    skip = prepare.left_out() if '--keep' in sys.argv else set(for_good)
    src = prepare.sources()
    kout, jout = os.path.join(T, 'lo-kt'), os.path.join(T, 'lo-java')
    kotlin_ok = False
    while True:
        while not kotlin_ok:
            files = [os.path.join(ROOT, s) for s in src if s not in skip]
            kts = [f for f in files if f.endswith('.kt')]
            shutil.rmtree(kout, ignore_errors=True)  # no classes left from a round whose sources are out now
            bad = run(['java', '-Xmx10g', '-Xss16m', '-cp', kc, 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler'],
                      ['-d', kout, '-classpath', cp, '-jvm-target', '17', '-no-stdlib', '-no-reflect', '-nowarn',
                       '-Xplugin=' + compose, '-Xskip-metadata-version-check', '-Xsuppress-version-warnings',
                       '-Xnullability-annotations=@android.annotation:warn']
                      + files + rfiles, 'kotlinc') if kts else set()
            if not bad:
                break
            skip |= bad
        kotlin_ok = False
        files = [os.path.join(ROOT, s) for s in src if s not in skip]
        javas = [f for f in files if f.endswith('.java')]
        bad = run(['javac', '-J-Xmx8g'], ['--release', '17', '-proc:none', '-Xmaxerrs', '1000000', '-nowarn',
                                          '-XDshould-stop.ifError=FLOW', '-encoding', 'UTF-8', '-d', jout,
                                          '-cp', cp + ':' + kout] + javas + rfiles, 'javac')
        if not bad:
            break
        skip |= bad
        # Kotlin needs compiling again only where a Kotlin file names a Java class just left out
        names = {os.path.basename(b).split('.')[0] for b in bad}
        word = re.compile(r'\b(' + '|'.join(map(re.escape, names)) + r')\b')
        if not any(word.search(open(os.path.join(ROOT, s), errors='replace').read())
                   for s in src if s.endswith('.kt') and s not in skip):
            kotlin_ok = True
    with open(os.path.join(ROOT, 'left-out.txt'), 'w') as f:
        f.write('# Sources that stay out for good (the reason after #), then those that do not compile yet\n'
                '# (tools/leftout.py); the build compiles all the others.\n')
        f.write(''.join(for_good[s] + '\n' for s in sorted(for_good)))
        f.write(''.join(s + '\n' for s in sorted(skip - set(for_good))))
    print(f'{len(src) - len(skip)} of {len(src)} sources compile; {len(skip)} left out')


if __name__ == '__main__':
    main()
