// Android build steps plain Maven lacks, run in generate-sources:
// AARs unpacked and their classes.jar put on the class paths, SmartRefreshLayout jetified,
// Kotlin metadata newer than Kotlin 1.7 stripped from copies of jars, and Debian's aapt making
// R classes and the resource apk that Robolectric loads.
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream
import java.util.zip.ZipEntry
import com.android.tools.build.jetifier.core.config.ConfigParser
import com.android.tools.build.jetifier.processor.FileMapping
import com.android.tools.build.jetifier.processor.Processor

def base = project.basedir
def target = new File(project.build.directory)
def libDir = new File(target, 'android-libs')
libDir.mkdirs()

def unzip = { File zip, File to ->
    def zf = new ZipFile(zip)
    zf.entries().findAll { !it.directory }.each { e ->
        def out = new File(to, e.name)
        out.parentFile.mkdirs()
        out.bytes = zf.getInputStream(e).bytes
    }
    zf.close()
}

// A copy of a jar without the entries the filter rejects.
def filtered = { File jar, File out, Closure keep ->
    if (out.exists() && out.lastModified() >= jar.lastModified()) return out
    def zf = new ZipFile(jar)
    out.withOutputStream { os ->
        def zos = new ZipOutputStream(os)
        zf.entries().findAll { keep(it.name) }.each { e ->
            zos.putNextEntry(new ZipEntry(e.name))
            if (!e.directory) zos.write(zf.getInputStream(e).bytes)
            zos.closeEntry()
        }
        zos.close()
    }
    zf.close()
    out
}

def onClassPath = { a, File file ->
    def handler = new DefaultArtifactHandler(a.type)
    handler.addedToClasspath = true
    a.artifactHandler = handler
    a.file = file
}

def resDirs = []
def packages = ['com.dalbetra.baselib']
project.artifacts.each { a ->
    if (a.type == 'aar') {
        def dir = new File(libDir, "${a.artifactId}-${a.version}")
        if (!dir.exists()) {
            unzip(a.file, dir)
            // aapt v1 does not know the <id name="x"/> shorthand.
            if (new File(dir, 'res').exists()) new File(dir, 'res').eachFileRecurse { f ->
                if (f.name.endsWith('.xml') && f.parentFile.name.startsWith('values'))
                    f.text = f.text.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
            }
            if (a.groupId == 'io.github.scwang90') {
                def plain = new File(dir, 'classes.jar')
                def jetified = new File(dir, 'classes-jetified.jar')
                def processor = Processor.getField('Companion').get(null).createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                        false, false, true, false, false, (String) null)
                processor.transform2([new FileMapping(plain, jetified)] as Set, true, false)
                jetified.renameTo(plain)
            }
        }
        onClassPath(a, new File(dir, 'classes.jar'))
        def res = new File(dir, 'res')
        if (res.exists() && res.list().length > 0) resDirs << res.path
        def rtxt = new File(dir, 'R.txt')
        if (rtxt.exists() && rtxt.length() > 0)
            packages << (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
    } else if (a.artifactId == 'android-all') {
        onClassPath(a, filtered(a.file, new File(libDir, 'android-all.jar')) {
            !it.startsWith('kotlin/') && !it.endsWith('.kotlin_module')
        })
    } else if (a.groupId.startsWith('androidx.test')) {
        onClassPath(a, filtered(a.file, new File(libDir, "${a.artifactId}-${a.version}.jar")) {
            !it.endsWith('.kotlin_module')
        })
    }
}

def gen = new File(target, 'generated-sources/aapt')
gen.mkdirs()
def apk = new File(target, 'xf.ap_')
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
           '-M', "$base/src/main/AndroidManifest.xml", '-I', project.properties['framework.res'],
           '-S', "$base/src/main/res"] + resDirs.collectMany { ['-S', it] } +
        ['-A', "$base/src/main/assets", '-J', gen.path, '--extra-packages', packages.unique().join(':'),
         '-F', apk.path]
def proc = cmd.execute()
def err = new StringBuffer()
proc.consumeProcessErrorStream(err)
proc.inputStream.text
if (proc.waitFor() != 0) throw new RuntimeException("aapt failed:\n$err")

// Robolectric finds the manifest, assets and resources through this file.
def config = new File(target, 'test-classes/com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = """android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=${apk.path}
android_custom_package=com.obtatra.xf
"""
