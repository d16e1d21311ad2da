// Copies the first-commit sources (src/main/java) into target/staged-java, leaving out the files that
// the parent POM lists in build.excluded (paths relative to src/main/java), so that Kotlin and javac
// compile only what is in the build. kotlin-maven-plugin has no excludes of its own.
//
// Run by gmavenplus-plugin (goal execute) in the app module. Script properties:
//   sources   the folder to copy (src/main/java)
//   excluded  whitespace separated paths below it to leave out

def opt = { String name -> binding.hasVariable(name) ? binding.getVariable(name) as String : null }
File sources = new File(opt('sources'))
Set<String> excluded = (opt('excluded') ?: '').split(/\s+/).findAll { it } as Set
File staged = new File(project.build.directory, 'staged-java')
staged.deleteDir()
int copied = 0
Set<String> seen = [] as Set
sources.eachFileRecurse(groovy.io.FileType.FILES) { f ->
    String rel = sources.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '/' as char)
    if (excluded.contains(rel)) { seen << rel; return }
    File out = new File(staged, rel)
    out.parentFile.mkdirs()
    out.bytes = f.bytes
    copied++
}
Set<String> unknown = excluded - seen
if (unknown) log.warn("stage-sources: listed but not found: ${unknown}")
log.info("stage-sources: ${copied} files staged, ${seen.size()} left out")
