import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Test;

public class SelfExtractorTest {

    static void put(JarOutputStream jar, String name, byte[] data) throws Exception {
        jar.putNextEntry(new JarEntry(name));
        jar.write(data);
        jar.closeEntry();
    }

    @Test
    public void extractsTheJarIntoTheCurrentFolder() throws Exception {
        File dir = Files.createTempDirectory("extract").toFile();
        File jarFile = new File(dir, "installer.jar");
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(jarFile))) {
            put(jar, "SelfExtractor.class", Files.readAllBytes(Paths.get("target/classes/SelfExtractor.class")));
            put(jar, "META-INF/info.txt", "meta".getBytes());
            put(jar, "doc/", new byte[0]);
            put(jar, "doc/readme.txt", "hello".getBytes());
            put(jar, "lib/dic/words.txt", "words".getBytes());
            put(jar, "../outside.txt", "no".getBytes());
        }
        Process p = new ProcessBuilder("java", "-cp", jarFile.getPath(), "SelfExtractor")
            .directory(dir).redirectErrorStream(true).start();
        String output = new String(p.getInputStream().readAllBytes());
        assertEquals(output, 0, p.waitFor());
        assertEquals("hello", new String(Files.readAllBytes(new File(dir, "doc/readme.txt").toPath())));
        // folders without entries of their own are made too
        assertEquals("words", new String(Files.readAllBytes(new File(dir, "lib/dic/words.txt").toPath())));
        assertFalse(new File(dir, "META-INF").exists());
        assertFalse(new File(dir, "SelfExtractor.class").exists());
        assertFalse(new File(dir.getParentFile(), "outside.txt").exists());
        assertTrue(output.contains("extracting ../outside.txt ... skipped"));
    }
}
