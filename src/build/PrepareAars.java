import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build helper, run by the JDK's source launcher (java PrepareAars.java ...), no dependencies.
 *
 * 1. Reads the ordered lists of AAR files written by maven-dependency-plugin:build-classpath.
 * 2. Unzips each AAR into target/aar/NNN-group.artifact/ (NNN keeps Maven's order = overlay priority).
 * 3. Puts every AAR's classes.jar and libs/*.jar on the class path by unzipping them into
 *    target/classes (compile AARs) or target/test-classes (test-only AARs such as androidx.test:monitor).
 * 4. Rewrites the library resources that aapt 1 (Debian's aapt 1:10.0.0) rejects, see rewrite(); an attr that an
 *    earlier AAR (in Maven's order) already defines loses its later definition (dropAttrsDefinedEarlier()).
 * 5. Runs aapt package: R.java for the app package and for each AAR package whose R the AAR classes use
 *    (--extra-packages; aapt 1 puts ALL resources in each), plus the resource apk Robolectric loads
 *    (android_resource_apk). The command line is saved in target/aar/aapt-command.txt.
 *
 * Arguments are key=value pairs, see main() and the pom; optional: alwaysR=pkg1:pkg2 (library R classes the
 * app's own code reads although no library class does), noR=pkg1:pkg2 (packages whose R the sources already hold), frameworkApi (29: res/*-vNN folders above it are dropped).
 */
public class PrepareAars {

    static Map<String, String> opt = new HashMap<>();
    static Set<String> frameworkAttrs;

    public static void main(String[] args) throws Exception {
        for (String a : args) { int i = a.indexOf('='); opt.put(a.substring(0, i), a.substring(i + 1)); }
        Path work = Paths.get(need("work"));
        deleteTree(work);                        // stale AARs of an earlier version set would reach aapt
        deleteTree(Paths.get(need("gen")));      // and stale R.java files javac
        Files.createDirectories(work);
        int maxApi = Integer.parseInt(opt.getOrDefault("frameworkApi", "29"));
        frameworkAttrs = publicFrameworkAttrs(need("aapt"), need("framework"));

        List<Path> resDirs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>();
        int n = 0;
        for (String list : new String[] {"compileList", "testList"}) {
            boolean test = list.equals("testList");
            Path classesOut = Paths.get(need(test ? "testClasses" : "classes"));
            Files.createDirectories(classesOut);
            for (Path aar : readList(Paths.get(need(list)))) {
                Path dir = work.resolve(String.format("%03d-%s", n++, name(aar)));
                unzip(aar, dir, maxApi);
                for (Path jar : jarsIn(dir)) unzipClasses(jar, classesOut, test ? null : rPackages);
                if (test) continue; // test-only AARs: classes only
                Path manifest = dir.resolve("AndroidManifest.xml");
                if (Files.exists(manifest)) {
                    Matcher m = Pattern.compile("\\spackage=\"([^\"]+)\"").matcher(Files.readString(manifest));
                    if (m.find()) packages.add(m.group(1));
                }
                Path res = dir.resolve("res");
                if (Files.isDirectory(res)) { rewrite(res); resDirs.add(res); }
            }
        }
        // R classes only for the packages whose R the AAR code really uses (all of them would be ~150 MB of R.java)
        int manifestPackages = packages.size();
        packages.removeIf(p -> !referencesR(p));
        for (String p : opt.getOrDefault("alwaysR", "").split("[:,]")) if (!p.isBlank()) packages.add(p.trim()); // R the app's own code uses
        packages.remove(need("package"));
        for (String p : opt.getOrDefault("noR", "").split("[:,]")) packages.remove(p.trim()); // R classes the sources hold

        List<String> cmd = new ArrayList<>(List.of(need("aapt"), "package", "-f", "-m", "--auto-add-overlay",
                "--min-sdk-version", opt.getOrDefault("minSdk", "21"),
                "--target-sdk-version", opt.getOrDefault("targetSdk", "29"),
                "-M", need("manifest"), "-I", need("framework"),
                "--custom-package", need("package"),
                "-J", need("gen"), "-F", need("apk")));
        if (Files.isDirectory(Paths.get(need("assets")))) cmd.addAll(List.of("-A", need("assets")));
        cmd.addAll(List.of("-S", need("res")));                 // app resources first: they win
        for (Path r : resDirs) cmd.addAll(List.of("-S", r.toString()));
        if (!packages.isEmpty()) cmd.addAll(List.of("--extra-packages", String.join(":", packages)));
        Files.createDirectories(Paths.get(need("gen")));
        Files.write(work.resolve("aapt-command.txt"), List.of(String.join(" ", cmd)));
        System.out.println("[aapt] " + resDirs.size() + " AAR res folders; R for the app and " + packages.size()
                + " library packages (of " + manifestPackages + " AAR packages); " + droppedAttrs
                + " attr definitions dropped (defined by an earlier AAR)");
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        int rc = p.waitFor();
        if (rc != 0) throw new IllegalStateException("aapt failed (" + rc + "); command in " + work.resolve("aapt-command.txt"));
    }

    // ---------------------------------------------------------------- resource rewrites for aapt 1

    static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
    static final Pattern ATTR_TAG = Pattern.compile("<attr\\b[^>]*>");
    static final Pattern FRACTION_DIMEN = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*(-?[0-9.]+%p?)\\s*</dimen>");
    static final Pattern MACRO_DEF = Pattern.compile("\\s*<macro\\s+name=\"([^\"]+)\"\\s*>([^<]*)</macro>");
    static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");

    /** aapt2-era AARs use syntax aapt 1 rejects. Each rewrite keeps the resource names the AAR's code uses.
     *  Called once per AAR in Maven's order (dropAttrsDefinedEarlier() relies on that order). */
    static void rewrite(Path res) throws IOException {
        List<Path> xml;
        try (Stream<Path> s = Files.walk(res)) {
            xml = s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        // <macro> (aapt2 compile-time substitution): collect, then inline @macro/x everywhere in this AAR
        Map<String, String> macros = new HashMap<>();
        for (Path f : xml) {
            if (!f.getParent().getFileName().toString().startsWith("values")) continue;
            Matcher m = MACRO_DEF.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        Set<String> definedHere = new HashSet<>();
        for (Path f : xml) {
            String s = Files.readString(f), t = s;
            boolean values = f.getParent().getFileName().toString().startsWith("values");
            if (!macros.isEmpty()) {
                t = MACRO_DEF.matcher(t).replaceAll("");
                t = MACRO_REF.matcher(t).replaceAll(mr -> Matcher.quoteReplacement(resolveMacro(macros, mr.group(1), 0)));
            }
            if (values) {
                // <id name="x"/>  ->  <item type="id" name="x"/>
                t = ID_TAG.matcher(t).replaceAll("<item type=\"id\" name=\"$1\"/>");
                // <dimen name="x">30%</dimen>  ->  <item type="dimen" format="fraction" ...>
                t = FRACTION_DIMEN.matcher(t).replaceAll("<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
                t = ATTR_TAG.matcher(t).replaceAll(mr -> Matcher.quoteReplacement(fixAttr(mr.group())));
                t = dropAttrsDefinedEarlier(t, definedHere);
            } else {
                // forward reference to an id declared further down the same layout: aapt 1 wants @+id
                t = t.replace("\"@id/", "\"@+id/");
            }
            if (!t.equals(s)) Files.writeString(f, t);
        }
        definedAttrs.addAll(definedHere);
    }

    /** attrs (format and/or enum/flag values) defined by an AAR earlier in Maven's order */
    static final Set<String> definedAttrs = new HashSet<>();
    static int droppedAttrs;
    static final Pattern STYLEABLE_OR_ATTR = Pattern.compile(
            "<declare-styleable\\b[^>]*?(/?)>|</declare-styleable\\s*>|<attr\\b([^>]*?)(?:/>|>(.*?)</attr\\s*>)", Pattern.DOTALL);
    static final Pattern ATTR_NAME = Pattern.compile("\\sname=\"([^\"]+)\"");

    /** aapt 1 refuses a second definition of an enum/flag attr (even an identical one) and a second definition
     *  with another format ("already defined with incompatible format"), e.g. the support libraries 28 beside
     *  AndroidX. Like Gradle's resource merger, the first AAR in Maven's order keeps its definition; a later
     *  one is removed (top level) or becomes a plain reference <attr name="x"/> (inside declare-styleable). */
    static String dropAttrsDefinedEarlier(String xml, Set<String> definedHere) {
        Matcher m = STYLEABLE_OR_ATTR.matcher(xml);
        StringBuilder out = new StringBuilder();
        boolean inStyleable = false;
        while (m.find()) {
            String g = m.group();
            if (g.startsWith("<declare-styleable")) { inStyleable = !"/".equals(m.group(1)); continue; }
            if (g.startsWith("</declare-styleable")) { inStyleable = false; continue; }
            Matcher n = ATTR_NAME.matcher(m.group(2));
            if (!n.find()) continue;
            String name = n.group(1);
            if (name.startsWith("android:")) continue;
            String body = m.group(3) == null ? "" : m.group(3);
            boolean definition = m.group(2).contains("format=") || body.contains("<enum") || body.contains("<flag");
            if (!definition) continue;
            if (!definedAttrs.contains(name)) { definedHere.add(name); continue; }
            droppedAttrs++;
            m.appendReplacement(out, Matcher.quoteReplacement(inStyleable ? "<attr name=\"" + name + "\"/>" : ""));
        }
        m.appendTail(out);
        return out.toString();
    }

    static String resolveMacro(Map<String, String> macros, String name, int depth) {
        String v = macros.get(name);
        if (v == null) return "@macro/" + name;
        Matcher m = MACRO_REF.matcher(v);
        return depth < 20 && m.matches() ? resolveMacro(macros, m.group(1), depth + 1) : v;
    }

    static final Pattern NAME = Pattern.compile("\\sname=\"android:([^\"]+)\"");
    static final Pattern FORMAT = Pattern.compile("\\s+format=\"[^\"]*\"");

    /** Framework attrs: aapt 1 refuses a format on them; an attr newer than the framework-res (android:lStar, API 31)
     *  becomes a local attr "android_X", which keeps the R.styleable field name (Styleable_android_X) the code reads. */
    static String fixAttr(String tag) {
        Matcher m = NAME.matcher(tag);
        if (!m.find()) return tag;
        if (frameworkAttrs.contains(m.group(1))) return FORMAT.matcher(tag).replaceAll("");
        String t = FORMAT.matcher(tag).replaceAll("").replace("name=\"android:" + m.group(1) + "\"",
                "name=\"android_" + m.group(1) + "\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"");
        return t;
    }

    static Set<String> publicFrameworkAttrs(String aapt, String framework) throws Exception {
        Process p = new ProcessBuilder(aapt, "dump", "resources", framework).redirectErrorStream(true).start();
        Set<String> attrs = new HashSet<>();
        Pattern spec = Pattern.compile("spec resource 0x0101[0-9a-f]{4} android:attr/(\\S+): flags=0x40000000");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            for (String l; (l = r.readLine()) != null; ) { Matcher m = spec.matcher(l); if (m.find()) attrs.add(m.group(1)); }
        }
        p.waitFor();
        if (attrs.size() < 1000) throw new IllegalStateException("could not list the attrs of " + framework);
        return attrs;
    }

    // ---------------------------------------------------------------- files

    static String need(String k) {
        String v = opt.get(k);
        if (v == null) throw new IllegalArgumentException("missing argument " + k + "=...");
        return v;
    }

    static List<Path> readList(Path f) throws IOException {
        if (!Files.exists(f)) return List.of();
        String s = Files.readString(f).trim();
        if (s.isEmpty()) return List.of();
        return Arrays.stream(s.split(File.pathSeparator)).map(Paths::get).collect(Collectors.toList());
    }

    /** ~/.m2/.../androidx/core/core/1.6.0/core-1.6.0.aar -> core.core-1.6.0 (readable; the NNN- prefix makes it unique) */
    static String name(Path aar) {
        Path g = aar.getParent().getParent().getParent();
        return (g == null ? "" : g.getFileName() + ".") + aar.getFileName().toString().replaceAll("\\.aar$", "");
    }

    /** Unzips what aapt and javac need; drops res/*-vNN folders for APIs newer than the framework-res. */
    static void unzip(Path aar, Path dir, int maxApi) throws IOException {
        Pattern versioned = Pattern.compile("^res/[^/]*-v(\\d+)(?:-[^/]*)?/.*");
        try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(Files.newInputStream(aar)))) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                boolean want = n.equals("classes.jar") || n.equals("AndroidManifest.xml")
                        || (n.startsWith("libs/") && n.endsWith(".jar")) || n.startsWith("res/");
                if (!want) continue;
                Matcher m = versioned.matcher(n);
                if (m.matches() && Integer.parseInt(m.group(1)) > maxApi) continue;
                Path out = dir.resolve(n).normalize();
                if (!out.startsWith(dir)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static List<Path> jarsIn(Path dir) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        Path libs = dir.resolve("libs");
        if (Files.isDirectory(libs)) try (Stream<Path> s = Files.list(libs)) { s.filter(f -> f.toString().endsWith(".jar")).sorted().forEach(jars::add); }
        return jars;
    }

    static final Set<Path> written = new HashSet<>();

    /** Text in front of "/R$<type>" in the AAR classes (the constant pool may glue a byte or an 'L' in front). */
    static final Set<String> rPackages = new HashSet<>();
    static final Pattern R_REF = Pattern.compile("([A-Za-z0-9_$/]+)/R\\$[a-z]+");

    static boolean referencesR(String pkg) {
        String ps = pkg.replace('.', '/');
        for (String r : rPackages) {
            if (r.equals(ps)) return true;
            if (r.endsWith(ps) && r.charAt(r.length() - ps.length() - 1) != '/') return true;
        }
        return false;
    }

    /** Unzips a jar into out; if rRefs != null, collects the packages of the R classes its classes refer to. */
    static void unzipClasses(Path jar, Path out, Set<String> rRefs) throws IOException {
        try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(Files.newInputStream(jar)))) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                String n = e.getName();
                if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.startsWith("META-INF/versions/")
                        || n.equals("module-info.class")) continue;
                Path o = out.resolve(n).normalize();
                if (!o.startsWith(out) || !written.add(o)) continue; // first AAR in Maven's order wins
                byte[] bytes = z.readAllBytes();
                if (rRefs != null && n.endsWith(".class")) {
                    Matcher m = R_REF.matcher(new String(bytes, StandardCharsets.ISO_8859_1));
                    while (m.find()) rRefs.add(m.group(1));
                }
                Files.createDirectories(o.getParent());
                Files.write(o, bytes);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
