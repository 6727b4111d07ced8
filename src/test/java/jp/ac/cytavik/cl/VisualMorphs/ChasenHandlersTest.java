package jp.ac.cytavik.cl.VisualMorphs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;

import org.junit.BeforeClass;
import org.junit.Test;

import jp.ac.cytavik.cl.util.HierarchySet;
import jp.ac.cytavik.cl.util.Hierarchy;
import jp.ac.cytavik.cl.util.TagReader;

public class ChasenHandlersTest {

    static final String TEXT = "今日は良い天気です。";
    static final double WIDTH = 20000;
    static String dic;
    static ChasenOldHandler old;

    @BeforeClass
    public static void setUp() throws Exception {
        dic = Dictionary.folder();
        old = new ChasenOldHandler();
        old.setDictionaryDirectory(dic);
        old.setInputFileName(new File(dic, "input.txt").getPath());
        old.setOutputFileName(new File(dic, "output.txt").getPath());
    }

    static String words(Morph[] morphs) {
        StringBuilder b = new StringBuilder();
        for (Morph m : morphs) {
            b.append(m.getStart()).append('-').append(m.getEnd()).append(m.getWord()).append('/')
             .append(m.getBaseForm()).append('/').append(m.getReading()).append('/')
             .append(m.getPronunciation()).append('/').append(path(m.getPartOfSpeech())).append('/')
             .append(path(m.getInflection())).append(' ');
        }
        return b.toString();
    }

    static String path(Hierarchy h) {
        return (h == null) ? null : h.getString("-");
    }

    @Test
    public void oldHandlerAnalyzesWordsPositionsAndMorphs() throws Exception {
        assertArrayEquals(new String[] {"今日", "は", "良い", "天気", "です", "。"},
                          old.analyzeWord(TEXT, 2000));
        assertArrayEquals(new int[] {0, 2, 3, 5, 7, 9, 10}, old.analyzePosition(TEXT, 2000));
        Morph[] morphs = old.analyzeMorph(TEXT, 2000);
        assertEquals("0-2今日/今日/キョウ/キョー/名詞-副詞可能/null 2-3は/は/ハ/ワ/助詞-係助詞/null "
                     + "3-5良い/良い/ヨイ/ヨイ/形容詞-自立/形容詞・アウオ段-基本形 "
                     + "5-7天気/天気/テンキ/テンキ/名詞-一般/null 7-9です/です/デス/デス/助動詞/特殊・デス-基本形 "
                     + "9-10。/。/。/。/記号-句点/null ", words(morphs));
        assertEquals(5, morphs[5].getMorphID());
        assertEquals(0, old.analyzeWord("", 2000).length);
        // without a dictionary folder the analyzer's own settings are used
        assertArrayEquals(new String[] {"猫", "が", "走る"}, new ChasenOldHandler().analyzeWord("猫が走る", 2000));
    }

    @Test
    public void unknownWordsKeepTheirEmptyColumns() throws Exception {
        Morph[] morphs = old.analyzeMorph("ｸabc", 2000);
        assertEquals("ｸ", morphs[0].getWord());
        assertEquals("", morphs[0].getReading());
        assertEquals("名詞-サ変接続", morphs[0].getPartOfSpeech().getString("-"));
        Sentence[] sentences = old.analyzeSentences(new String[] {"ｸabc"}, 2000);
        assertEquals(words(morphs), words(sentences[0].getMorphs()));
    }

    @Test
    public void latticeBestPathIsTheAnalyzersBest() throws Exception {
        Lattice lattice = old.analyzeLattice(TEXT, WIDTH);
        assertTrue(lattice.nodes().length > 20);
        int[] best = lattice.bestPath();
        assertEquals(12577.0, lattice.cost(best), 0);
        assertEquals(words(old.analyzeMorph(TEXT, 2000)), words(lattice.getSentence(best).getMorphs()));

        Lattice other = new ChasenHandler("chasen", dic, null).analyzeLattice(TEXT, WIDTH);
        assertArrayEquals(best, other.bestPath());
        assertEquals(lattice.nodes().length, other.nodes().length);
        assertEquals(0, old.analyzeLattice("", WIDTH).nodes().length);
        assertTrue(new ChasenHandler().analyzeLattice(TEXT, WIDTH).nodes().length > 20);
    }

    @Test
    public void sentencesAreAnalyzedLineByLine() throws Exception {
        Sentence[] sentences = old.analyzeSentences(new String[] {TEXT, "猫が走る"}, 2000);
        assertEquals(2, sentences.length);
        assertEquals(TEXT, sentences[0].getSurface());
        assertEquals("猫が走る", sentences[1].getSurface());
        assertEquals(3, sentences[1].getMorphs().length);

        old.setCommandName("false");
        Sentence[] failed = old.analyzeSentences(new String[] {TEXT}, 2000);
        old.setCommandName("chasen");
        assertNull(failed);
    }

    @Test
    public void dictionaryFilesFillTheHierarchies() throws Exception {
        PartOfSpeechSet pos = old.getPartOfSpeechSet();
        HierarchySet verb = pos.find(new Hierarchy(new String[] {"動詞", "自立"}));
        assertNotNull(verb);
        assertArrayEquals(new String[] {"動詞", "自立"}, verb.getHierarchy().getElements());

        InflectionSet godan = (InflectionSet)old.getInflectionSet().find(new Hierarchy("五段・ラ行"));
        assertEquals("る", godan.getWordPattern());
        InflectionSet form = (InflectionSet)godan.find(new Hierarchy("連用形"));
        assertEquals("り", form.getWordPattern());
        assertEquals("リ", form.getReadPattern());
        InflectionSet none = (InflectionSet)old.getInflectionSet().find(new Hierarchy(new String[] {"一段", "未然形"}));
        assertEquals("*", none.getWordPattern());
        assertEquals("", none.getReadPattern());
        InflectionSet other = (InflectionSet)ChasenHandler.inflectionFile(new File(dic, "cforms.cha").getPath())
            .find(new Hierarchy(new String[] {"五段・ラ行", "連用形"}));
        assertEquals("リ", other.getReadPattern());
        assertNull(ChasenOldHandler.partOfSpeechFile(new File(dic, "missing").getPath()));
    }

    @Test
    public void profilesPrintedByMainAreReadBack() throws Exception {
        String printed = printed(() -> ChasenOldHandler.main(new String[] {"-dic", dic, "-t_dir", "T"}));
        ChasenOldHandler read = (ChasenOldHandler)new TagReader(new StringReader(printed)).readObject();
        assertEquals(old, read);
        assertNotNull(read.getPartOfSpeechSet());

        printed = printed(() -> ChasenHandler.main(new String[] {"-dic", dic, "-command", "chasen"}));
        assertEquals(new ChasenHandler("chasen", dic, null),
                     new TagReader(new StringReader(printed)).readObject());
    }

    interface Job {
        void run() throws Exception;
    }

    static String printed(Job job) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true, "UTF-8"));
        try {
            job.run();
        } finally {
            System.setOut(out);
        }
        return buffer.toString("UTF-8");
    }
}
