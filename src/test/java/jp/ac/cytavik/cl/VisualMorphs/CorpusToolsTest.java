package jp.ac.cytavik.cl.VisualMorphs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

import jp.ac.cytavik.cl.util.Query;
import jp.ac.cytavik.cl.util.QueryResult;
import jp.ac.cytavik.cl.util.UtilFile;

public class CorpusToolsTest {

    static final String RWCP = "今日\tキョウ\t今日\t名詞-副詞可能\nは\tハ\tは\t助詞-係助詞\n"
        + "良い\tヨイ\t良い\t形容詞-自立\t形容詞・アウオ段\t基本形\nEOS\n"
        + "猫\tネコ\t猫\t名詞-一般\nが\tガ\tが\t助詞-格助詞-一般\n"
        + "走る\tハシル\t走る\t動詞-自立\t五段・ラ行\t基本形\nEOS\n犬\tイヌ\t犬\t名詞-一般\nEOS\n";

    /** The same three sentences, the first divided otherwise and the last read otherwise. */
    static final String OTHER = "今\tイマ\t今\t名詞-副詞可能\n日は\tヒハ\t日は\t名詞-一般\n"
        + "良い\tヨイ\t良い\t形容詞-自立\t形容詞・アウオ段\t基本形\nEOS\n"
        + "猫\tネコ\t猫\t名詞-一般\nが\tガ\tが\t助詞-格助詞-一般\n"
        + "走る\tハシル\t走る\t動詞-自立\t五段・ラ行\t基本形\nEOS\n犬\tケン\t犬\t名詞-一般\nEOS\n";

    static String corpus(String rwcp) throws Exception {
        File f = File.createTempFile("corpus", ".vm");
        Files.write(f.toPath(), ChasenHandlersTest.printed(() -> RWCPCorpus.main(
            new String[] {"-r", Dictionary.tempFile(rwcp).getPath()})).getBytes("UTF-8"));
        return f.getPath();
    }

    static String plain(String input, String... args) throws Exception {
        return fed(input, () -> PlainTextCorpus.main(args));
    }

    static String fed(String input, ChasenHandlersTest.Job job) throws Exception {
        InputStream in = System.in;
        System.setIn(new ByteArrayInputStream(input.getBytes("UTF-8")));
        try {
            return ChasenHandlersTest.printed(job);
        } finally {
            System.setIn(in);
        }
    }

    static String surfaces(String corpusText) throws Exception {
        return plain(corpusText, "-surface");
    }

    @Test
    public void rwcpLinesComeBackFromSentences() throws Exception {
        String file = corpus(RWCP);
        assertEquals("今日は良い\n猫が走る\n犬\n", surfaces(UtilFile.read(file)));
        String back = ChasenHandlersTest.printed(() -> RWCPCorpus.main(new String[] {"-p", file, file}));
        assertEquals(RWCP + RWCP, back);
        String rwcp = Dictionary.tempFile(RWCP).getPath();
        String twice = ChasenHandlersTest.printed(() -> RWCPCorpus.main(new String[] {"-r", rwcp, rwcp}));
        assertEquals("今日は良い\n猫が走る\n犬\n今日は良い\n猫が走る\n犬\n", surfaces(twice));
        assertEquals(UtilFile.read(file), fed(RWCP, () -> RWCPCorpus.main(new String[] {"-r"})));
    }

    @Test
    public void plainTextCorpusEditsAndSaves() throws Exception {
        PlainTextCorpus corpus = new PlainTextCorpus(corpus(RWCP));
        assertEquals(3, corpus.length());
        Object[] window = corpus.lookup(-1, 3);
        assertNull(window[0]);
        assertEquals("今日は良い", ((Sentence)window[1]).getSurface());

        Sentence dog = (Sentence)corpus.lookup(2, 1)[0];
        corpus.update(0, new Object[] {dog});
        corpus.append(new Object[] {corpus.lookup(1, 1)[0]});
        corpus.insert(1, new Object[] {window[1]});
        corpus.delete(2, 1);
        assertEquals(4, corpus.length());
        String expected = "犬\n今日は良い\n犬\n猫が走る\n";
        for (int i = 0; i < 50 && !expected.equals(surfaces(UtilFile.read(corpus.getFileName()))); i++) {
            Thread.sleep(100);
        }
        PlainTextCorpus reread = new PlainTextCorpus(corpus.getFileName());
        assertEquals(expected, surfaces(UtilFile.read(reread.getFileName())));
        assertEquals(dog, reread.lookup(0, 1)[0]);
    }

    @Test
    public void queriesMatchMorphsAndSentences() throws Exception {
        PlainTextCorpus corpus = new PlainTextCorpus(corpus(RWCP));
        QueryResult nouns = corpus.morphMatch(new Query() {
            public boolean matches(Object o) {
                return ((Morph)o).getPartOfSpeech().getElements()[0].equals("名詞");
            }
        });
        assertEquals(3, nouns.size());
        QueryResult cats = corpus.sentenceMatch(new Query() {
            public boolean matches(Object o) {
                return ((Sentence)o).getSurface().contains("猫");
            }
        });
        assertEquals(1, cats.size());
        assertEquals("猫が走る", ((Sentence)cats.elementAt(0)).getSurface());
    }

    @Test
    public void plainTextCorpusMainSelectsAndCounts() throws Exception {
        String text = UtilFile.read(corpus(RWCP));
        assertEquals("今日は良い\n犬\n", surfaces(plain(text, "-interval", "2", "2")));
        assertEquals("猫が走る\n犬\n",
                     surfaces(plain(text, "-take", Dictionary.tempFile("1\ta\n2\tb\n").getPath())));
        assertEquals("0\t0\t0\n1\t3\t3\n2\t3\t6\n3\t1\t7\n", plain(text, "-wc"));

        String prefix = File.createTempFile("stripe", "").getPath();
        plain(text, "-stripe", "2", prefix);
        assertEquals("今日は良い\n犬\n", surfaces(UtilFile.read(prefix + ".0")));
        assertEquals("猫が走る\n", surfaces(UtilFile.read(prefix + ".1")));
    }

    @Test
    public void compareAndCrossPrintTheDifferingSentences() throws Exception {
        String one = corpus(RWCP);
        String two = corpus(OTHER);
        String compared = plain("", "-compare", one, two);
        assertTrue(compared.startsWith("<0>"));
        assertTrue(compared.contains("\n<2>"));
        assertTrue(!compared.contains("\n<1>"));
        assertEquals("今日は良い\n犬\n", surfaces(compared));

        String crossed = plain("", "-cross", one, two);
        assertEquals("今日は良い\n", surfaces(crossed));
    }

    @Test
    public void directoryCorpusMainSplitsIntoNumberedFiles() throws Exception {
        File dir = new File(Files.createTempDirectory("dc").toFile(), "sentences");
        DirectoryCorpus.main(new String[] {"-d", dir.getPath(), "-o", "3", corpus(RWCP)});
        String[] names = dir.list();
        Arrays.sort(names);
        assertArrayEquals(new String[] {"000", "001", "002"}, names);
        assertEquals("犬\n", surfaces(UtilFile.read(new File(dir, "002").getPath())));
        DirectoryCorpus corpus = new DirectoryCorpus(dir.getPath());
        assertEquals(3, corpus.length());
        assertEquals("猫が走る", ((Sentence)corpus.lookup(1, 1)[0]).getSurface());
    }

    @Test
    public void directoryCorpusEditsItsFiles() throws Exception {
        File dir = new File(Files.createTempDirectory("dc").toFile(), "new");
        DirectoryCorpus corpus = new DirectoryCorpus(dir.getPath());
        assertEquals(0, corpus.length());
        PlainTextCorpus source = new PlainTextCorpus(corpus(RWCP));
        Object[] s = source.lookup(0, 3);
        corpus.append(new Object[] {s[0], s[1]});
        corpus.insert(1, new Object[] {s[2]});
        corpus.update(0, new Object[] {s[1]});
        corpus.delete(2, 1);
        corpus.append(new Object[] {s[0]});
        String expected = "猫が走る\n犬\n今日は良い\n";
        String found = "";
        for (int i = 0; i < 50 && !expected.equals(found); i++) {
            Thread.sleep(100);
            found = "";
            for (String name : new String[] {"000000", "000001", "000002"}) {
                found += surfaces(UtilFile.read(new File(dir, name).getPath()));
            }
        }
        assertEquals(expected, found);
        DirectoryCorpus reread = new DirectoryCorpus(dir.getPath());
        assertEquals(3, reread.length());
        assertEquals(s[2], reread.lookup(1, 1)[0]);
    }
}
