package jp.ac.cytavik.cl.VisualMorphs;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

/**
 * Test helper: a dictionary folder for an analyzer profile, made as the README says, from the
 * installed naist-jdic-utf8 dictionary and chasenrc.
 */
public class Dictionary {

    public static final String SYSTEM_DICTIONARY = "/var/lib/chasen/dic/naist-jdic-utf8";

    public static String folder() throws Exception {
        Path dir = Files.createTempDirectory("dic");
        try (Stream<Path> files = Files.list(Paths.get(SYSTEM_DICTIONARY))) {
            for (Path f : (Iterable<Path>) files::iterator) {
                Files.createSymbolicLink(dir.resolve(f.getFileName()), f);
            }
        }
        Files.copy(Paths.get("/usr/share/chasen/chasenrc-utf8"), dir.resolve("chasenrc"));
        return dir.toString();
    }

    public static File tempFile(String text) throws Exception {
        File f = File.createTempFile("text", ".txt");
        Files.write(f.toPath(), text.getBytes("UTF-8"));
        return f;
    }
}
