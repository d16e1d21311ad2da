// Compiles the app's resources with Debian's aapt (Android 10) into R.java and a resource APK for
// Robolectric, together with the resources of every AAR dependency. R classes of the library packages
// (androidx.appcompat.R, com.google.android.material.R, ...) are written from each AAR's R.txt with the
// final ids, as AGP does: library code reads them at run time.
//
// Run by gmavenplus-plugin (goal execute) in the app module. Script properties:
//   aarLists   whitespace separated aars.txt files written by android-deps.groovy (main first)
//   framework  framework-res.apk to link against (-I); default /usr/share/android-framework-res/framework-res.apk
//   aapt       the aapt binary; default aapt (on PATH)
//   srcBase    folder that holds src/main (manifest, res, assets); default the module's basedir
//
// Outputs:
//   target/generated-sources/aapt/         R.java of the app package (aapt) and of every library package
//   target/android/                        staged app res, framework extension, aapt command + output, R.txt
//   target/android/resources.ap_           compiled resources + manifest (Robolectric binary resources)
//   target/generated-test-resources/com/android/tools/test_config.properties   (added to the test class path)

import java.util.concurrent.TimeUnit

def opt = { String name -> binding.hasVariable(name) ? binding.getVariable(name) as String : null }
def words = { String s -> (s ?: '').split(/\s+/).findAll { it } }

File base = opt('srcBase') ? new File(opt('srcBase')) : project.basedir   // folder that holds src/main
File target = new File(project.build.directory)
File manifest = new File(base, 'src/main/AndroidManifest.xml')
File appRes = new File(base, 'src/main/res')
File appAssets = new File(base, 'src/main/assets')
File framework = new File(opt('framework') ?: '/usr/share/android-framework-res/framework-res.apk')
String aapt = opt('aapt') ?: 'aapt'
File genDir = new File(target, 'generated-sources/aapt')
File androidDir = new File(target, 'android')
File apk = new File(androidDir, 'resources.ap_')
File testRes = new File(target, 'generated-test-resources')

if (!framework.isFile()) throw new IllegalStateException("$framework missing: apt-get install aapt android-framework-res")

// ---- library resources in priority order (app first, then dependents before dependencies) ----
List<Map> libs = []
Set<String> seenPkgs = [] as Set
words(opt('aarLists')).each { f ->
    File lf = new File(f)
    if (!lf.isFile()) throw new IllegalStateException("$lf missing: build the android-deps modules first")
    lf.eachLine { l ->
        if (!l.trim()) return
        def (pkg, res, gav, rtxt) = l.split('\t')
        libs << [pkg: pkg, res: res == '-' ? null : new File(res), gav: gav, rtxt: rtxt ? new File(rtxt) : null]
    }
}
String appPkg = (manifest.text =~ /package\s*=\s*"([^"]+)"/).with { it.find() ? it.group(1) : null }
if (!appPkg) throw new IllegalStateException("no package attribute in $manifest")
List<String> extraPkgs = libs.collect { it.pkg }.findAll { it != appPkg && seenPkgs.add(it) }   // for the log

// ---- stage the app's res: aapt (v1) has no res/navigation type ---------------------------------
// navigation/foo.xml becomes xml/navigation__foo.xml plus an alias navigation/foo -> @xml/navigation__foo,
// so R.navigation.foo exists and Resources.getXml(R.navigation.foo), which NavInflater does, works.
androidDir.mkdirs()
File stagedRes = new File(androidDir, 'app-res')
stagedRes.deleteDir()
if (appRes.isDirectory()) {
    List<String> aliases = []
    appRes.eachDir { dir ->
        def nm = dir.name =~ /^navigation(-.*)?$/
        boolean nav = nm.matches()
        String qual = nav ? (nm.group(1) ?: '') : null
        File dest = new File(stagedRes, nav ? 'xml' + qual : dir.name)
        dest.mkdirs()
        dir.eachFile { f ->
            if (!f.isFile()) return
            String name = nav ? 'navigation__' + f.name : f.name
            File out = new File(dest, name)
            if (f.name.endsWith('.xml') && !dir.name.startsWith('values'))   // AAPT2 creates an id on first
                out.setText(f.getText('UTF-8').replaceAll(/"@id\//, '"@+id/'), 'UTF-8')   // mention, AAPT1 on @+id
            else
                out.bytes = f.bytes
            if (nav) aliases << "    <item type=\"navigation\" name=\"${f.name - ~/\.xml$/}\">@xml/navigation__${f.name - ~/\.xml$/}</item>"
        }
    }
    if (aliases) {
        File v = new File(stagedRes, 'values/navigation-aliases.xml')
        v.parentFile.mkdirs()
        v.text = '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + aliases.unique().join('\n') + '\n</resources>\n'
    }
}

// ---- framework resources newer than framework-res.apk (API 29) ---------------------------------
// AndroidX/Material res use android:lStar (API 31), @android:color/system_* (31) and more. The public
// ids of those are in android.R of the android-all jar (SDK 35) that the code compiles against; a
// small package "android" is built from them (aapt -x, fixed ids through <public>) and given to aapt
// as a further -I ahead of framework-res.apk. At run time Robolectric's SDK 35 has the real ones.
File androidAllJar = project.artifacts.find { it.groupId == 'org.robolectric' && it.artifactId == 'android-all' }?.file
if (androidAllJar == null) throw new IllegalStateException('org.robolectric:android-all must be a (provided) dependency')
File extDir = new File(androidDir, 'framework-ext')
File extApk = new File(extDir, 'framework-ext.apk')
File extStamp = new File(extDir, 'stamp')
String extKey = "${framework.path}:${framework.length()}:${androidAllJar.path}:${androidAllJar.length()}"
if (!(extApk.isFile() && extStamp.isFile() && extStamp.text == extKey)) {
    extDir.deleteDir(); new File(extDir, 'res/values').mkdirs()
    Set<String> have = [] as Set
    Map<String, Integer> typeIds = [:]
    Process dp = new ProcessBuilder(aapt, 'dump', 'resources', framework.path).redirectErrorStream(true).start()
    dp.inputStream.eachLine { l ->
        def m = l =~ /spec resource 0x01([0-9a-f]{2})[0-9a-f]{4} android:([^\/]+)\/(\S+): flags=0x([0-9a-f]+)/
        if (m.find()) {
            typeIds[m.group(2)] = Integer.parseInt(m.group(1), 16)
            if ((Long.parseLong(m.group(4), 16) & 0x40000000L) != 0) have << "${m.group(2)}/${m.group(3)}".toString()
        }
    }
    dp.waitFor()
    if (have.size() < 1000) throw new IllegalStateException("could not list the public resources of $framework")
    def cl = new URLClassLoader([androidAllJar.toURI().toURL()] as URL[], (ClassLoader) null)
    StringBuilder defs = new StringBuilder(), pubs = new StringBuilder()
    Map<String, Integer> added = [:]
    ['attr', 'id', 'style', 'string', 'dimen', 'color', 'drawable', 'integer', 'bool'].each { t ->
        Class c
        try { c = Class.forName('android.R$' + t, false, cl) } catch (ClassNotFoundException e) { return }
        c.declaredFields.each { fld ->
            if (!java.lang.reflect.Modifier.isStatic(fld.modifiers) || fld.type != int.class) return
            int id = fld.getInt(null)
            String name = t == 'style' ? fld.name.replace('_', '.') : fld.name
            if (have.contains("$t/$name".toString())) return
            int typeId = (id >> 16) & 0xff
            if (typeIds[t] != null && typeIds[t] != typeId) return   // staged (flagged) ids of SDK 35, e.g. 0x01b7xxxx
            switch (t) {
                case 'attr': defs << "  <attr name=\"$name\"/>\n"; break
                case 'id': defs << "  <item type=\"id\" name=\"$name\"/>\n"; break
                case 'style': defs << "  <style name=\"$name\" parent=\"\"/>\n"; break
                case 'string': defs << "  <string name=\"$name\">$name</string>\n"; break
                case 'dimen': defs << "  <dimen name=\"$name\">0dp</dimen>\n"; break
                case 'color': defs << "  <color name=\"$name\">#ff000000</color>\n"; break
                case 'drawable': defs << "  <drawable name=\"$name\">#00000000</drawable>\n"; break
                case 'integer': defs << "  <integer name=\"$name\">0</integer>\n"; break
                case 'bool': defs << "  <bool name=\"$name\">false</bool>\n"; break
            }
            pubs << "  <public type=\"$t\" name=\"$name\" id=\"0x${String.format('%08x', id)}\"/>\n"
            added[t] = (added[t] ?: 0) + 1
        }
    }
    new File(extDir, 'res/values/framework-ext.xml').text = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n${defs}${pubs}</resources>\n"
    new File(extDir, 'AndroidManifest.xml').text = '<?xml version="1.0" encoding="utf-8"?>\n<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n'
    Process ep = new ProcessBuilder(aapt, 'package', '-f', '-x', '-M', new File(extDir, 'AndroidManifest.xml').path,
            '-S', new File(extDir, 'res').path, '-F', extApk.path).redirectErrorStream(true).start()
    String eo = ep.inputStream.text
    ep.waitFor()
    if (ep.exitValue() != 0) throw new IllegalStateException("aapt failed on the framework extension:\n" + eo.readLines().take(30).join('\n'))
    extStamp.text = extKey
    log.info("android-resources: framework extension of ${added} public resources newer than ${framework.name}")
}

// ---- run aapt ---------------------------------------------------------------------------------
genDir.deleteDir(); genDir.mkdirs(); apk.delete()
List<String> cmd = [aapt, 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
                    '-M', manifest.path, '-I', extApk.path, '-I', framework.path, '-J', genDir.path, '-F', apk.path]
if (stagedRes.isDirectory()) cmd += ['-S', stagedRes.path]
libs.each { if (it.res != null) cmd += ['-S', it.res.path] }
if (appAssets.isDirectory()) cmd += ['-A', appAssets.path]
File symbolsDir = new File(androidDir, 'symbols')
symbolsDir.deleteDir(); symbolsDir.mkdirs()
cmd += ['--output-text-symbols', symbolsDir.path]
File cmdFile = new File(androidDir, 'aapt-command.txt')
cmdFile.text = cmd.join(' \\\n  ') + '\n'
long t0 = System.currentTimeMillis()
Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start()
String out = p.inputStream.text
p.waitFor(10, TimeUnit.MINUTES)
new File(androidDir, 'aapt-output.txt').text = out
if (p.exitValue() != 0) {
    log.error(out.readLines().take(60).join('\n'))
    throw new IllegalStateException("aapt failed (exit ${p.exitValue()}), command in $cmdFile, output in ${androidDir}/aapt-output.txt")
}
// ---- R classes of the libraries -----------------------------------------------------------------
// As AGP does: each library package gets the symbols its AAR's R.txt lists, with the final ids of the
// app (aapt's R.txt of everything). Styleable arrays and indices are taken from the final table too.
Map<String, String> finalIds = [:]          // "type name" -> value text
new File(symbolsDir, 'R.txt').eachLine { l ->
    def m = l =~ /^(int(?:\[\])?) (\w+) (\w+) (.*)$/
    if (m.matches()) finalIds["${m.group(2)} ${m.group(3)}".toString()] = m.group(1) + '|' + m.group(4)
}
int missingSyms = 0
List<String> missingSamples = []
Map<String, Set<String>> symbolsByPkg = [:]
libs.each { lib ->
    if (lib.pkg == appPkg || lib.rtxt == null || !lib.rtxt.isFile()) return
    Set<String> set = symbolsByPkg.computeIfAbsent(lib.pkg) { new LinkedHashSet<String>() }
    lib.rtxt.eachLine { l ->
        def m = l =~ /^int(?:\[\])? (\w+) (\w+) /
        if (m.find()) set << "${m.group(1)} ${m.group(2)}".toString()
    }
}
symbolsByPkg.each { pkg, syms ->
    Map<String, List<String>> byType = new TreeMap<>()
    syms.each { key ->
        String v = finalIds[key]
        if (v == null) { missingSyms++; if (missingSamples.size() < 10) missingSamples << "${pkg}.R.${key.replace(' ', '.')}"; return }
        def (type, name) = key.split(' ')
        def (jt, val) = v.split('\\|', 2)
        String decl = jt == 'int[]' ? "public static final int[] $name = ${val.replace('{', '{ ').trim()};" : "public static final int $name = $val;"
        byType.computeIfAbsent(type) { [] } << decl
    }
    StringBuilder sb = new StringBuilder("/* generated by android-resources.groovy from the AAR's R.txt and the app's ids */\npackage ${pkg};\n\npublic final class R {\n    private R() {}\n")
    byType.each { type, decls ->
        sb << "    public static final class ${type} {\n        private ${type}() {}\n"
        decls.each { sb << '        ' << it << '\n' }
        sb << '    }\n'
    }
    sb << '}\n'
    File rFile = new File(genDir, pkg.replace('.', '/') + '/R.java')
    rFile.parentFile.mkdirs()
    rFile.text = sb.toString()
}
if (missingSyms) log.warn("android-resources: ${missingSyms} symbols named in library R.txt files are not in the final resource table (resources that newer versions of their dependencies dropped; AGP leaves them out too), e.g. ${missingSamples}")
int nR = 0
genDir.eachFileRecurse { if (it.name == 'R.java') nR++ }
project.addCompileSourceRoot(genDir.path)

// ---- Robolectric: binary resources of this app -------------------------------------------------
File cfg = new File(testRes, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
Properties props = new Properties()
props.setProperty('android_resource_apk', apk.absolutePath)
props.setProperty('android_merged_manifest', manifest.absolutePath)
props.setProperty('android_custom_package', appPkg)
cfg.withWriter('ISO-8859-1') { props.store(it, 'generated by android-resources.groovy') }
def r = new org.apache.maven.model.Resource()
r.directory = testRes.path
project.addTestResource(r)

log.info("android-resources: aapt linked ${libs.count { it.res != null }} library res dirs + app into ${apk.name} " +
        "in ${System.currentTimeMillis() - t0} ms, ${nR} R classes (${appPkg} + ${extraPkgs.size()} library packages)")
