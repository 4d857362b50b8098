#!/usr/bin/env python3
"""Recomputes build/exclude.txt: the files of src/main/java that don't compile yet.

Run from the project's root after `mvn -q generate-sources` (it needs target/aars and the R sources).
Every file starts in the build; a file whose imports name a class that exists nowhere, or that the
Kotlin or Java compiler reports an error in, is left out, and the compilers run again until both are
clean, and then kapt (dagger-compiler, through `mvn -o generate-sources`) until it is clean too. A line of
the list with a comment (`path  # why`) is a file left out on purpose: it stays.

`excludes.py --check PATH...` compiles every file once, left out or not, and prints the errors in the
files under the given paths (relative to src/main/java); the list is not changed. Java errors about
Kotlin classes that are not in the build yet are noise there.
"""
import glob, os, re, shutil, subprocess, sys, tempfile, zipfile

ROOT = os.getcwd()
SRC = os.path.join(ROOT, 'src/main/java')
STUBS = os.path.join(ROOT, 'stubs')
LIST = os.path.join(ROOT, 'build/exclude.txt')
TARGET = os.path.join(ROOT, 'target')
KOTLIN = '2.2.21'


def run(cmd, **kw):
    return subprocess.run(cmd, capture_output=True, text=True, **kw)


def maven_classpath(out, pom_dir=ROOT, scope='compile'):
    # made again whenever the pom that it comes from is newer
    if not os.path.exists(out) or os.path.getmtime(out) < os.path.getmtime(os.path.join(ROOT, 'pom.xml')):
        r = run(['mvn', '-q', 'dependency:build-classpath', '-Dmdep.outputFile=' + out,
                 '-Dmdep.includeScope=' + scope], cwd=pom_dir)
        if r.returncode:
            sys.exit(r.stdout + r.stderr)
    return [p for p in open(out).read().strip().split(':') if p]


def compile_classpath():
    cp = [p for p in maven_classpath(os.path.join(TARGET, 'compile-classpath.txt'))
          if not p.endswith('.aar') and '/junit/' not in p and '/hamcrest/' not in p
          and ('/org/robolectric/' not in p or '/android-all/' in p)]
    cp += glob.glob(os.path.join(TARGET, 'aars/*/classes.jar')) + glob.glob(os.path.join(TARGET, 'aars/*/libs/*.jar'))
    return cp


def kotlin_compiler_classpath():
    d = os.path.join(TARGET, 'kotlinc')
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'pom.xml'), 'w') as f:
        f.write('<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
                '<groupId>x</groupId><artifactId>kotlinc</artifactId><version>1</version><dependencies>'
                '<dependency><groupId>org.jetbrains.kotlin</groupId><artifactId>kotlin-compiler-embeddable</artifactId>'
                '<version>%s</version></dependency></dependencies></project>' % KOTLIN)
    return maven_classpath(os.path.join(d, 'cp.txt'), d)


def processor_classpath():
    """The annotation processors that pom.xml runs (room-compiler, Glide's compiler)."""
    d = os.path.join(TARGET, 'processors')
    os.makedirs(d, exist_ok=True)
    # maven-compiler-plugin's block (<path> entries), not kapt's (<annotationProcessorPath> entries)
    blocks = re.findall(r'<annotationProcessorPaths>(.*?)</annotationProcessorPaths>', open(os.path.join(ROOT, 'pom.xml')).read(), re.S)
    pom = next((b for b in blocks if '<path>' in b), '')
    deps = re.sub(r'<path>(.*?)</path>', r'<dependency>\1</dependency>', pom)
    with open(os.path.join(d, 'pom.xml'), 'w') as f:
        f.write('<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
                '<groupId>x</groupId><artifactId>processors</artifactId><version>1</version><dependencies>'
                + deps + '</dependencies></project>')
    return maven_classpath(os.path.join(d, 'cp.txt'), d)


def known_classes(cp):
    names = set()
    for jar in cp:
        try:
            with zipfile.ZipFile(jar) as z:
                names.update(n[:-6].replace('/', '.').replace('$', '.') for n in z.namelist() if n.endswith('.class'))
        except (zipfile.BadZipFile, FileNotFoundError, IsADirectoryError):
            pass
    java_home = os.path.dirname(os.path.dirname(os.path.realpath(shutil.which('javac'))))
    out = run(['jimage', 'list', os.path.join(java_home, 'lib/modules')]).stdout
    names.update(l.strip()[:-6].replace('/', '.').replace('$', '.') for l in out.splitlines() if l.strip().endswith('.class'))
    return names


DECL = re.compile(r'^(?:(?:public|private|internal|protected|abstract|final|open|sealed|data|enum|annotation|'
                  r'inner|value|fun|static|strictfp)\s+)*(?:class|interface|object|enum|@interface|record)\s+(\w+)', re.M)


def tree_index(files):
    index = {}  # FQN -> file
    info = {}
    for f in files:
        text = open(os.path.join(SRC, f), encoding='utf-8', errors='replace').read()
        m = re.search(r'^\s*package\s+([\w.]+)', text, re.M)
        pkg = m.group(1) if m else ''
        names = set(DECL.findall(text)) | {os.path.splitext(os.path.basename(f))[0]}
        if f.endswith('.kt'):
            names.add(os.path.splitext(os.path.basename(f))[0] + 'Kt')
        for n in names:
            index.setdefault((pkg + '.' if pkg else '') + n, set()).add(f)
        imports = [i for i in re.findall(r'^\s*import\s+(?:static\s+)?([\w.]+)', text, re.M)]
        info[f] = (pkg, imports)
    return index, info


def prune_imports(files, excluded, index, info, known):
    packages = {n.rsplit('.', 1)[0] for n in known} | {fq.rsplit('.', 1)[0] for fq in index}

    def exists(name, kotlin, live):
        parts = name.split('.')
        for i in range(len(parts), 0, -1):  # the class, or a class that holds it
            prefix = '.'.join(parts[:i])
            if prefix in known or (prefix in index and index[prefix] & live):
                return True
        # Kotlin imports functions and properties too (some upper-case, like SupervisorJob): any name
        # in a known package passes; kotlinc reports one that isn't there
        return kotlin and '.'.join(parts[:-1]) in packages

    changed = True
    while changed:
        changed = False
        live = set(files) - excluded
        for f in sorted(live):
            if any(not exists(i, f.endswith('.kt'), live) for i in info[f][1]):
                excluded.add(f)
                changed = True


ERR_KT = re.compile(r'^(?:e: (?:file://)?(/\S+?\.(?:kt|java)):\d+|(/\S+?\.(?:kt|java)):\d+:\d+: error)')
ERR_JAVA = re.compile(r'^(/\S+?\.java):\d+: error:')


def errors(output, pattern, workdir):
    bad = set()
    for line in output.splitlines():
        m = pattern.match(line)
        path = m and (m.group(1) or m.group(m.lastindex))
        if path and path.startswith(workdir + '/src/'):
            bad.add(os.path.relpath(path, workdir + '/src'))
    return bad


def stale(r, kapt_files):
    """The files of kapt's output that the compiler's errors point into."""
    return {f for f in kapt_files if re.search(r'^(?:e: (?:file://)?)?' + re.escape(f) + ':', r.stdout + r.stderr, re.M)}


def report(output, work, prefixes):
    """Prints the compiler's messages that point into the files under the given paths."""
    src = work + '/src/'
    show = False
    for line in output.splitlines():
        m = re.match(r'^(?:e: (?:file://)?)?(/\S+?\.(?:kt|java)):\d+', line)
        if m:
            rel = os.path.relpath(m.group(1), src) if m.group(1).startswith(src) else None
            show = rel is not None and any(rel.startswith(p) for p in prefixes)
            line = line.replace(src, '')
        if show:
            print(line)


def stage(work, files):
    src = os.path.join(work, 'src')
    shutil.rmtree(src, ignore_errors=True)
    for f in files:
        os.makedirs(os.path.dirname(os.path.join(src, f)), exist_ok=True)
        shutil.copy(os.path.join(SRC, f), os.path.join(src, f))
    return src


def write_list(kept, excluded):
    on_purpose = {l.split('#')[0].strip(): l for l in kept}
    with open(LIST, 'w') as fh:
        fh.write(''.join(on_purpose.get(f, f) + '\n' for f in sorted(excluded)))


def kapt_errors(index):
    """Runs kapt (dagger-compiler) through Maven over the list just written; the files it fails on."""
    shutil.rmtree(os.path.join(TARGET, 'generated-sources/kapt'), ignore_errors=True)  # no output of files left out since
    r = run(['mvn', '-q', '-o', 'generate-sources'])
    if not r.returncode:
        return set()
    bad = set()
    stubs = os.path.join(TARGET, 'kaptStubs/compile') + '/'
    src = os.path.join(TARGET, 'src') + '/'
    names = re.findall(r'(/\S+?\.java):\d+: error', r.stdout + r.stderr)
    fqns = re.findall(r"unable to process '([\w.]+)'", r.stdout + r.stderr)
    for path in names:
        if path.startswith(src):
            bad.add(os.path.relpath(path, src))
        elif path.startswith(stubs):
            fqns.append(os.path.relpath(path, stubs)[:-5].replace('/', '.'))
    for fqn in fqns:
        parts = fqn.split('.')
        for i in range(len(parts), 0, -1):
            if '.'.join(parts[:i]) in index:
                bad |= index['.'.join(parts[:i])]
                break
    if not bad:
        sys.exit('kapt failed:\n' + (r.stdout + r.stderr)[-5000:])
    return bad


def main():
    files = sorted(os.path.relpath(p, SRC) for p in glob.glob(SRC + '/**/*', recursive=True)
                   if p.endswith(('.java', '.kt')))
    kept = [l.rstrip('\n') for l in open(LIST) if '#' in l]
    excluded = {l.split('#')[0].strip() for l in kept}
    check = sys.argv[sys.argv.index('--check') + 1:] if '--check' in sys.argv else None
    cp = compile_classpath()
    kc = kotlin_compiler_classpath()
    known = known_classes(cp)
    # what kapt (dagger-compiler) made on the last `mvn generate-sources`: the Dagger* components
    kapt_dir = os.path.join(TARGET, 'generated-sources/kapt/compile')
    # the R classes that aapt makes, the stand-ins in stubs/ and what kapt made
    for d in (os.path.join(TARGET, 'generated-sources/r'), STUBS, kapt_dir):
        for f in glob.glob(d + '/**/*.java', recursive=True) + glob.glob(d + '/**/*.kt', recursive=True):
            text = open(f, encoding='utf-8', errors='replace').read()
            m = re.search(r'^\s*package\s+([\w.]+)', text, re.M)
            pkg = m.group(1) + '.' if m else ''
            for n in set(DECL.findall(text)) | {os.path.splitext(os.path.basename(f))[0]}:
                known.add(pkg + n)
            if os.path.basename(f) == 'R.java':
                known.update(pkg + 'R.' + t for t in re.findall(r'class (\w+)', text))
    index, info = tree_index(files)
    if check is None:
        prune_imports(files, excluded, index, info, known)
    r_dir = os.path.join(TARGET, 'generated-sources/r')
    stubs = [STUBS] if os.path.isdir(STUBS) else []
    work = tempfile.mkdtemp(prefix='excludes-')
    r_classes = os.path.join(work, 'r-classes')
    os.makedirs(r_classes)
    r_files = glob.glob(r_dir + '/**/*.java', recursive=True)
    stub_files = [p for d in stubs for p in glob.glob(d + '/**/*.java', recursive=True)]
    kapt_files = glob.glob(kapt_dir + '/**/*.java', recursive=True)
    r = run(['javac', '-nowarn', '-d', r_classes, '-cp', ':'.join(cp)] + r_files)
    if r.returncode:
        sys.exit(r.stdout + r.stderr)
    cp_all = ':'.join(cp + [r_classes])
    processors = processor_classpath()
    rounds = 0
    while True:
        while True:
            rounds += 1
            live = [f for f in files if f not in excluded]
            src = stage(work, live)
            kt = [os.path.join(src, f) for f in live if f.endswith('.kt')]
            kt_out = os.path.join(work, 'kt-classes')
            shutil.rmtree(kt_out, ignore_errors=True)
            os.makedirs(kt_out)
            if kt:
                r = run(['java', '-Xmx3g', '-cp', ':'.join(kc), 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler',
                         '-nowarn', '-no-stdlib', '-no-reflect', '-jvm-target', '17', '-Xjvm-default=all-compatibility',
                         '-Xnullability-annotations=@android.annotation:warn', '-Xnullability-annotations=@libcore.util:warn',
                         '-cp', cp_all, '-d', kt_out, src] + stubs + kapt_files)
                bad = errors(r.stdout + r.stderr, ERR_KT, work)
                gone = stale(r, kapt_files) if r.returncode and not bad else set()
                if check is not None:
                    report(r.stdout + r.stderr, work, check)
                elif gone:
                    # kapt's output for files that have since been left out: go on without it
                    kapt_files = [f for f in kapt_files if f not in gone]
                    continue
                elif r.returncode and not bad:
                    sys.exit('kotlinc failed:\n' + (r.stdout + r.stderr)[-5000:])
                if bad and check is None:
                    print('round %d: kotlin %d' % (rounds, len(bad)), flush=True)
                    excluded |= bad
                    prune_imports(files, excluded, index, info, known)
                    continue
            java = [os.path.join(src, f) for f in live if f.endswith('.java')]
            out = os.path.join(work, 'java-classes')
            shutil.rmtree(out, ignore_errors=True)
            os.makedirs(out)
            argfile = os.path.join(work, 'sources.txt')
            with open(argfile, 'w') as fh:
                fh.write('\n'.join(java + stub_files + kapt_files))
            cp_kt = os.path.join(TARGET, 'classes') if check is not None else kt_out
            gen = os.path.join(work, 'generated')
            shutil.rmtree(gen, ignore_errors=True)
            os.makedirs(gen)
            r = run(['javac', '-J-Xmx3g', '-nowarn', '-processorpath', ':'.join(processors), '-s', gen, '-Xmaxerrs', '100000', '--release', '17', '-encoding', 'UTF-8',
                     '-implicit:none', '-d', out, '-cp', cp_all + ':' + cp_kt, '@' + argfile])
            bad = errors(r.stdout + r.stderr, ERR_JAVA, work)
            if check is not None:
                report(r.stdout + r.stderr, work, check)
                break
            gone = stale(r, kapt_files) if r.returncode and not bad else set()
            if gone:
                kapt_files = [f for f in kapt_files if f not in gone]
                continue
            if r.returncode and not bad:
                sys.exit('javac failed:\n' + (r.stdout + r.stderr)[-5000:])
            if not bad:
                break
            print('round %d: java %d' % (rounds, len(bad)), flush=True)
            excluded |= bad
            prune_imports(files, excluded, index, info, known)
        if check is not None:
            break
        write_list(kept, excluded)
        bad = kapt_errors(index)
        if not bad:
            break
        print('round %d: kapt %d' % (rounds, len(bad)), flush=True)
        excluded |= bad
        prune_imports(files, excluded, index, info, known)
    shutil.rmtree(work, ignore_errors=True)
    if check is not None:
        return
    write_list(kept, excluded)
    print('%d of %d files in the build, %d left out' % (len(files) - len(excluded), len(files), len(excluded)))


if __name__ == '__main__':
    main()
