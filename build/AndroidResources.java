/*
 * Build step (run by exec-maven-plugin in generate-sources): unpacks the AAR libraries that Maven
 * lists in target/aars-*.txt, compiles the Android resources with Debian's aapt into R classes,
 * and writes the test config that Robolectric reads.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;

public class AndroidResources {
    /**
     * Framework resource package that aapt links against with -I, so app resources can refer to
     * android: resources. main stops before doing any work when this file is absent.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    /**
     * args[0] is the project base directory, and every input and output path is resolved from it.
     * The steps run in order: check the tools, unpack each AAR in the test list, build one aapt
     * command, run it, then write the properties file.
     */
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]).toAbsolutePath();
        Path target = base.resolve("target");
        // Exits with status 1 before anything is unpacked when the framework package is missing or
        // no PATH directory holds an executable named aapt.
        if (!Files.exists(Paths.get(FRAMEWORK)) || !onPath("aapt"))
            fail("aapt or framework-res missing: apt-get update && apt-get install -y aapt android-framework-res");
        // Only used to test membership: the loop walks aars-test.txt, and this list decides which
        // of those AARs count as main-scope.
        List<String> main = list(target.resolve("aars-main.txt"));
        List<String> packages = new ArrayList<>();
        // -f overwrites old output, -m writes R sources into package directories under -J, -F
        // names the packaged resource file, and --auto-add-overlay lets the library -S directories
        // added below bring in new resources.
        List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK,
                "-J", target.resolve("generated-sources/aapt").toString(),
                "-F", target.resolve("aapt/resources.ap_").toString(), "-S", base.resolve("src/main/res").toString()));
        for (String aar : list(target.resolve("aars-test.txt"))) {
            boolean isMain = main.contains(aar);
            // The unpack directory is the AAR file name with ".aar" removed, e.g.
            // /repo/lib-1.2.aar becomes target/aar/lib-1.2.
            Path out = target.resolve("aar").resolve(Paths.get(aar).getFileName().toString().replace(".aar", ""));
            // Classes from main-scope AARs go to target/classes and those from test-only AARs to
            // target/test-classes.
            unpack(Paths.get(aar), out, target.resolve(isMain ? "classes" : "test-classes"));
            Path res = out.resolve("res");
            // Test-only AARs, and AARs without a res directory, contribute classes only: no -S and
            // no extra package.
            if (!isMain || !Files.isDirectory(res)) continue;
            command.add("-S");
            command.add(res.toString());
            Path rTxt = out.resolve("R.txt");
            // Only a library with a non-empty R.txt gets its package added to --extra-packages, so
            // that aapt also writes an R class in that package.
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) {
                String manifest = Files.readString(out.resolve("AndroidManifest.xml"));
                // Adding 9 skips the nine characters of package=", so package="com.example.lib"
                // yields com.example.lib up to the next quote.
                int at = manifest.indexOf("package=\"") + 9;
                packages.add(manifest.substring(at, manifest.indexOf('"', at)));
            }
        }
        command.add("--extra-packages");
        command.add(String.join(":", packages));
        Files.createDirectories(target.resolve("generated-sources/aapt"));
        Files.createDirectories(target.resolve("aapt"));
        // inheritIO sends aapt output to the build console, and waitFor blocks until aapt exits.
        Process aapt = new ProcessBuilder(command).inheritIO().start();
        if (aapt.waitFor() != 0) fail("aapt failed");
        // Written under test-classes so it is on the test classpath. It points at the
        // resources.ap_ that aapt has just written and at the source manifest.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_resource_apk=" + target.resolve("aapt/resources.ap_") + "\n"
                + "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_custom_package=com.prilalia.android.commonsdk\n");
    }

    /**
     * Looks for an executable file with exactly this name in each PATH entry, adding no extension.
     * If PATH is unset, getenv returns null and split throws.
     */
    static boolean onPath(String name) {
        for (String dir : System.getenv("PATH").split(File.pathSeparator))
            if (Files.isExecutable(Paths.get(dir, name))) return true;
        return false;
    }

    static List<String> list(Path file) throws IOException {
        // The file holds paths joined by the platform path separator, and trim drops the trailing
        // newline. An empty file gives an empty list instead of a one-element list from split.
        String text = Files.readString(file).trim();
        return text.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(text.split(File.pathSeparator)));
    }

    // Classes (classes.jar, libs/*.jar) go into classesDir; res/, the manifest and R.txt into out.
    static void unpack(Path aar, Path out, Path classesDir) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(aar))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                String name = entry.getName();
                if (entry.isDirectory()) continue;
                if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                    // Wrapping the AAR stream reads the current entry's bytes as a jar without a
                    // temp file. It is not closed, because closing it would also close the AAR
                    // stream.
                    unzip(new ZipInputStream(zip), classesDir);
                } else if (name.startsWith("res/") || name.equals("AndroidManifest.xml") || name.equals("R.txt")) {
                    byte[] bytes = zip.readAllBytes();
                    // Only XML files under values directories, such as res/values-v21/ids.xml, are
                    // rewritten. Other resources are copied byte for byte.
                    if (name.startsWith("res/values") && name.endsWith(".xml"))
                        // aapt v1 only knows the long form of an id item
                        bytes = new String(bytes, StandardCharsets.UTF_8).replaceAll("<id name=\"([^\"]*)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>").getBytes(StandardCharsets.UTF_8);
                    // The entry keeps its path inside out, e.g. res/layout/a.xml becomes
                    // out/res/layout/a.xml.
                    write(out.resolve(name), bytes);
                }
            }
        }
    }

    /**
     * Copies only .class entries, each at its entry path under dir. A later class with the same
     * path overwrites the earlier one.
     */
    static void unzip(ZipInputStream jar, Path dir) throws IOException {
        for (ZipEntry entry; (entry = jar.getNextEntry()) != null; )
            if (!entry.isDirectory() && entry.getName().endsWith(".class"))
                write(dir.resolve(entry.getName()), jar.readAllBytes());
    }

    static void write(Path file, byte[] bytes) throws IOException {
        // Parent directories are created first, since Files.write creates or truncates the file
        // but not its directories.
        Files.createDirectories(file.getParent());
        Files.write(file, bytes);
    }

    /**
     * Prints the message and exits with status 1, so the Maven step fails. It never returns.
     */
    static void fail(String message) {
        System.err.println(message);
        System.exit(1);
    }
}
