// Build step (JDK only, run by exec-maven-plugin in generate-sources): unpacks the AARs that Maven copied to
// target/aar-files (and target/aar-test-files) onto the class path, links the app's and the libraries' res with
// Debian's aapt into target/resources.ap_ and com.norrivex.R, and writes each library package's R from its R.txt
// with the final ids.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Every step runs from main; the helpers only read and write files under the project directory.
 */
public class AndroidResources {
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    /**
     * args[0] is the project directory. The order is required: AARs are unpacked first so their
     * res dirs and R.txt exist, aapt then links everything and writes target/R.txt, and only after
     * that can the library R classes and the copied app R be written.
     */
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]);
        Path target = base.resolve("target");
        Path gen = target.resolve("generated-sources/r");
        Path libRes = target.resolve("aar-res");
        // Keyed by package in a TreeMap, so the R classes are written in package order, and when
        // two AARs share a package the later one in sorted file order wins.
        Map<String, Path> libRTxt = new TreeMap<>();
        List<Path> resDirs = new ArrayList<>();
        for (Path aar : list(target.resolve("aar-files"))) {
            // For example, target/aar-files/foo-1.0.aar unpacks into target/aar-res/foo-1.0.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            String pkg = unpack(aar, target.resolve("classes"), libRes.resolve(name));
            Path res = libRes.resolve(name).resolve("res");
            if (Files.isDirectory(res)) resDirs.add(res);
            Path rTxt = libRes.resolve(name).resolve("R.txt");
            // A library without a manifest package or without an R.txt gets no R class. The app's
            // own package is skipped because aapt writes that R itself through -J.
            if (pkg != null && Files.exists(rTxt) && !pkg.equals("com.norrivex")) libRTxt.put(pkg, rTxt);
        }
        // Test AARs only add classes to test-classes; their res and R.txt are unpacked but never
        // linked or turned into R classes.
        for (Path aar : list(target.resolve("aar-test-files"))) {
            unpack(aar, target.resolve("test-classes"), libRes.resolve("test").resolve(aar.getFileName().toString()));
        }
        Files.createDirectories(gen);
        // -m creates package directories under -J, --auto-add-overlay lets later -S dirs add new
        // resources and not only override, and --output-text-symbols writes R.txt into target.
        // aapt gives precedence to the left-most -S, so the app's res wins over library res of the
        // same name.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK,
                "-J", gen.toString(), "-F", target.resolve("resources.ap_").toString(),
                "--output-text-symbols", target.toString(), "-S", base.resolve("src/main/res").toString()));
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        // inheritIO sends aapt's output to the build log, and a non-zero exit stops the build
        // before any R class is written.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        Map<String, String> finalIds = new HashMap<>();
        // R.txt lines look like "int id foo 0x7f0b0012" or "int[] styleable Foo { 0x1, 0x2 }".
        // Splitting into at most four fields keeps an array value whole, and the key "id foo" maps
        // to the whole line.
        for (String line : Files.readAllLines(target.resolve("R.txt"))) {
            String[] f = line.split(" ", 4);
            if (f.length == 4) finalIds.put(f[1] + " " + f[2], line);
        }
        for (Map.Entry<String, Path> e : libRTxt.entrySet()) writeR(e.getKey(), e.getValue(), finalIds, gen);
        // The checkout code names its resources through its own module's R (com.norrivex.checkout.R).
        Path appR = gen.resolve("com/norrivex/R.java");
        Files.createDirectories(gen.resolve("com/norrivex/checkout"));
        Files.writeString(gen.resolve("com/norrivex/checkout/R.java"), Files.readString(appR)
                .replaceFirst("package com.norrivex;", "package com.norrivex.checkout;"));
    }

    /**
     * A missing directory yields an empty list, so a build without AARs still links the app's res
     * alone. The sorted order keeps the -S order the same on every run.
     */
    static List<Path> list(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) { return s.sorted().collect(Collectors.toList()); }
    }

    /** Unzips classes.jar and libs/*.jar into classes, res/ (rewritten for aapt v1) and R.txt into out; returns the package. */
    static String unpack(Path aar, Path classes, Path out) throws IOException {
        // Stays null when the AAR has no AndroidManifest.xml or its manifest has no package
        // attribute; main then writes no R for it.
        String pkg = null;
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    unjar(zip.getInputStream(e), classes);
                } else if (n.equals("R.txt")) {
                    copy(zip.getInputStream(e), out.resolve(n));
                } else if (n.equals("AndroidManifest.xml")) {
                    // The first package="..." found in the raw UTF-8 text wins; the manifest is
                    // not parsed as XML.
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(zip.getInputStream(e).readAllBytes(), "UTF-8"));
                    if (m.find()) pkg = m.group(1);
                } else if (n.startsWith("res/")) {
                    String dir = n.split("/")[1];
                    Matcher v = Pattern.compile("-v(\\d+)").matcher(dir);
                    // For example, res/values-v31/values.xml gives dir "values-v31" and 31 >= 30,
                    // so it is skipped, while values-v21 is kept.
                    if (v.find() && Integer.parseInt(v.group(1)) >= 30) continue;
                    byte[] data = zip.getInputStream(e).readAllBytes();
                    // Only XML files are rewritten; images and other binary files are copied byte
                    // for byte.
                    if (n.endsWith(".xml")) data = rewrite(dir, new String(data, "UTF-8")).getBytes("UTF-8");
                    Path to = out.resolve(n);
                    Files.createDirectories(to.getParent());
                    Files.write(to, data);
                }
            }
        }
        return pkg;
    }

    /** Rewrites the aapt2-only syntax of library res that aapt v1 rejects. */
    static String rewrite(String dir, String xml) {
        if (dir.startsWith("values")) {
            // For example, <id name="foo"/> becomes <item type="id" name="foo"/>.
            xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
            // The format is stripped from attr declarations of android: attributes, whichever of
            // the two attributes comes first.
            xml = xml.replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                     .replaceAll("<attr format=\"[^\"]*\"\\s+(name=\"android:)", "<attr $1");
            // For example, <dimen name="w">50%</dimen> becomes <item type="dimen"
            // name="w">50%</item>.
            xml = xml.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item type=\"dimen\" name=\"$1\">$2</item>");
        } else {
            // In layouts and other non-values XML, each "@id/ reference becomes "@+id/, so the id
            // is declared where it is used.
            xml = xml.replaceAll("\"@id/", "\"@+id/");
        }
        return xml;
    }

    static void unjar(InputStream in, Path classes) throws IOException {
        try (ZipInputStream z = new ZipInputStream(in)) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                String n = e.getName();
                // Everything under META-INF is skipped except .kotlin_module files.
                if (e.isDirectory() || (n.startsWith("META-INF/") && !n.endsWith(".kotlin_module"))) continue;
                // A class that a stand-in in stubs/ replaces (with its nested classes) is left to the stand-in.
                if (Files.exists(classes.getParent().getParent().resolve("stubs").resolve(n.replaceAll("(\\$.*)?\\.class$", ".java")))) continue;
                // copy reads only the current entry, because the ZipInputStream ends each entry at
                // its own end.
                copy(z, classes.resolve(n));
            }
        }
    }

    static void copy(InputStream in, Path to) throws IOException {
        Files.createDirectories(to.getParent());
        Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
    }

    /** Writes package pkg's R with the final ids of the app's R.txt (the library's own where the app has none). */
    static void writeR(String pkg, Path rTxt, Map<String, String> finalIds, Path gen) throws IOException {
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String line : Files.readAllLines(rTxt)) {
            String[] f = line.split(" ", 4);
            if (f.length < 4) continue;
            // For example, the library line "int id foo 0x7f0a0001" becomes the app's "int id foo
            // 0x7f0b0012", so library code sees the id that aapt assigned.
            String[] g = finalIds.getOrDefault(f[1] + " " + f[2], line).split(" ", 4);
            // An array value such as "{0x1,0x2}" is rebuilt as "{ 0x1,0x2 }", a Java array
            // initializer. Other values are used as they stand.
            String value = g[0].equals("int[]") ? "{ " + g[3].replaceAll("[{}]", "").trim() + " }" : g[3];
            // The fields are written public static but not final. The TreeMap orders the nested
            // classes by type name.
            types.computeIfAbsent(g[1], k -> new StringBuilder())
                 .append("    public static ").append(g[0]).append(' ').append(g[2]).append(" = ").append(value).append(";\n");
        }
        StringBuilder java = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> t : types.entrySet())
            java.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
        java.append("}\n");
        // For example, package com.foo.bar is written to gen/com/foo/bar/R.java.
        Path file = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(file.getParent());
        Files.writeString(file, java);
    }
}
