package jp.ac.cytavik.cl.VisualMorphs;

import jp.ac.cytavik.cl.util.Taggable;

/**
 * A morphological analyzer run as an outside command. The cost width bounds how far above the
 * best cost a candidate may be and still be reported.
 */
public interface MorphAnalyzerHandler extends Taggable {

    public String getCommandName();

    public void setCommandName(String commandName);

    public String getDictionaryName();

    public void setDictionaryName(String dictionaryName);

    public PartOfSpeechSet getPartOfSpeechSet();

    public void setPartOfSpeechSet(PartOfSpeechSet partOfSpeechSet);

    public InflectionSet getInflectionSet();

    public void setInflectionSet(InflectionSet inflectionSet);

    public MeaningSet getMeaningSet();

    public void setMeaningSet(MeaningSet meaningSet);

    /**
     * Returns the words of text in order.
     */
    public String[] analyzeWord(String text, double cost) throws Exception;

    /**
     * Returns the word boundaries of text as character offsets, starting with 0.
     */
    public int[] analyzePosition(String text, double cost) throws Exception;

    public Morph[] analyzeMorph(String text, double cost) throws Exception;

    /**
     * Returns the candidate morphs of text within the cost width, with their connections.
     */
    public Lattice analyzeLattice(String text, double cost) throws Exception;

    /**
     * Analyzes each line as one sentence.
     */
    public Sentence[] analyzeSentences(String[] lines, double cost) throws Exception;

    /**
     * Teaches the analyzer the given, corrected sentences.
     */
    public void train(Sentence[] sentences, double cost) throws Exception;
}
