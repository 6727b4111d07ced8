/*
 * Runs the ChaSen analyzer as an external process and turns its lattice output into a Lattice. It
 * also parses the dictionary's grammar.cha and cforms.cha files into part-of-speech and inflection
 * trees. Command, dictionary directory and dictionary name come from the constructors, the setters
 * or a Tag, and each setter destroys the cached process. analyzeLattice reuses one live process
 * for as long as lambda stays the same, writing one sentence per line and reading node lines until
 * "EOS". Of the analyze methods, only analyzeLattice produces a result; the others return null.
 */
package jp.ac.cytavik.cl.VisualMorphs;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import jp.ac.cytavik.cl.util.Tag;
import jp.ac.cytavik.cl.util.Taggable;
import jp.ac.cytavik.cl.util.UtilArray;
import jp.ac.cytavik.cl.util.UtilFile;
import jp.ac.cytavik.cl.util.UtilString;

/**
 * computing morphological information using ChaSen
 */
public class ChasenHandler implements MorphAnalyzerHandler {
    /**
     * Starting value of preLatticeCost, before any lattice process has run.
     */
    public static final double NULL_COST_WIDTH = -1;

    private static final String defaultCommandName = "chasen";
    private static final String defaultDicDir = null;
    private static final String defaultDicName = null;
    private static final PartOfSpeechSet defaultPartOfSpeechSet = null;
    private static final InflectionSet defaultInflectionSet = null;
    private static final MeaningSet defaultMeaningSet = null;

    private static final String optionCostWidth = "-w";
    private static final String optionWord = "-F%m\\n";
    private static final String optionPosition = "-F%pe\\n";
    private static final String optionMorph =
	"-F%pi\\t%ps\\t%pe\\t%c\\t%m\\t%y\\t%M\\t%a\\t%P-\\t%T*\\t%F*\\t%I*\\n";
    private static final String optionLattice = "-v";

    /**
     * Separator characters for inflectionFile; that method treats the bracket characters as
     * delimiters too.
     */
    private static final String DELIMITERS = " \t\n\r";
    private static final String BRACKET_START = "(";
    private static final String BRACKET_END = ")";

    /**
     * In cforms.cha, a HEAD_WORD form is skipped and a BASE_FORM form sets its parent's own
     * patterns; every other form becomes a child set.
     */
    private static final String HEAD_WORD = "語幹";
    private static final String BASE_FORM = "基本形";

    private String commandName;
    private String dicDir;
    private String dicName;
    private PartOfSpeechSet partOfSpeechSet;
    private InflectionSet inflectionSet;
    private MeaningSet meaningSet;

    /**
     * The lambda the live lattice process was started with; each analyzeLattice call compares
     * against it to decide whether to restart.
     */
    private double preLatticeCost;
    private Runtime runtime;
    /**
     * The process and its reader and writer are created together in analyzeLattice; resetProcesses
     * clears only the process, so the next call rebuilds all three.
     */
    private Process processLattice;
    private BufferedReader latticeReader;
    private BufferedWriter latticeWriter;

    /**
     * dicDir stays null here, so no grammar or inflection set is loaded.
     */
    public ChasenHandler () {
	commandName = this.defaultCommandName;
	dicDir = this.defaultDicDir;
	dicName = this.defaultDicName;
	preLatticeCost = NULL_COST_WIDTH;
	runtime = Runtime.getRuntime();
    }

    /**
     * Goes through setDictionaryDirectory so that grammar.cha and cforms.cha under dicDir are
     * loaded.
     */
    public ChasenHandler (String commandName, String dicDir, String dicName) {
	this.commandName = commandName;
	setDictionaryDirectory(dicDir);
	this.dicName = dicName;
	preLatticeCost = NULL_COST_WIDTH;
	runtime = Runtime.getRuntime();
    }

    private synchronized void resetProcesses () {
	if (processLattice != null) {
	    processLattice.destroy();
	    processLattice = null;
	}
    }

    /**
     * Returns null for a null tag, and missing entries fall back to the defaults. The reset inside
     * setDictionaryDirectory also covers the direct commandName and dicName assignments.
     */
    public Taggable construct (Tag tag) {
	if (tag == null) { return null; }
	commandName = tag.getTagValue("command", defaultCommandName);
	setDictionaryDirectory(tag.getTagValue("dic_dir", defaultDicDir));
	dicName = tag.getTagValue("dic_name", defaultDicName);
	return this;
    }

    public String getTagName () { return "ChasenHandler"; }
    public Tag getTag () { return getTag(getTagName()); }

    public Tag getTag (String tagname) {
	Tag tag = new Tag(tagname);
	tag.addTag("command", commandName);
	tag.addTag("dic_dir", dicDir);
	tag.addTag("dic_name", dicName);
	return tag;
    }

    /**
     * Compares only commandName and dicDir; dicName and the loaded sets are ignored.
     */
    public boolean equals (Object obj) {
	if (obj == null || !(obj instanceof ChasenHandler) ||
	    !((ChasenHandler)obj).commandName.equals(commandName) ||
	    !UtilString.nullEquals(((ChasenHandler)obj).dicDir, dicDir)) {
	    return false;
	} else { return true; }
    }

    public String toString () { return getTag().toString(); }

    public String getCommandName () { return commandName; }

    public synchronized void setCommandName (String cmdname) {
	commandName = cmdname;
	resetProcesses();
    }

    public String getDictionaryDirectory () { return dicDir; }

    /**
     * A null directory keeps the previously loaded sets. A file that cannot be read gives a null
     * set, because the file parsers return null.
     */
    public synchronized void setDictionaryDirectory (String dicDir) {
	this.dicDir = dicDir;
	if (this.dicDir != null) {
	    partOfSpeechSet =
		partOfSpeechFile(this.dicDir + "/grammar.cha");
	    inflectionSet =
		inflectionFile(this.dicDir + "/cforms.cha");
	}
	resetProcesses();
    }

    public String getDictionaryName () { return dicName; }

    public synchronized void setDictionaryName (String dicName) {
	this.dicName = dicName;
	resetProcesses();
    }

    public PartOfSpeechSet getPartOfSpeechSet () {
	resetProcesses();
	return partOfSpeechSet;
    }

    public synchronized void setPartOfSpeechSet (PartOfSpeechSet posset) {
	partOfSpeechSet = posset;
	resetProcesses();
    }

    public InflectionSet getInflectionSet () { return inflectionSet; }

    public synchronized void setInflectionSet (InflectionSet infset) {
	inflectionSet = infset;
	resetProcesses();
    }

    public MeaningSet getMeaningSet () { return meaningSet; }

    public synchronized void setMeaningSet (MeaningSet memset) {
	meaningSet = memset;
	resetProcesses();
    }

    /**
     * Builds the argument vector from commandName, an optional "-r" rc path, the "-w" cost width
     * with lambda truncated to int, and then option. For example, lambda 12.7 and dicDir "/d" on a
     * non-Windows system give {"chasen", "-r", "/d/chasenrc", "-w  12", "-v"}.
     */
    private String[] command (double lambda, String option) {
	String[] command = { commandName };
	// The rc file is looked for inside the dictionary directory, unless that directory is null
	// or the empty string.
	if (dicDir != null && !dicDir.equals("")) {
	    command = (String[])UtilArray.addAA
		(command, new String[] { "-r", new File(dicDir,
							"chasenrc").getPath() });
	}
	// On Windows, "-w" and the width are passed as separate arguments.
	if (System.getProperties().getProperty("os.name")
	    .indexOf("Windows") >= 0) {
	    command = (String[])UtilArray.addAA
		(command, new String[] { optionCostWidth, ""+(int)lambda });
	} else {
	    // On other systems, "-w" and the width form a single argument, joined by two spaces.
	    command = (String[])UtilArray.addAA
		(command,
		 new String[] { optionCostWidth + "  " + (int)lambda });
	}
	return (String[])UtilArray.addAE(command, option);
    }

    public synchronized String[] analyzeWord (String sentence, double lambda)
	throws Exception {
	return null;
    }

    public synchronized int[] analyzePosition (String sentence, double lambda)
	throws Exception {
	return null;
    }

    public synchronized Morph[] analyzeMorph (String sentence, double lambda)
	throws Exception {
	return null;
    }

    /**
     * Feeds the sentence to the cached process and builds the lattice one output line at a time.
     * The first line becomes the begin node; a node whose start equals the sentence length becomes
     * the last node; all other lines become ordinary nodes.
     */
    public synchronized Lattice analyzeLattice (String sentence, double lambda)
	throws Exception {
	Lattice ret = new Lattice(sentence);

	// An empty sentence returns the empty lattice without starting a process.
	if (UtilString.nullEquals(sentence, "")) { return ret; }

	// ChaSen reports byte offsets; this table maps them to character offsets in sentence, and
	// out-of-range offsets become 0.
	int[] byte2char = UtilString.byteToChar(sentence);
	// Restarts the process when lambda changed, because the cost width is fixed on the command
	// line.
	if (preLatticeCost != lambda || processLattice == null) {
	    if (processLattice != null) {
		processLattice.destroy();
	    }
	    processLattice = runtime.exec(command(lambda, optionLattice));
	    latticeReader = new BufferedReader
		(new InputStreamReader
		 (processLattice.getInputStream(),
		  System.getProperty("file.encoding")));
	    latticeWriter = new BufferedWriter
		(new OutputStreamWriter
		 (processLattice.getOutputStream(),
		  System.getProperty("file.encoding")));
	    preLatticeCost = lambda;
	}

	String s = null;
	boolean first = true;

	latticeWriter.write(sentence);
	latticeWriter.newLine();
	// Without the flush, ChaSen never sees the line and readLine blocks.
	latticeWriter.flush();
	while ((s = latticeReader.readLine()) != null &&
	       !s.equals("EOS")) {
	    // Replaces the first character with a space before splitting. token[1] is the node id,
	    // token[2] and token[3] are its start and end byte offsets, and token[5] is the rest of
	    // the line.
	    s = " " + s.substring(1);
	    String[] token = UtilString.divide(s, " ", true, 6);
	    int nodeID = UtilString.toInt(token[1]);
	    // the start node is the node itself
	    int[] startNode = new int[] { nodeID };
	    int left = UtilString.toInt(token[2]);
	    if (left >= 0 && left < byte2char.length) {
		left = byte2char[left];
	    } else { left = 0; }
	    int right = UtilString.toInt(token[3]);
	    if (right >= 0 && right < byte2char.length) {
		right = byte2char[right];
	    } else { right = 0; }
	    // Splits the rest on tabs: [1] written form, [2] base form, [3] reading, and [4] the
	    // space-separated fields parsed next.
	    token = UtilString.divide(token[5], "\t", false, 5);
	    String read = token[3];
	    String write = token[1];
	    String base = token[2];
	    // The fields are: [0] hyphen-joined part of speech, [2] and [3] inflection type and form
	    // ("0" means none), [4] meaning, [5] cost, [6] successor node ids and [7] transition
	    // costs.
	    token = UtilString.divideAll(token[4], " ");
	    PartOfSpeech pos = new PartOfSpeech
		(UtilString.divideAll(token[0], "-"));
	    // No inflection when the type is "0", and a type-only inflection when the form is "0".
	    Inflection inf = (token[2].equals("0")) ? null :
		((token[3].equals("0")) ? new Inflection(new String[] { token[2] }) : new Inflection(new String[] { token[2], token[3] }));
	    Meaning mem = (!token[4].equals("0")) ?
		new Meaning(new String[] { token[4] }) : null;
	    double cost = UtilString.toDouble(token[5]);
	    if (first) {
		// Only the id and part of speech of the begin node are kept.
		ret.setBeginNode(nodeID, pos);
	    } else {
		int[] stopNode = UtilString.toIntArray
		    (UtilString.divideAll(token[6], ","));
		double[] transitCost = UtilString.toDoubleArray
		    (UtilString.divide(token[7], ",", false));
		if (left == sentence.length()) {
		    ret.setLastNode(stopNode, transitCost, nodeID, pos);
		} else {
		    ret.addNode
			(nodeID, left, right, cost, startNode, stopNode,
			 transitCost, read, write, base, pos, inf, mem);
		}
	    }
	    first = false;
	}

	return ret;
    }

    public synchronized Sentence[] analyzeSentences (String[] sentences,
						     double lambda)
	throws Exception {
	return null;
    }

    /**
     * Parses top-level bracketed entries under a root named "PartOfSpeech" until no text remains,
     * after stripping ";" comments.
     */
    public static PartOfSpeechSet partOfSpeechFile (String filename) {
	String file = UtilFile.read(filename);
	if (file == null) { return null; }
	file = UtilString.removeComment(file, ";");
	PartOfSpeechSet ret = new PartOfSpeechSet();
	ret.setElement("PartOfSpeech");
	while (!file.equals("")) {
	    file = partOfSpeechFileSub(file, ret, false);
	}
	return ret;
    }

    /**
     * Recursive descent over one "(" entry, returning the text left after it. For example, "(A\n
     * (B)\n (C))" adds A with children B and C. A "%" marks an entry as inflectional, and the flag
     * passes to its children.
     */
    private static String partOfSpeechFileSub (String sentence,
					       PartOfSpeechSet parent,
					       boolean specializable) {
	int left = sentence.indexOf(BRACKET_START);
	if (left < 0) { return ""; }
	sentence = sentence.substring(left+1);
	int idx = -1;
	int key = sentence.indexOf("\n");
	// Picks the smallest non-negative index among newline, carriage return, ")" and "%"; that
	// index ends the entry name.
	if (idx < 0 || key < idx && key >= 0) { idx = key; }
	key = sentence.indexOf("\r");
	if (idx < 0 || key < idx && key >= 0) { idx = key; }
	key = sentence.indexOf(BRACKET_END);
	if (idx < 0 || key < idx && key >= 0) { idx = key; }
	key = sentence.indexOf("%");
	if (idx < 0 || key < idx && key >= 0) {
	    idx = key;
	    specializable = true;
	}
	if (idx < 0) { return null; }
	PartOfSpeechSet ret = new PartOfSpeechSet();
	ret.setElement(sentence.substring(0, idx));
	ret.setInflectional(specializable);
	sentence = sentence.substring(idx);
	int bracketLeft = sentence.indexOf(BRACKET_START);
	int bracketRight = sentence.indexOf(BRACKET_END);
	if (bracketRight < 0) { return null; }
	// A "(" before the next ")" means the entry has children, which are parsed until the matching
	// ")"; otherwise the entry is a leaf.
	if (bracketLeft >= 0 && bracketLeft <= bracketRight) {
	    while (!sentence.startsWith(BRACKET_END) &&
		   !sentence.equals("")) {
		sentence = partOfSpeechFileSub(sentence, ret, specializable);
	    }

	    parent.addSubset(ret);
	    return sentence.substring(1);
	} else {
	    parent.addSubset(ret);
	    return sentence.substring(bracketRight+1);
	}
    }

    /**
     * Single-pass character scanner driven by bracket depth. For example, "(T ((A w r)))" yields
     * set T with child A, word pattern w and read pattern r.
     */
    public static InflectionSet inflectionFile (String filename) {
	String file = UtilFile.read(filename);
	if (file == null) { return null; }
	file = UtilString.removeComment(file, ";");
	InflectionSet ret = new InflectionSet();
	ret.setElement("Inflection");
	InflectionSet parent = null;
	int idxLeft = 0;
	boolean prevDelim = false;
	boolean delim = false;
	boolean inset = false;
	boolean inline = false;
	int bracket = 0;
	int prevBracket = 0;
	String attribute = null;
	String pattern = null;
	int mode = 0;
	for (int idx = 0; idx < file.length(); idx++) {
	    String key = file.substring(idx, idx+1);
	    delim = DELIMITERS.indexOf(key) != -1;
	    if (key.equals(BRACKET_START)) {
		delim = true;
		bracket++;
	    } else if (key.equals(BRACKET_END)) {
		delim = true;
		bracket--;
	    }
	    // Depth going from 0 to 1 opens a new set; its name runs to the next delimiter.
	    if (bracket == 1 && prevBracket == 0) {
		idxLeft = idx + 1;
		parent = new InflectionSet();
		inset = true;
	    } else if (inset && delim) {
		parent.setElement(file.substring(idxLeft, idx));
		inset = false;
	    } else if (bracket == 3 && prevBracket == 2) {
		idxLeft = idx + 1;
		inline = true;
		mode = 0;
	    } else if (inline && mode == 0 && !prevDelim && delim) {
		attribute = file.substring(idxLeft, idx);
		mode = 1;
	    } else if (inline && mode == 1) {
		if (prevDelim && !delim) {
		    idxLeft = idx;
		} else if (!prevDelim && delim) {
		    pattern = file.substring(idxLeft, idx);
		    mode = 2;
		}
	    } else if (inline && mode == 2) {
		if (prevDelim && !delim) {
		    idxLeft = idx;
		} else if (delim && (!prevDelim || bracket < 3)) {
		    // A form that closes without a read pattern gets an empty one.
		    if (prevDelim) idxLeft = idx;
		    if (attribute.equals(HEAD_WORD)) {
			mode = 3;
		    } else if (attribute.equals(BASE_FORM)) {
			parent.setWordPattern(pattern);
			parent.setReadPattern(file.substring(idxLeft, idx));
			mode = 3;
		    } else {
			InflectionSet inf = new InflectionSet();
			inf.setElement(attribute);
			inf.setWordPattern(pattern);
			inf.setReadPattern(file.substring(idxLeft, idx));
			parent.addSubset(inf);
			mode = 3;
		    }
		}
	    } else if (prevBracket == 1 && bracket == 0) {
		ret.addSubset(parent);
	    }
	    // The previous delimiter and depth let each branch detect where tokens start and end and
	    // where the depth changes.
	    prevDelim = delim;
	    prevBracket = bracket;
	}
	return ret;
    }

    public void train (Sentence[] sentence, double lambda) throws Exception {
	// no training
    }

    public static void usage () {
	System.err.println
	    ("usage: java jp.ac.aist-nara.cl.ChasenHandler" + "\n" +
	     "-command   command_name" + "\n" +
	     "-dic       dictionary_directory" + "\n" +
	     "-dic_name  dictionary_name" + "\n" +
	     "-h         (print this usage)");
    }

    /**
     * Applies the flags in order, ignores unknown arguments and prints the handler's Tag form.
     */
    public static void main (String[] args) throws Exception {
	ChasenHandler handler = new ChasenHandler();
	for (int i = 0; i < args.length; i++) {
	    if (args[i].equals("-command")) {
		handler.setCommandName(args[++i]);
	    } else if (args[i].equals("-dic")) {
		handler.setDictionaryDirectory(args[++i]);
	    } else if (args[i].equals("-dic_name")) {
		handler.setDictionaryName(args[++i]);
	    } else if (args[i].equals("-h")) {
		usage();
		System.exit(0);
	    }
	}
	System.out.println(Tag.objectTag(handler).toString());
    }
}
