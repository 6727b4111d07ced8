/*
 * Runs analyzer and training jobs through outside commands and a socket server, and compares each
 * result with the old handler on the same dictionary folder. The moz test writes a profile with
 * MozHandler.main and reads it back. The training test runs a counting command twice and then
 * checks that failures throw. The remote test starts a process socket server, revives a remote
 * handler from the tag its main prints, and compares its lattices with those of a local handler.
 */
package jp.ac.cytavik.cl.VisualMorphs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;

import org.junit.Test;

import jp.ac.cytavik.cl.util.ProcessSocketServer;
import jp.ac.cytavik.cl.util.TagReader;
import jp.ac.cytavik.cl.util.UtilFile;

/**
 * The handler jobs that run through stubs/moz, stubs/countadd and the process socket server.
 */
public class StandInsTest {

    static final String TEXT = ChasenHandlersTest.TEXT;

    /**
     * Each call builds a fresh dictionary folder, so no two handlers share one.
     */
    static ChasenOldHandler old() throws Exception {
        ChasenOldHandler old = new ChasenOldHandler();
        old.setDictionaryDirectory(Dictionary.folder());
        return old;
    }

    @Test
    public void mozHandlerAnalyzesThroughTheMozCommand() throws Exception {
        File profile = File.createTempFile("moz", ".vm");
        // MozHandler.main writes into the given file a profile that names the moz command; the
        // handler is then revived from that file.
        MozHandler.main(new String[] {profile.getPath(), "stubs/moz"});
        MozHandler moz = (MozHandler)new TagReader(profile.getPath()).readObject();
        ChasenOldHandler old = old();

        // The word and position arrays must match the old handler element by element.
        assertArrayEquals(old.analyzeWord(TEXT, 0), moz.analyzeWord(TEXT, 0));
        assertArrayEquals(old.analyzePosition(TEXT, 0), moz.analyzePosition(TEXT, 0));
        String morphs = ChasenHandlersTest.words(old.analyzeMorph(TEXT, 0));
        assertEquals(morphs, ChasenHandlersTest.words(moz.analyzeMorph(TEXT, 0)));

        Lattice lattice = moz.analyzeLattice(TEXT, ChasenHandlersTest.WIDTH);
        Lattice chasen = old.analyzeLattice(TEXT, ChasenHandlersTest.WIDTH);
        // The same node count, best path and best cost show that both handlers built the same
        // lattice, and not just the same best sentence.
        assertEquals(chasen.nodes().length, lattice.nodes().length);
        assertArrayEquals(chasen.bestPath(), lattice.bestPath());
        assertEquals(chasen.cost(chasen.bestPath()), lattice.cost(lattice.bestPath()), 0);
        assertEquals(morphs, ChasenHandlersTest.words(lattice.getSentence(lattice.bestPath()).getMorphs()));
    }

    @Test
    public void trainingRunsTheTrainingCommand() throws Exception {
        ChasenOldHandler old = old();
        File dir = Files.createTempDirectory("train").toFile();
        // Input, output and the counts file all live in one new temporary folder, so runs of the
        // test never see each other's files.
        old.setInputFileName(new File(dir, "input.txt").getPath());
        old.setOutputFileName(new File(dir, "output.txt").getPath());
        old.setTrainCommandName("stubs/countadd");
        old.setTrainDirectory(dir.getPath());
        Sentence[] sentences = old.analyzeSentences(new String[] {TEXT, "猫が走る"}, 0);
        // Trained twice on the same sentences, so the counts add up across the two runs.
        old.train(sentences, 0);
        old.train(sentences, 0);
        String counts = UtilFile.read(new File(dir, "counts.txt").getPath());
        // After the two runs counts.txt holds nine lines, and the line for 走る must begin with 2.
        assertEquals(9, counts.split("\n").length);
        assertEquals(true, counts.contains("2\t走る\tハシル\t走る\t動詞-自立\t五段・ラ行\t基本形\n"));

        // The false command exits with status 1, which train must turn into an exception whose
        // message names the code.
        old.setTrainCommandName("false");
        try {
            old.train(sentences, 0);
            fail("a failing training command must throw");
        } catch (Exception e) {
            assertEquals(true, e.getMessage().contains("error code 1"));
        }
        old.setTrainCommandName("stubs/countadd");
        // A training folder that does not exist must make train throw; any exception type passes.
        old.setTrainDirectory(new File(dir, "missing").getPath());
        try {
            old.train(sentences, 0);
            fail("a missing training folder must throw");
        } catch (Exception e) {
        }
    }

    @Test
    public void remoteHandlerAnalyzesThroughTheSocketServer() throws Exception {
        // The server is asked for port 0, and the port it really uses is read back with getPort.
        ProcessSocketServer server = new ProcessSocketServer(0);
        server.start();
        try {
            String dic = Dictionary.folder();
            // What main prints is the tag text of the handler it builds, and that text is read
            // straight back.
            String printed = ChasenHandlersTest.printed(() -> ChasenRemoteHandler.main(
                new String[] {"localhost:" + server.getPort(), "-dic", dic}));
            ChasenRemoteHandler remote = (ChasenRemoteHandler)new TagReader(new StringReader(printed)).readObject();

            for (String text : new String[] {TEXT, "猫が走る"}) {
                // For each text the remote lattice must match a local handler on the same
                // dictionary in node count and best path.
                Lattice local = new ChasenHandler("chasen", dic, null).analyzeLattice(text, ChasenHandlersTest.WIDTH);
                Lattice lattice = remote.analyzeLattice(text, ChasenHandlersTest.WIDTH);
                assertEquals(local.nodes().length, lattice.nodes().length);
                assertArrayEquals(local.bestPath(), lattice.bestPath());
            }
            // no dictionary folder: the analyzer's own settings
            assertTrue(new ChasenRemoteHandler("localhost:" + server.getPort()).analyzeLattice(TEXT, 0).nodes().length > 0);
            // a server named without its port revives no handler
            String portless = printed.replace("localhost:" + server.getPort(), "localhost");
            // Only the port was removed from the printed tag, so this is the one difference that
            // can make readObject give no remote handler.
            assertFalse(new TagReader(new StringReader(portless)).readObject() instanceof ChasenRemoteHandler);
        } finally {
            // Closed in finally, whether or not an assertion above failed.
            server.close();
        }
        try {
            // a port below the ephemeral range, so the client cannot connect to itself
            new ChasenRemoteHandler("localhost:1").analyzeLattice(TEXT, 0);
            // Reached only if a connection to port 1 succeeded.
            fail("no server must give an error");
        } catch (java.net.ConnectException e) {
        }
    }
}
