/*
 * Drives an external morphological analyzer as a child process through ProcessIO, writes one input
 * line to it and reads its reply lines until "EOS" or the end of the stream. The reply becomes a
 * word list, a list of boundary positions, a Morph array or a Lattice. Each of the four analysis
 * kinds keeps its own process and the cost it was started with, and reuses that process while
 * later calls pass the same cost. The analysis methods are synchronized because they share that
 * process state. The prefixes and dividers used to read feature fields can be changed, and they
 * are written to and read back from Tag form by getTag and construct.
 */
package jp.ac.cytavik.cl.VisualMorphs;

import jp.ac.cytavik.cl.util.ProcessIO;
import jp.ac.cytavik.cl.util.Tag;
import jp.ac.cytavik.cl.util.Taggable;
import jp.ac.cytavik.cl.util.UtilArray;
import jp.ac.cytavik.cl.util.UtilFile;
import jp.ac.cytavik.cl.util.UtilString;

/**
 * Interface to the moz morphological analyzer.
 **/

public class MozHandler implements MorphAnalyzerHandler {

    /**
     * Starting value of the four remembered costs below, held before any process has been started.
     */
    public static final double NULL_COST_WIDTH = -1;  //  NULL cost width

    private static final String defaultCommandName = "moz";

    private static final String defaultDictionaryName = "IPA品詞体系";

    private static final PartOfSpeechSet defaultPartOfSpeechSet = null;

    private static final InflectionSet defaultInflectionSet = null;

    private static final MeaningSet defaultMeaningSet = null;

    /**
     * Prefixed to the cost to form the second command-line argument, which only analyzeLattice
     * passes.
     */
    private static final String optionCostWidth = "-C ";  //  cost width option

    /**
     * Default field separator in analyzer output, and default feature prefixes and sub-dividers;
     * the constructor copies them into the editable fields below.
     */
    private static final String DIVIDER = " ";
    private static final String HEAD_WORD = "BF:";
    private static final String READING = "Y:";
    private static final String PRONOUNCIATION = "PRN:";
    private static final String POS = "P:";
    private static final String INFLECTION = "/";
    private static final String MEANING = "MEAN:";
    private static final String POS_DIVIDER = "-";
    private static final String INFLECTION_DIVIDER = "/";
    private static final String MEANING_DIVIDER = "-";
    private static final String UNDEFINED = "Undefined";
    /**
     * One-element name array used to build the part of speech given to features that start with
     * the undefined marker.
     */
    private static final String[] UNDEFINED_POS = {"未定義語",};


    /**
     * Read only when a process is started, so after a change a process that is already running
     * keeps going until a cost change or a first call replaces it.
     */
    private String commandName;  //  command name of the analyzer

    private String dictionaryName;  //  dictionary name

    private PartOfSpeechSet partOfSpeechSet;  //  part-of-speech set

    private InflectionSet inflectionSet;  //  inflection set

    private MeaningSet meaningSet;  //  meaning set

    /**
     * Passed to every ProcessIO that is created.
     */
    private Runtime runtime;  //  Runtime

    /**
     * Cost used to start processWord; analyzeWord restarts the process when a call's cost differs
     * from it.
     */
    private double preWordCost = NULL_COST_WIDTH;   //  previous cost

    private double prePositionCost = NULL_COST_WIDTH;   //  previous cost

    private double preMorphCost = NULL_COST_WIDTH;   //  previous cost

    private double preLatticeCost = NULL_COST_WIDTH;   //  previous cost

    /**
     * Long-lived analyzer process for analyzeWord; it is created lazily, and destroyed and
     * replaced on a cost change.
     */
    private ProcessIO processWord = null;  //  process

    private ProcessIO processPosition = null;  //  process

    private ProcessIO processMorph = null;  //  process

    private ProcessIO processLattice = null;  //  process


    /**
     * Separator that splits an output line into fields and the bracketed feature part into single
     * features.
     */
    private String divider;

    private String preHeadWord;

    private String preReading;

    private String prePronounciation;

    private String prePOS;

    private String preInflection;

    private String preMeaning;

    private String posDivider;

    private String inflectionDivider;

    private String meaningDivider;

    private String undefined;

    /**
     * Part of speech assigned when a feature starts with the undefined marker, in place of parsing
     * a POS field.
     */
    private PartOfSpeech undefinedPOS;


    /**
     * Constructs a morphological analyzer.
     *
     * @exception  ビルダにより送出された例外。
     **/
    public MozHandler() throws Exception {
	// Fills in the default command and dictionary names; the three sets are passed as null, so
	// getTag leaves them out.
	this(defaultCommandName, defaultDictionaryName,
	     defaultPartOfSpeechSet, defaultInflectionSet, defaultMeaningSet);
    }


    /**
     * Constructs a morphological analyzer from a command-name,
     * a kind of a dictionary, a part-of-speech set,
     * an inflection set, and a meaning set.
     *
     * @param commandName
     * command name of the analyzer
     * @param dictionaryName
     * dictionary name
     * @param partOfSpeechSet
     * part-of-speech set
     *                      .
     * @param inflectionSet
     * inflection set
     .
     * @param meaningSet
     * meaning set
     *                      .
     *
     * @exception  if an error occur.
     **/
    public MozHandler(String commandName,
			   String dictionaryName,
			   PartOfSpeechSet partOfSpeechSet,
			   InflectionSet inflectionSet,
			   MeaningSet meaningSet) throws Exception {
	this.commandName = commandName;
	this.dictionaryName = dictionaryName;
	this.partOfSpeechSet = partOfSpeechSet;
	this.inflectionSet = inflectionSet;
	this.meaningSet = meaningSet;

	// Kept so that every ProcessIO launch uses the same Runtime.
	runtime = Runtime.getRuntime();

	// Copies the static defaults into fields that setters and construct can later replace.
	divider = DIVIDER;
	preHeadWord = HEAD_WORD;
	preReading = READING;
	prePronounciation = PRONOUNCIATION;
	prePOS = POS;
	preInflection = INFLECTION;
	preMeaning = MEANING;
	posDivider = POS_DIVIDER;
	inflectionDivider = INFLECTION_DIVIDER;
	meaningDivider = MEANING_DIVIDER;
	undefined = UNDEFINED;
	// Built from the one-element name array; construct replaces it with one read from the tag.
	undefinedPOS = new PartOfSpeech(UNDEFINED_POS);
    }


    // for tag

    /**
     * Constructs a morphological analyzer from a tag.
     *
     * @param tag
     * tag.
     * @return
     * self if succeeded, otherwise null.
     **/
    public Taggable construct(Tag tag) {
	// Returns null for a null tag without changing any field; otherwise every setting is
	// overwritten and this same object is returned.
	if (tag == null) return null;
	commandName = tag.getTagValue("command");
	dictionaryName = tag.getTagValue("dictionary");
	// The child tag names POS_SET, INFL_SET and MEAN_SET must match the ones getTag writes, so
	// that a tag produced by getTag can be read back here.
	partOfSpeechSet = (PartOfSpeechSet)(new PartOfSpeechSet()).construct(tag.getTag("POS_SET"));
	inflectionSet = (InflectionSet)(new InflectionSet()).construct(tag.getTag("INFL_SET"));
	meaningSet = (MeaningSet)(new MeaningSet()).construct(tag.getTag("MEAN_SET"));
	divider = tag.getTagValue("divider");
	preHeadWord = tag.getTagValue("head_word");
	preReading = tag.getTagValue("reading");
	prePronounciation = tag.getTagValue("pronounciation");
	prePOS = tag.getTagValue("pos");
	preInflection = tag.getTagValue("inflection");
	preMeaning = tag.getTagValue("meaning");
	posDivider = tag.getTagValue("pos_divider");
	inflectionDivider = tag.getTagValue("inflection_divider");
	meaningDivider = tag.getTagValue("meaning_divider");
	undefined = tag.getTagValue("undefined");
	// Built empty and then filled from the undefined_pos child tag that getTag writes.
	undefinedPOS = new PartOfSpeech();
	undefinedPOS.construct(tag.getTag("undefined_pos"));
	return this;
    }


    /**
     * Returns the tag name of this object.
     *
     * @return
     * the tag name of this object.
     **/
    public String getTagName() {
	return "MozHandler";
    }


    /**
     * Returns the tag of this object.
     *
     * @return
     * the tag.
     **/
    public Tag getTag() {
	// Uses "MozHandler" as the root name, which is what toString prints.
	return getTag(getTagName());
    }


    /**
     * Returns the tag of this object with a tag name.
     *
     * @return
     * the tag.
     **/
    public Tag getTag(String tagName) {
	Tag tag = new Tag(tagName);
	tag.addTag(new Tag("command", commandName));
	tag.addTag(new Tag("dictionary", dictionaryName));
	// The sets are added only when they are non-null, so a handler made by the no-argument
	// constructor produces a tag without POS_SET, INFL_SET or MEAN_SET children.
	if (partOfSpeechSet != null) tag.addTag(partOfSpeechSet.getTag("POS_SET"));
	if (inflectionSet != null) tag.addTag(inflectionSet.getTag("INFL_SET"));
	if (meaningSet != null) tag.addTag(meaningSet.getTag("MEAN_SET"));
	tag.addTag(new Tag("divider", divider));
	tag.addTag(new Tag("head_word", preHeadWord));
	tag.addTag(new Tag("reading", preReading));
	tag.addTag(new Tag("pronounciation", prePronounciation));
	tag.addTag(new Tag("pos", prePOS));
	tag.addTag(new Tag("inflection", preInflection));
	tag.addTag(new Tag("meaning", preMeaning));
	tag.addTag(new Tag("pos_divider", posDivider));
	tag.addTag(new Tag("inflection_divider", inflectionDivider));
	tag.addTag(new Tag("meaning_divider", meaningDivider));
	tag.addTag(new Tag("undefined", undefined));
	// Always added, so undefinedPOS must be non-null when a tag is built.
	tag.addTag(undefinedPOS.getTag("undefined_pos"));
	return tag;
    }

    /**
     * Returns if the arguemnt object equals this object.
     *
     * @param object
     * morphological analyzer.
     * @return
     * true if equal, otherwise false.
     **/
    public boolean equals(Object object) {
	// Two handlers are equal when their command names match; dictionary, sets and dividers are not
	// compared.
	if (object == null || !(object instanceof MozHandler)) return false;
	else if (!((MozHandler)object).commandName.equals(commandName)) return false;
        return true;
    }


    /**
     * Returns a string representation of this object.
     *
     * @return
     * a string representation of this object.
     **/

    public String toString() {
	return getTag().toString();
    }


    /**
     * Returns the command name of this morphological analyzer.
     *
     * @return
     * the command name of this morphological analyzer.
     **/

    public String getCommandName() {
	return commandName;
    }


    /**
     * Sets the command name for this morphological analyzer.
     *
     * @param commandName
     * the command name of the analyzer
     */

    public void setCommandName(String commandName) {
	// Affects only processes started after this call.
	this.commandName = commandName;
    }


    /**
     * Returns the dictionary name of this morphological analyzer.
     *
     * @return
     * the dictionary name of this morphological analyzer.
     **/

    public String getDictionaryName() {
	return dictionaryName;
    }


    /**
     * Sets the dictionary name for this morphological analyzer.
     *
     * @param dictionaryName
     * the dictionary name
     */

    public void setDictionaryName(String dictionaryName) {
	this.dictionaryName = dictionaryName;
    }


    /**
     * Returns the part-of-speech set of this morphological analyzer.
     *
     * @return
     * the part-of-speech set of this morphological analyzer.
     **/

    public PartOfSpeechSet getPartOfSpeechSet() {
	return partOfSpeechSet;
    }


    /**
     * Sets the part-of-speech set for this morphological analyzer.
     *
     * @param partOfSpeechSet
     * the part-of-speech set
     */

    public void setPartOfSpeechSet(PartOfSpeechSet partOfSpeechSet) {
	this.partOfSpeechSet = partOfSpeechSet;
    }


    /**
     * Returns the inflection set of this morphological analyzer.
     *
     * @return
     * the inflection set of this morphological analyzer.
     **/

    public InflectionSet getInflectionSet() {
	return inflectionSet;
    }


    /**
     * Sets the inflection set for this morphological analyzer.
     *
     * @param inflectionSet
     * the inflection set
     */

    public void setInflectionSet(InflectionSet inflectionSet) {
	this.inflectionSet = inflectionSet;
    }


    /**
     * Returns the meaning set of this morphological analyzer.
     *
     * @return
     * the meaning set of this morphological analyzer.
     **/

    public MeaningSet getMeaningSet() {
	return meaningSet;
    }


    /**
     * Sets the meaning set for this morphological analyzer.
     *
     * @param meaningSet
     * the meaning set
     */

    public void setMeaningSet(MeaningSet meaningSet) {
	this.meaningSet = meaningSet;
    }


    /**
     * Returns the first field of each output line, the surface form, in output order.
     */
    public synchronized String[] analyzeWord(String traial, double cost) throws Exception {

	String[] word = {};
	// When UtilString.nullEquals matches traial against the empty string, returns the empty array
	// before any process is started.
	if (UtilString.nullEquals(traial, "")) return word;

	// A new process is started on the first call and whenever cost changes; the command line holds
	// only the command name, so cost here only decides whether to restart.
	if (preWordCost != cost || processWord == null) {
	    if (processWord != null) processWord.destroy();
	    String[] commandLine =
		{commandName,
		};
	    processWord = new ProcessIO(runtime, commandLine);
	    preWordCost = cost;
	}
	// One line is written per call, and the loop below consumes the reply up to "EOS" so that the
	// next call starts reading at its own reply.
	processWord.putLine(traial);

	String line;
	// Stops at "EOS", or at null when the stream ends, in which case the words read so far are
	// returned.
	while ((line = processWord.getLine()) != null) {
	    if (line.equals("EOS")) break;
	    word = (String[])UtilArray.addAE(word, UtilString.divide(line, divider)[0]);
	}
	return word;
    }


    /**
     * Returns the character offsets of the word boundaries in traial, always starting with 0.
     */
    public synchronized int[] analyzePosition(String traial, double cost) throws Exception {

	// The initial 0 marks the start of the text, so for matching input the result holds one more
	// entry than analyzeWord returns.
	int[] position = {0};
	if (UtilString.nullEquals(traial, "")) return position;

	if (prePositionCost != cost || processPosition == null) {
	    if (processPosition != null) processPosition.destroy();
	    String[] commandLine =
		{commandName,
		};
	    processPosition = new ProcessIO(runtime, commandLine);
	    prePositionCost = cost;
	}
	processPosition.putLine(traial);

	String line;
	int pointer = 0;
	while ((line = processPosition.getLine()) != null) {
	    if (line.equals("EOS")) break;
	    String[] array = UtilString.divideAll(line, divider);
	    // Moves past the surface form, then past any spaces in the input, so each space belongs to
	    // the word before it. Example: for "ab cd" with surfaces "ab" and "cd", the pointer goes 0
	    // to 2, skips to 3, then to 5, giving {0, 3, 5}.
	    pointer += array[0].length();
	    while (pointer < traial.length() && traial.charAt(pointer) == ' ') pointer++;
	    // Each boundary is added after the spaces are skipped, so the next word starts at that
	    // offset.
	    position = UtilArray.add(position, pointer);
	}
	return position;
    }


    /**
     * Builds one Morph per output line with its span in traial, its surface form and whatever
     * features the bracketed part of the line supplies; features that are absent stay null.
     */
    public synchronized Morph[] analyzeMorph(String traial, double cost) throws Exception {

	Morph[] morph = {};
	if (UtilString.nullEquals(traial, "")) return morph;

	if (preMorphCost != cost || processMorph == null) {
	    if (processMorph != null) processMorph.destroy();
	    String[] commandLine =
		{commandName,
		};
	    processMorph = new ProcessIO(runtime, commandLine);
	    preMorphCost = cost;
	}
	processMorph.putLine(traial);

	String line;
	int start = 0;
	int end = 0;
	while ((line = processMorph.getLine()) != null) {
	    if (line.equals("EOS")) break;
	    String[] array = UtilString.divideAll(line, divider);
	    String string = array[0];

	    // Each morph begins where the previous one ended; end then moves over the surface form and
	    // any spaces that follow. Example: "ab cd" gives spans 0 to 3 and 3 to 5.
	    start = end;
	    end += string.length();
	    while (end < traial.length() && traial.charAt(end) == ' ') end++;

	    String headWord = null;
	    String reading = null;
	    String pronounciation = null;
	    PartOfSpeech partOfSpeech = null;
	    Inflection inflection = null;
	    Meaning meaning = null;

	    // The line is split again on "[]" to reach the feature part; a line without it keeps only
	    // the surface form and its span.
	    array = UtilString.divideAll(line, "[]");
	    if (array.length > 1) {
		array = UtilString.divideAll(array[1], divider);
		for (int i = 0; i < array.length; i++) {
		    // Prefixes are checked in this order and only the first match is used, so a prefix
		    // that is itself the start of a later one hides that later one.
		    if (array[i].startsWith(preHeadWord)) {
			headWord = array[i].substring(preHeadWord.length());
		    } else if (array[i].startsWith(preReading)) {
			reading = UtilString.toKatakana(array[i].substring(preReading.length()), false);
		    } else if (array[i].startsWith(prePronounciation)) {
			pronounciation = UtilString.toKatakana(array[i].substring(prePronounciation.length()), false);
		    } else if (array[i].startsWith(prePOS)) {
			// A POS feature may carry an inflection after the inflection divider. Example with the
			// defaults: "P:a-b/c/d" gives part-of-speech names {a, b} and inflection {c, d}.
			String[] posArray = UtilString.divideAll(array[i].substring(prePOS.length()), inflectionDivider);
			partOfSpeech = new PartOfSpeech(UtilString.divideAll(posArray[0], posDivider));
			if (posArray.length > 1) {
			    inflection = new Inflection((String[])UtilArray.sub(posArray, 1));
			}
		    } else if (array[i].startsWith(undefined)) {
			partOfSpeech = undefinedPOS;
		    } else if (array[i].startsWith(preInflection)) {
			inflection = new Inflection(UtilString.divideAll(array[i].substring(preInflection.length()), inflectionDivider));
		    } else if (array[i].startsWith(preMeaning)) {
			meaning = new Meaning(UtilString.divideAll(array[i].substring(preMeaning.length()), meaningDivider));
		    }
		}
	    }

	    // The Morph's index is its position in the array (0, 1, 2, ...), taken before it is
	    // appended.
	    morph = (Morph[])UtilArray.addAE(morph,
					  new Morph(morph.length, start, end,
						    string, headWord, reading, pronounciation,
						    partOfSpeech, inflection, meaning));
	}

	return morph;
    }


    /**
     * Parses lattice output, in which each line describes one node with an offset, a path id, a
     * surface form, a word cost, bracketed features and a predecessor list. The first line becomes
     * the begin node, a node starting at the end of traial becomes the last node, and all others
     * are added as ordinary nodes.
     */
    public synchronized Lattice analyzeLattice(String traial, double cost) throws Exception {

	Lattice lattice = new Lattice(traial);
	if (UtilString.nullEquals(traial, "")) return lattice;

	// Table used below to turn the offset field of each line into a character position in traial.
	int[] indices = UtilString.byteToChar(traial);

	// Only this analysis passes the cost to the analyzer, as the "-C" option followed by the cost.
	if (preLatticeCost != cost || processLattice == null) {
	    if (processLattice != null) processLattice.destroy();
	    String[] commandLine =
		{commandName,
		 optionCostWidth + cost,
		};
	    processLattice = new ProcessIO(runtime, commandLine);
	    preLatticeCost = cost;
	}
	// Each reply line is expected to have at least three "[]"-separated parts and four leading
	// fields: offset, path id, surface form and word cost.
	processLattice.putLine(traial);

	String line;
	int nodeIdPointer = 1;
	int start = 0;
	int end = 0;
	while ((line = processLattice.getLine()) != null) {
	    if (line.equals("EOS")) break;
	    // array[0] holds the leading fields, array[1] the features and array[2] the loss and cost
	    // part.
	    String[] array = UtilString.divideAll(line, "[]");
	    String[] array1 = UtilString.divideAll(array[0], divider);
	    String string = array1[2];
	    // A negative offset gives an empty span 0 to 0; otherwise the span starts at the mapped
	    // position and covers the surface form plus any spaces after it.
	    int prefixLength = UtilString.toInt(array1[0]);
	    if (prefixLength >= 0) {
		start = indices[prefixLength];
		end = start + string.length();
	    } else {
		start = 0;
		end = 0;
	    }
	    while (end < traial.length() && traial.charAt(end) == ' ') end++;
	    // The path id becomes this node's id in the Lattice and is also the id that later nodes
	    // name as their predecessor.
	    int pathId = UtilString.toInt(array1[1]);
	    double wCost = UtilString.toDouble(array1[3]);

	    String headWord = null;
	    String reading = null;
	    String pronounciation = null;
	    PartOfSpeech partOfSpeech = null;
	    Inflection inflection = null;
	    Meaning meaning = null;

	    // Features are read with the same prefix rules and order as in analyzeMorph.
	    array1 = UtilString.divideAll(array[1], divider); // features
	    for (int i = 0; i < array1.length; i++) {
		if (array1[i].startsWith(preHeadWord)) {
		    headWord = array1[i].substring(preHeadWord.length());
		} else if (array1[i].startsWith(preReading)) {
		    reading = UtilString.toKatakana(array1[i].substring(preReading.length()), false);
		} else if (array1[i].startsWith(prePronounciation)) {
		    pronounciation = UtilString.toKatakana(array1[i].substring(prePronounciation.length()), false);
		} else if (array1[i].startsWith(prePOS)) {
		    String[] posArray = UtilString.divideAll(array1[i].substring(prePOS.length()), inflectionDivider);
		    partOfSpeech = new PartOfSpeech(UtilString.divideAll(posArray[0], posDivider));
		    if (posArray.length > 1) {
			inflection = new Inflection((String[])UtilArray.sub(posArray, 1));
		    }
		} else if (array1[i].startsWith(undefined)) {
		    partOfSpeech = undefinedPOS;
		} else if (array1[i].startsWith(preInflection)) {
		    inflection = new Inflection(UtilString.divideAll(array1[i].substring(preInflection.length()), inflectionDivider));
		} else if (array1[i].startsWith(preMeaning)) {
		    meaning = new Meaning(UtilString.divideAll(array1[i].substring(preMeaning.length()), meaningDivider));
		}
	    }

	    array1 = UtilString.divideAll(array[2], divider); // loss & cost
	    double loss = Double.MAX_VALUE;
	    if (array1.length > 1) loss = UtilString.toDouble(array1[1]);
	    if (true) loss = wCost;

	    // Predecessors come from the text after "Pre=[(" up to the next "]", split on the
	    // characters "(", "," and ")".
	    int[] preNodeIds = {};
	    double[] preNodeCosts = {};
	    array = UtilString.divide(line, "Pre=[(");
	    if (array.length > 1) {
		array1 = UtilString.divideAll(array[1], "]");
		array1 = UtilString.divideAll(array1[0], "(,)");
		// Tokens are taken in groups of three: the first gives a predecessor id and the second its
		// cost, and the third is not read. A final group with fewer than three tokens is dropped
		// by the integer division.
		for (int i = 0; i < array1.length / 3; i++) {
		    preNodeIds = UtilArray.add(preNodeIds, UtilString.toInt(array1[i * 3]));
		    preNodeCosts = UtilArray.add(preNodeCosts, UtilString.toDouble(array1[i * 3 + 1]));
		}
	    }

	    // Each node is registered under a single id, its path id.
	    int[] nodeIds = {pathId,};

	    // The first line read, counted by nodeIdPointer, always becomes the begin node, and its
	    // span, features and predecessors are not passed on.
	    if (nodeIdPointer == 1) {
		lattice.setBeginNode(pathId);
	    } else if (start == traial.length()) {
		lattice.setLastNode(preNodeIds, preNodeCosts, pathId);
	    } else {
		lattice.addNode(pathId,
				start,
				end,
				loss,
				nodeIds,
				preNodeIds,
				preNodeCosts,
				headWord,
				reading,
				pronounciation,
				partOfSpeech,
				inflection,
				meaning);
	    }

	    // Counts lines read so far, so only the first one takes the begin-node branch.
	    nodeIdPointer++;
	}

	return lattice;
    }


    /**
     * Returns null for any input and never starts a process.
     */
    public synchronized Sentence[] analyzeSentences(String[] traial, double cost) throws Exception {
	return null;
    }


    /**
     * Getters and setters for the parsing settings; changes apply to the next line parsed, with no
     * process restart.
     */
    public String getDivider() {
	return divider;
    }
    public void setDivider(String divider) {
	this.divider = divider;
    }

    public String getPreHeadWord() {
	return preHeadWord;
    }
    public void setPreHeadWord(String preHeadWord) {
	this.preHeadWord = preHeadWord;
    }

    public String getPreReading() {
	return preReading;
    }
    public void setPreReading(String preReading) {
	this.preReading = preReading;
    }

    public String getPrePronounciation() {
	return prePronounciation;
    }
    public void setPrePronounciation(String prePronounciation) {
	this.prePronounciation = prePronounciation;
    }

    public String getPrePartOfSpeech() {
	return prePOS;
    }
    public void setPrePartOfSpeech(String prePOS) {
	this.prePOS = prePOS;
    }

    public String getPreInflection() {
	return preInflection;
    }
    public void setPreInflection(String preInflection) {
	this.preInflection = preInflection;
    }

    public String getPreMeaning() {
	return preMeaning;
    }
    public void setPreMeaning(String preMeaning) {
	this.preMeaning = preMeaning;
    }

    public String getPartOfSpeechDivider() {
	return posDivider;
    }
    public void setPartOfSpeechDivider(String posDivider) {
	this.posDivider = posDivider;
    }

    public String getInflectionDivider() {
	return inflectionDivider;
    }
    public void setInflectionDivider(String inflectionDivider) {
	this.inflectionDivider = inflectionDivider;
    }

    public String getMeaningDivider() {
	return meaningDivider;
    }
    public void setMeaningDivider(String meaningDivider) {
	this.meaningDivider = meaningDivider;
    }

    public String getUndefined() {
	return undefined;
    }
    public void setUndefined(String undefined) {
	this.undefined = undefined;
    }

    /**
     * The object returned here is the same one assigned to features that start with the undefined
     * marker.
     */
    public PartOfSpeech getUndefinedPartOfSpeech() {
	return undefinedPOS;
    }
    public void setUndefinedPartOfSpeech(PartOfSpeech undefinedPartOfSpeech) {
	this.undefinedPOS = undefinedPartOfSpeech;
    }

    /**
     * Only prints a message to standard error; no state changes and no exception is thrown.
     */
    public void train(Sentence[] sentence, double cost) throws Exception {
	System.err.println("Error: train() is not supported.");
    }


    /**
     * Main for test and generate a moz morphological analyzer.
     *
     * @param argument
     * argument
     **/

    public static void main(String[] argument) throws Exception {
	// Accepts one to four arguments, and prints usage and returns for any other count.
	if (argument.length == 0 || argument.length > 4) {
	    System.err.println("usage: java edu.macd.Morphology.MozHandler output_file_name [command_name [dictionary_file [cforms_file]]]");
	    return;
	}
    	MozHandler morphAnalyzer = new MozHandler();
	// Only the second argument is applied, as the command name; the handler otherwise keeps the
	// defaults of the no-argument constructor.
	if (argument.length > 1) morphAnalyzer.setCommandName(argument[1]);
    	// Writes the handler's tag text to the file named by the first argument, so it can later
    	// be read back through construct.
    	UtilFile.write(argument[0], Tag.objectTag(morphAnalyzer).toString());
    }
}
