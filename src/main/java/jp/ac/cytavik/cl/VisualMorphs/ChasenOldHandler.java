package jp.ac.cytavik.cl.VisualMorphs;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

import jp.ac.cytavik.cl.util.ID;
import jp.ac.cytavik.cl.util.ProcessIO;
import jp.ac.cytavik.cl.util.Tag;
import jp.ac.cytavik.cl.util.Taggable;
import jp.ac.cytavik.cl.util.UtilArray;
import jp.ac.cytavik.cl.util.UtilFile;
import jp.ac.cytavik.cl.util.UtilString;

/**************************************************************/

/**
 *** Handler for the <b><tt>ChaSen</tt></b> morphological analyzer.
 */
public class ChasenOldHandler
    implements MorphAnalyzerHandler
{

    /**
     *** This value indicates the width of the cost of <b><tt>null</tt></b>.
     */
    public static final double NULL_COST_WIDTH = -1;
    
    /**
     ***  Command name of <b><tt>ChaSen</tt></b>.
     */
    private static final String defaultCommandName = "chasen";

    /**
     ***  Dictionary directory name.
     */
    private static final String defaultDicDir = null;

    /**
     ***  Dictionary name.
     */
    private static final String defaultDicName = null;

    /**
     ***  Learning command name.
     */
    private static final String defaultTrainCommandName = "countadd";

    /**
     ***  Training directory name in the auto learning.
     */
    private static final String defaultTrainDirectory = "VGRAM";

    /**
     ***  Training file name in the auto learning.
     */
    private static final String defaultTrainFileName = "countadd.ipa";

    /**
     ***  File name of **input texts.
     */
    private static final String defaultInputFileName = "input.txt";

    /**
     ***  File name of analyzing results.
     */
    private static final String defaultOutputFileName = "output.txt";

    /**
     ***  List of Parts of speech.
     */
    private static final PartOfSpeechSet defaultPartOfSpeechSet = null;

    /**
     ***  List of inflectional forms.
     */
    private static final InflectionSet defaultInflectionSet = null;

    /**
     ***  List of meanings.
     */
    private static final MeaningSet defaultMeaningSet = null;

    /**
     ***  Command option: width of the cost.
     */
    private static final String optionCostWidth = "-w";

    /**
     ***  Command option: output one word per line.
     */
    private static final String optionWord = "-F%m\\n";

    /**
     ***  Command option: output the end position of each word.
     */
    private static final String optionPosition = "-F%pe\\n";

    /**
     ***  Command option: output the tab separated properties of each morpheme.
     */
    private static final String optionMorph
        = "-F%pi\\t%ps\\t%pe\\t%c\\t%m\\t%y\\t%M\\t%a\\t%P-\\t%T*\\t%F*\\t%I*\\n";

    /**
     ***  Command option: select the format "lattice".  This format is used
     ***  in the internal analyze.
     */
    private static final String optionLattice = "-v";

    /**
     ***  Delemiters.
     */
    private static final String DELIMITERS = " \t\n\r";

    /**
     ***  Representation of parentheses.
     */
    private static final String BRACKET_START = "(";
    private static final String BRACKET_END = ")";

    /**
     ***  Representation of <b><tt>ChaSen</tt></b>'s attributes.
     */
    private static final String HEAD_WORD = "語幹";
    private static final String BASE_FORM = "基本形";

    /**
     ***  Maximum reuse times in each process.
     */
    private static final int PROCESS_REUSE_MAX = 10000;

/**************************************************************/

    private String commandName;

    private String dicDir;

    private String dicName;

    private String trainCommandName;

    private String trainDirectory;

    private String trainFileName;

    private String inputFileName;

    private String outputFileName;

    private PartOfSpeechSet partOfSpeechSet;

    private InflectionSet inflectionSet;

    private MeaningSet meaningSet;

    /**
     * This and the next three hold the cost each reusable process was started with, initially
     * NULL_COST_WIDTH.
     */
    private double preWordCost;

    private double prePositionCost;

    private double preMorphCost;

    private double preLatticeCost;

    private Runtime runtime;

    /**
     * There is one long-lived process per output format, null until first needed or after
     * resetProcesses.
     */
    private ProcessIO processWord;

    private ProcessIO processPosition;

    private ProcessIO processMorph;

    private ProcessIO processLattice;

    /**
     * These count the calls served by each process; a process is replaced once its count reaches
     * PROCESS_REUSE_MAX.
     */
    private int reuseWord;

    private int reusePosition;

    private int reuseMorph;

    private int reuseLattice;

/**************************************************************/

    public ChasenOldHandler()
    {
        this.commandName = defaultCommandName;
        this.dicDir = defaultDicDir;
        this.dicName = defaultDicName;
        this.trainCommandName = defaultTrainCommandName;
        this.trainDirectory = defaultTrainDirectory;
        this.trainFileName = defaultTrainFileName;
        this.inputFileName = defaultInputFileName;
        this.outputFileName = defaultOutputFileName;
        this.preWordCost = NULL_COST_WIDTH;
        this.prePositionCost = NULL_COST_WIDTH;
        this.preMorphCost = NULL_COST_WIDTH;
        this.preLatticeCost = NULL_COST_WIDTH;
        this.runtime = Runtime.getRuntime();
        resetProcesses();
    }

    /**
     ***  Constructor.
     ***  @param  commandName     Name or path name of the command to be called.
     ***  @param  dicDir          Dictionary directory name.
     ***  @param  dicName         Dictionary name.
     ***  @param  trainCommandName Learning command name.
     ***  @param  trainDirectory  Training directory name in the auto learning.
     ***  @param  trainFileName   Training file name in the auto learning.
     ***  @param  inputFileName   File name of **input texts.
     ***  @param  outputFileName  File name of analyzing results.
     */
    public ChasenOldHandler
    (String commandName, String dicDir, String dicName,
     String trainCommandName, String trainDirectory, String trainFileName,
     String inputFileName, String outputFileName)
    {
        this.commandName = commandName;
        // Going through the setter, rather than plain assignment, loads grammar.cha and cforms.cha
        // from the directory.
        setDictionaryDirectory(dicDir);
        this.dicName = dicName;
        this.trainCommandName = trainCommandName;
        this.trainDirectory = trainDirectory;
        this.trainFileName = trainFileName;
        this.inputFileName = inputFileName;
        this.outputFileName = outputFileName;
        this.preWordCost = NULL_COST_WIDTH;
        this.prePositionCost = NULL_COST_WIDTH;
        this.preMorphCost = NULL_COST_WIDTH;
        this.preLatticeCost = NULL_COST_WIDTH;
        this.runtime = Runtime.getRuntime();
        resetProcesses();
    }

    /**
     * This destroys every open analyzer process and zeroes its counter, so the next analyze call
     * starts a new one with the current settings. Setters call this because a running process
     * keeps the options it was started with.
     */
    private synchronized void resetProcesses()
    {
        if ( processWord != null )
        {
            processWord.destroy();
            processWord = null;
            reuseWord = 0;
        }
        if ( processPosition != null )
        {
            processPosition.destroy();
            processPosition = null;
            reusePosition = 0;
        }
        if ( processMorph != null )
        {
            processMorph.destroy();
            processMorph = null;
            reuseMorph = 0;
        }
        if ( processLattice != null )
        {
            processLattice.destroy();
            processLattice = null;
            reuseLattice = 0;
        }
    }

/**************************************************************/

    /**
     ***  Generates a new object of this class by reading the argument object.
     ***  @param  tag  Tag data to be read.
     ***  @return  A new object.
     */
    public Taggable construct(Tag tag)
    {
    
        // ---- Null Check ----

        if (tag == null) {
            // A null tag returns null and leaves the fields unchanged.
            return null;
        }

        // ---- Reading ----

        commandName = tag.getTagValue("command", defaultCommandName);
        // Missing tags fall back to the defaults. dic_dir goes through the setter so the sets are
        // reloaded. The fields of this object are overwritten and this object is returned.
        setDictionaryDirectory(tag.getTagValue("dic_dir", defaultDicDir));
        dicName = tag.getTagValue("dic_name", defaultDicName);
        trainCommandName = tag.getTagValue("train_command", defaultTrainCommandName);
        trainDirectory = tag.getTagValue("train_dir", defaultTrainDirectory);
        trainFileName = tag.getTagValue("train_file", defaultTrainFileName);
        inputFileName = tag.getTagValue("input_file", defaultInputFileName);
        outputFileName = tag.getTagValue("output_file", defaultOutputFileName);

        // ---- Return ----

        return this;
    }

    /**
     ***  Returns class name.
     */
    public String getTagName()
    {
        return "ChasenOldHandler";
    }

    /**
     ***  Generates a new Tag object.
     ***  @return  A new Tag object.
     */
    public Tag getTag()
    {
        return getTag(getTagName());
    }

    /**
     ***  Generates a new Tag with the <I>specified name</I>.
     ***  @param  tagName     Tag name.
     ***  @return  A new Tag object.
     */
    public Tag getTag(String tagName)
    {

        Tag tag = new Tag(tagName);

        tag.addTag("command", commandName);
        tag.addTag("dic_dir", dicDir);
        tag.addTag("dic_name", dicName);
        tag.addTag("train_command", trainCommandName, defaultTrainCommandName);
        tag.addTag("train_dir", trainDirectory, defaultTrainDirectory);
        tag.addTag("train_file", trainFileName, defaultTrainFileName);
        tag.addTag("input_file", inputFileName, defaultInputFileName);
        tag.addTag("output_file", outputFileName, defaultOutputFileName);

        return tag;
    }

    /**
     ***  Checks equality.
     */
    public boolean equals(Object obj)
    {
        // Only commandName and dicDir are compared, so handlers that differ in dictionary name,
        // file names or sets are equal.
        if ( (obj == null) || !(obj instanceof ChasenOldHandler) ||
             !((ChasenOldHandler)obj).commandName.equals(commandName) ||
             !UtilString.nullEquals(((ChasenOldHandler)obj).dicDir, dicDir) )
        {
            return false;
        }
        return true;
    }

    /**
     ***  Generates a printable string of this object.
     ***  @return  A String.
     */
    public String toString()
    {
        return getTag().toString();
    }

/**************************************************************/

    /**
     ***  Returns the name of the command to be called.
     */
    public String getCommandName()
    {
        return commandName;
    }

    /**
     ***  Sets the name of the command to be called.
     ***  @param  commandName Name or path name of the command to be called.
     */
    public synchronized void setCommandName(String commandName)
    {
        this.commandName = commandName;
        resetProcesses();
    }

    /**
     ***  Returns the name of the dictionary directory.
     */
    public String getDictionaryDirectory()
    {
        return dicDir;
    }

    /**
     ***  Sets the name of the dictionary directory.
     ***  @param  dicDir      Dictionary directory name.
     */
    public synchronized void setDictionaryDirectory(String dicDir)
    {
        this.dicDir = dicDir;
        // With a null directory the previous part-of-speech and inflection sets are kept.
        if ( this.dicDir != null )
        {
            partOfSpeechSet = partOfSpeechFile
                                (new StringBuffer().append(this.dicDir)
                                 .append("/grammar.cha").toString());
            inflectionSet = inflectionFile
                                (new StringBuffer().append(this.dicDir)
                                 .append("/cforms.cha").toString());
        }
        resetProcesses();
    }

    /**
     ***  Returns the name of the dictionary.
     */
    public String getDictionaryName()
    {
        return dicName;
    }

    /**
     ***  Sets the name of the dictionary.
     ***  @param  dicName     Dictionary name.
     */
    public synchronized void setDictionaryName(String dicName)
    {
        this.dicName = dicName;
        resetProcesses();
    }

    /**
     ***  Returns the name of the input-file.
     */
    public String getInputFileName()
    {
        return inputFileName;
    }

    /**
     ***  Sets the name of the input-file.
     ***  @param  inputFileName
     ***          File name of **input texts.
     */
    public synchronized void setInputFileName(String inputFileName)
    {
        this.inputFileName = inputFileName;
        resetProcesses();
    }

    /**
     ***  Returns the name of the output-file.
     */
    public String getOutputFileName()
    {
        return outputFileName;
    }

    /**
     ***  Sets the name of the output-file.
     ***  @param  outputFileName
     ***          File name of analyzing results.
     */
    public synchronized void setOutputFileName(String outputFileName)
    {
        this.outputFileName = outputFileName;
        resetProcesses();
    }

    /**
     ***  Returns the name of the learning command to be called.
     */
    public String getTrainCommandName()
    {
        return trainCommandName;
    }

    /**
     ***  Sets the name of the learning command to be called.
     ***  @param  trainCommandName
     ***          Name or path name of the learning command to be called.
     */
    public synchronized void setTrainCommandName(String trainCommandName)
    {
        this.trainCommandName = trainCommandName;
        resetProcesses();
    }

    /**
     ***  Returns name of the training directory in the auto learning.
     */
    public String getTrainDirectory()
    {
        return trainDirectory;
    }

    /**
     ***  Sets name of the training directory in the auto learning.
     ***  @param  trainDirectory
     ***          Directory name in the auto learning.
     */
    public synchronized void setTrainDirectory(String trainDirectory)
    {
        this.trainDirectory = trainDirectory;
        resetProcesses();
    }

    /**
     ***  Returns name of the training file in the auto learning.
     */
    public String getTrainFileName()
    {
        return trainFileName;
    }

    /**
     ***  Sets name of the training file in the auto learning.
     ***  @param  trainFileName
     ***          File name in the auto learning.
     */
    public synchronized void setTrainFileName(String trainFileName)
    {
        this.trainFileName = trainFileName;
        resetProcesses();
    }

    /**
     ***  Returns a list of Parts of speech.
     */
    public PartOfSpeechSet getPartOfSpeechSet()
    {
        resetProcesses();
        return partOfSpeechSet;
    }

    /**
     ***  Sets a list of Parts of speech.
     ***  @param  partOfSpeechSet
     ***          The list of Parts of speech.
     */
    public synchronized void setPartOfSpeechSet
    (PartOfSpeechSet partOfSpeechSet)
    {
        this.partOfSpeechSet = partOfSpeechSet;
        resetProcesses();
    }

    /**
     ***  Returns is a list of inflectional forms.
     */
    public InflectionSet getInflectionSet()
    {
        return inflectionSet;
    }

    /**
     ***  Sets a list of inflectional forms.
     ***  @param  inflectionSet
     ***          The list of inflectional forms.
     */
    public synchronized void setInflectionSet(InflectionSet inflectionSet)
    {
        this.inflectionSet = inflectionSet;
        resetProcesses();
    }

    /**
     ***  Returns a list of meanings.
     */
    public MeaningSet getMeaningSet()
    {
        return meaningSet;
    }

    /**
     ***  Sets a list of meanings.
     ***  @param  meaningSet
     ***          The list of meanings.
     */
    public synchronized void setMeaningSet(MeaningSet meaningSet)
    {
        this.meaningSet = meaningSet;
        resetProcesses();
    }

/**************************************************************/

    /**
     ***  Generate a list of components of the command.
     ***  @param  cost            The cost of <b><tt>null</tt></b>.
     ***  @param  option          Command option.
     ***  @return  A list of components of the command.
     */
    private String[] command(double cost, String option)
    {
        String commands[] = {commandName};
        // The -r option naming chasenrc inside dicDir is added unless dicDir is null or "".
        if (dicDir != null && !dicDir.equals("")) {
            commands = (String[])UtilArray.addAA(commands,
                                       new String[]
                                       {
                                           "-r",
                                           new File(dicDir, "chasenrc").getPath()
                                       });
        }

// ---- Width of the cost of <b><tt>null</tt></b> ----
// Under Windows, the option "-w" and its number are passed as separate arguments.

        if (System.getProperties().getProperty("os.name").
                indexOf("Windows") >= 0) {
            // The cost is truncated by the int cast: 3.7 gives "3" and -1 gives "-1".
            commands = (String[])UtilArray.addAA(commands, new String[]
                                       {
                                           optionCostWidth, "" + (int)cost
                                       });
        } else {
            // Elsewhere a single argument holds "-w", two spaces and the number, for example "-w
            // 3".
            commands = (String[])UtilArray.addAA(commands, new String[]
                                       {
                                           optionCostWidth
                                               + "  " + (int)cost
                                       });
        }

// ---- Option ----

        commands = (String[])UtilArray.addAE(commands, option);

        return commands;

    }

    /**
     ***  Executes the morphological analyzer provides the input text as file.
     ***  @param  inputLines      Input text lines.
     ***  @param  cost            The cost of <b><tt>null</tt></b>.
     ***  @return  Output text lines.
     */
    private String[] execute
    (String inputLines[], double cost, String option)
    {

        // ---- Generate command ----

        String commands[] = command(cost, option);
        // The output file follows "-o", and the input file is the last argument.
        commands = (String[])UtilArray.addAA(commands,
                                   new String[] {"-o", outputFileName, inputFileName});

        // ---- Write the input file ----

        UtilFile.writeLines(inputFileName, inputLines);

        // ---- Execute ----

        try {
            Process process = runtime.exec(commands);
            // waitFor blocks until the command exits, so the output file is complete before it is
            // read.
            int errorCode = process.waitFor();
            process.destroy();
            if (errorCode == 0)
            {
                // The output is read only on exit code 0. Any other code or an exception prints
                // the error and makes this method return null.
                return UtilFile.readLines(outputFileName);
            } else {
                System.err.println("Error on ChasenOldHandler.execute(): command terminates "
                                   + "with error code " + errorCode);
                for (int i = 0; i < commands.length; i++) {
                    System.err.print(commands[i] + " ");
                }
                System.err.println();
            }
        } catch ( Exception e ) {
            System.err.println("Error on ChasenOldHandler.execute():");
            e.printStackTrace(System.err);
        }

        return null;

    }

/**************************************************************/
    
    /**
     ***  Divides the input string into words.
     ***  @param  text  Input text line.
     ***  @param  cost  The cost of <b><tt>null</tt></b>.
     ***  @return  List of words.
     */
    public synchronized String[] analyzeWord(String text, double cost)
        throws Exception
    {
        
    	// ---- Null Check ----
        
        String morphs[] = new String[0];
        // Empty text returns an empty array without starting a process.
        if (UtilString.nullEquals(text, "")) {
        	return morphs;
        }

        // ---- Generate ProcessIO ----

        if ((preWordCost != cost) || (processWord == null) ||
            (reuseWord >= PROCESS_REUSE_MAX))
        {
            // The process is restarted when the cost differs from the one it was started with,
            // when none exists, or after PROCESS_REUSE_MAX calls. The comparison is on the double,
            // so a change from 2.0 to 2.5 restarts it even though both truncate to 2.
            if (processWord != null) {
                processWord.destroy();
            }
            processWord = new ProcessIO(runtime, command(cost, optionWord));
            preWordCost = cost;
            reuseWord = 0;
        }
        
        // ---- Morphological analyze ----

        reuseWord++;
        // reuseWord is counted before this line, so calls 1 to 10000 share one process and call
        // 10001 starts a new one.
        processWord.putLine(text);
        // Reading must go on through EOS. The process stays open across calls, and leftover lines
        // would be read as the start of the next result. A null line also ends the loop.
        while (true)
        {
            String morph = processWord.getLine();
            if (morph == null || morph.equals("EOS")) {
                break;
            }
			morphs = (String[])UtilArray.addAE(morphs, morph);
        }

        // ---- Return ----

        return morphs;
    }

    /**
     ***  Detemine position separators of the input string.
     ***  @param  text  Input text line.
     ***  @param  cost  The cost of <b><tt>null</tt></b>.
     ***  @return  List of position separator.
     */
    public synchronized int[] analyzePosition(String text, double cost)
        throws Exception
    {

    	// ---- Null Check ----
        
        int positions[] = {0};
        // The result starts with 0 and then adds each word's end, so it lists boundaries. For
        // example, three words over a six-character text could give {0, 2, 3, 6}.
        if (UtilString.nullEquals(text, "")) {
        	return positions;
        }

        // Table converting byte offsets into character offsets
 
        int charCounts[] = UtilString.byteToChar(text);

        // ---- Generate ProcessIO ----

        if ((prePositionCost != cost) || (processPosition == null) ||
            (reusePosition >= PROCESS_REUSE_MAX))
        {
            if (processPosition != null) {
                processPosition.destroy();
            }
            processPosition = new ProcessIO
                              (runtime, command(cost, optionPosition));
            prePositionCost = cost;
            reusePosition = 0;
        }
        
        // ---- Morphological analyze ----

        reusePosition++;
        processPosition.putLine(text);
        while (true)
        {
            String position = processPosition.getLine();
            if (position == null || position.equals("EOS")) {
                break;
            }
            
            // The printed end is a byte offset, and charCounts maps it to a character offset. In a
            // text where every character takes two bytes, 4 becomes 2.
            int myPos = charCounts[UtilString.toInt(position)];
            positions = UtilArray.add(positions, myPos);
            
        }

        // ---- Return ----

        return positions;
    }

    /**
     ***  Morphological analysis of the input text.
     ***  @param  text  Input text line.
     ***  @param  cost  The cost of <b><tt>null</tt></b>.
     ***  @return  List of morphemes.
     */
    public synchronized Morph[] analyzeMorph(String text, double cost)
        throws Exception
    {

    	// ---- Null Check ----
        
    	Morph[] morphs = new Morph[0];
        if (UtilString.nullEquals(text, "")) {
        	return morphs;
        }

        // Table converting byte offsets into character offsets
        int[] charOfByte = UtilString.byteToChar(text);

        // ---- Generate ProcessIO ----

        if ((preMorphCost != cost) || (processMorph == null) ||
            (reuseMorph >= PROCESS_REUSE_MAX))
        {
            if (processMorph != null) {
                processMorph.destroy();
            }
            processMorph = new ProcessIO
                           (runtime, command(cost, optionMorph));
            preMorphCost = cost;
            reuseMorph = 0;
        }

        // ---- Morphological analyze ----

        reuseMorph++;
        processMorph.putLine(text);
        ID id = new ID();
        while (true)
        {
            String line = processMorph.getLine();
            if (line == null || line.equals("EOS")) {
                break;
            }

            // ---- Construct each morph ----

            String[] morphProperty =
                                   UtilString.divide
                                   (line, "\t");
            // Columns follow optionMorph. Column 0 goes to id.getID, 1 and 2 are start and end
            // byte offsets, 3 is not read, 4 is the word, 5 the reading, 6 the base form, 7 the
            // attribute, 8 the part of speech joined by "-", 9 and 10 the inflection type and
            // form, and 11 the meaning.
            int i = UtilString.toInt(morphProperty[0]);
            int morphID = id.getID(i);
            int positionStart = charOfByte[UtilString.toInt(morphProperty[1])];
            int positionEnd = charOfByte[UtilString.toInt(morphProperty[2])];
            String word = morphProperty[4];
            String base = morphProperty[6];
            String read = morphProperty[5];
            String attribute = morphProperty[7];
            String prop_p[] =
                   UtilString.divide(morphProperty[8], "-", false);
            PartOfSpeech partOfSpeech = new PartOfSpeech(prop_p);
            Inflection inflection;
            // "*" marks an empty column. A form (column 10) is used only when a type (column 9) is
            // present; with a type alone the Inflection gets one element.
            if ( !morphProperty[9].equals("*") )
            {
                if ( morphProperty[10].equals("*") )
                {
                    String prop_i[] = {morphProperty[9]};
                    inflection = new Inflection(prop_i);
                } else {
                    String prop_i[] = {morphProperty[9], morphProperty[10]};
                    inflection = new Inflection(prop_i);
                }
            } else {
                inflection = null;
            }
            Meaning meaning;
            if ( !morphProperty[11].equals("*") )
            {
                String prop_m[] = {morphProperty[11]};
                meaning = new Meaning(prop_m);
            } else {
                meaning = null;
            }
            Morph morph = new Morph
                          (morphID, positionStart, positionEnd, word, base, read,
                           attribute, partOfSpeech, inflection, meaning);

            // ---- Register this morph ----
            
            morphs = (Morph[])UtilArray.addAE(morphs, morph);
        }

        // ---- Return ----

        return morphs;

    }

    /**
     ***  Morphological analysis of the input text. Contrary to the
     ***  <tt>analyzeMorph</tt> method, this version returns the analysis
     ***  results as a lattice, not as a list of morphemes.
     ***  @param  text  Input text line.
     ***  @param  cost  The cost of <b><tt>null</tt></b>.
     ***  @return  The lattice.
     */
    public synchronized Lattice analyzeLattice(String text, double cost)
        throws Exception
    {

        Lattice lattice = new Lattice(text);

        // ---- Null Check ----

        if(UtilString.nullEquals(text, "")) {
        	// The lattice is already built from the text, so empty input returns it with no nodes
        	// added and no process started.
        	return lattice;
        }

        int charOfByte[] = UtilString.byteToChar(text);

        // ---- Generate ProcessIO ----

        if ((preLatticeCost != cost) || (processLattice == null) ||
            (reuseLattice >= PROCESS_REUSE_MAX))
        {
            if (processLattice != null) {
                processLattice.destroy();
            }
            processLattice = new ProcessIO
                             (runtime, command(cost, optionLattice));
            preLatticeCost = cost;
            reuseLattice = 0;
        }

        // ---- Construct the lattice ----

        // The first line describes the beginning-of-sentence node.

        boolean first = true;
        reuseLattice++;
        processLattice.putLine(text);
        while (true)
        {
            String interimLine = processLattice.getLine();
            if (interimLine == null || interimLine.equals("EOS")) {
                break;
            }
            // The first character of the line is replaced by a space before splitting into at most
            // 6 fields. Field 1 is the node number, fields 2 and 3 are byte offsets, and field 5
            // keeps the tab-separated remainder intact.
            String line[] =
                   UtilString.divide(" "+interimLine.substring(1), " ", true, 6);

            // ---- Construct each morph ----

            int leftNode = UtilString.toInt(line[1]);
            int leftNodeID[] = {leftNode};

            int propertyIndex;

            // Offsets outside the conversion table become 0 instead of throwing.
            int positionStart = (propertyIndex = UtilString.toInt(line[2])) >= 0 && propertyIndex < charOfByte.length ? charOfByte[propertyIndex] : 0;
            int positionEnd = (propertyIndex = UtilString.toInt(line[3])) >= 0 && propertyIndex < charOfByte.length ? charOfByte[propertyIndex] : 0;
            // This is split into at most 5 tab fields: 1 is the base form, 2 the reading, 3 the
            // word, and 4 the space-separated chain read below.
            String morphProperty[] = UtilString.divide(line[5], "\t", false, 5);
            String word = morphProperty[3];
            String base = morphProperty[1];
            String read = morphProperty[2];
            String markovChain[] = UtilString.divideAll(morphProperty[4], " ");

            String[] partOfSpeechString = UtilString.divideAll(markovChain[0], "-");

            PartOfSpeech partOfSpeech = new PartOfSpeech(partOfSpeechString);
            Inflection inflection;
            // In this format "0" marks an empty value, not "*" as in analyzeMorph. Chain fields: 0
            // is the part of speech joined by "-", 2 and 3 the inflection type and form, 4 the
            // meaning, 5 the cost, 6 the comma-separated right node numbers, and 7 the
            // comma-separated costs toward them.
            if ( markovChain[2].equals("0") )
            {
                inflection = null;
            }
            else if ( markovChain[3].equals("0") )
            {
                String prop_i[] = {markovChain[2]};
                inflection = new Inflection(prop_i);
            }
            else
            {
                String prop_i[] = {markovChain[2], markovChain[3]};
                inflection = new Inflection(prop_i);
            }
            Meaning meaning;
            if ( !markovChain[4].equals("0") )
            {
                String prop_m[] = {markovChain[4]};
                meaning = new Meaning(prop_m);
            }
            else
            {
                meaning = null;
            }
            double cost0 = UtilString.toDouble(markovChain[5]);
            if ( first )
            {
                lattice.setBeginNode(leftNode, partOfSpeech);
                first = false;
            }
            else if ( positionStart == text.length() )
            {
                // A node that starts at the end of the text is taken as the end node. It keeps its
                // right links, but its cost, positions and word are not passed on.
                int rightNodeID[] =
                    UtilString.toIntArray(UtilString.divideAll(markovChain[6], ","));
                double rightMarkov[] =
                    UtilString.toDoubleArray(UtilString.divide(markovChain[7], ",", false));
                lattice.setLastNode
                    (rightNodeID, rightMarkov, leftNode, partOfSpeech);
            }
            else
            {
                // Every other node is added with its positions, cost and links.
                lattice.addNode
                    (leftNode,
                     positionStart, positionEnd, cost0,
                     leftNodeID,
                     UtilString.toIntArray(UtilString.divideAll(markovChain[6], ",")),
                     UtilString.toDoubleArray(UtilString.divide(markovChain[7], ",", false)),
                     word, base, read, partOfSpeech, inflection, meaning);
            }

        }
        return lattice;
    }

/**************************************************************/
    
    /**
     ***  Morphological analysis of each line of the input text.
     ***  @param  inputLines  Input text lines.
     ***  @param  cost  The cost of <b><tt>null</tt></b>.
     ***  @return  Analysis result.
     */
    public synchronized Sentence[] analyzeSentences
    (String inputLines[], double cost)
        throws Exception
    {

    	// ---- Execute ----

    	Sentence[] sentences = new Sentence[inputLines.length];
        // All lines go through one run of the command and one output file, not through a kept-open
        // process.
        String[] outputLines = execute
                               (inputLines, cost, optionMorph);
        // execute has printed why the command failed.
        if (outputLines == null) return null;

        // ---- Line check ----

        for (int i = 0, j = 0; i < inputLines.length; i++) {
            // j is declared with i and never reset, so each input line continues in the shared
            // output where the previous one stopped. Output lines are matched to input lines only
            // by counting EOS markers.
            Morph morphs[] = new Morph[0];

            // ---- Get the character/byte conversion table ----

            int charOfByte[] = UtilString.byteToChar(inputLines[i]);

            // ---- Generate the ID numbering system ----

            ID id = new ID();

            // ---- Morphological analysis ----

            for (; j < outputLines.length; j++)
            {

                String line = outputLines[j];
                if (line == null) {
                    // The j++ is needed because break skips the for-loop increment. Without it the
                    // next input line would start on this same EOS line and get no morphemes.
                    j++;
                    break;
                }
                if (line.equals("EOS")) {
                    j++;
                    break;
                }
            
                // ---- Construct each morph ----

                String[] morphProperty =
                       UtilString.divide(line, "\t");
                int morphID = id.getID(UtilString.toInt(morphProperty[0]));
                int positionStart = charOfByte[UtilString.toInt(morphProperty[1])];
                int positionEnd = charOfByte[UtilString.toInt(morphProperty[2])];
                String word = morphProperty[4];
                String base = morphProperty[6];
                String read = morphProperty[5];
                String attribute = morphProperty[7];
                PartOfSpeech partOfSpeech =
                             new PartOfSpeech(UtilString.divide(morphProperty[8], "-", false));
                Inflection inflection;
                if ( !morphProperty[9].equals("*") )
                {
                    if ( morphProperty[10].equals("*") )
                        inflection = new Inflection(morphProperty[9]);
                    else
                        inflection = new Inflection
                                         (morphProperty[9], morphProperty[10]);
                }
                else
                {
                    inflection = null;
                }
                Meaning meaning;
                if ( !morphProperty[11].equals("*") )
                    meaning = new Meaning(morphProperty[11]);
                else
                    meaning = null;
                Morph morph = new Morph
                (morphID, positionStart, positionEnd, word, base, read, attribute,
                 partOfSpeech, inflection, meaning);

                // ---- Register this morph ----

			    morphs = (Morph[])UtilArray.addAE(morphs, morph);
            }

            // ---- Generate Sentence ----
            
            Sentence sentence = new Sentence(morphs);
            // When the output runs out before the input does, each remaining line still gets a
            // Sentence, with an empty morph array.
            sentences[i] = sentence;
        }
        
        // ---- Return ----
        
        return sentences;
    }
    
/**************************************************************/
    
    /**
     ***  Reads the List of Parts of speech.
     ***  @param  fileName        Filename.
     ***  @return  List of Parts of speech.
     */
    public static PartOfSpeechSet partOfSpeechFile(String fileName)
    {

        // ---- Null Check ----

        String lines = UtilFile.read(fileName);
        // An unreadable file yields null, which setDictionaryDirectory stores as the set.
        if (lines == null) {
            return null;
        }

        // ---- Remove comments ----

        lines = UtilString.removeComment(lines, ";");

        // ---- Create a PartOfSpeechSet ----

        PartOfSpeechSet top = new PartOfSpeechSet();
        // This is the root set; each top-level entry becomes a subset of it.
        top.setElement("PartOfSpeech");

        // ---- Call the sub-routine ----

        while ( !lines.equals("") ) {
			// Each call consumes one top-level element, and the loop runs until no "(" remains.
			lines = partOfSpeechFileSub(lines, top, false);
        }

        // ---- Return ----

        return top;
    }

    /**
     ***  This method is used from
     ***  <tt>partOfSpeechFile(String)</tt>.
     ***  Extract Part of speech
     ***  @param  lines           Input string
     ***  @param  parent          List of Part of speech
     ***  @param  inflectional
     ***          Flag of the inflectional information.
     ***  @return
     *** Unanalyzed string. The unanalyzed string is becoming a target of
     *** analysis of the next time.
     *** When no further subset is found, an empty string is returned;
     *** when the input is malformed, <tt>null</tt> is returned.
     */
    private static String partOfSpeechFileSub
    (String lines, PartOfSpeechSet parent, boolean inflectional)
    {

        // ---- Locate the next token ----

        int nextToken = lines.indexOf(BRACKET_START);
        // No further "(" means nothing is left; returning "" ends the loop in partOfSpeechFile.
        if (nextToken < 0) {
            return "";
        }
        // Everything up to and including the next "(" is skipped.
        lines = lines.substring(nextToken + 1);

        // ---- Look for the near subset top ----

        int minToken = -1;
        // The element name runs to the nearest of newline, CR, ")" or "%". Each test takes
        // nextToken when no candidate is held yet, otherwise only a smaller non-negative one, so a
        // missing token at -1 never replaces a found one.
        nextToken = lines.indexOf("\n");
        if ( (minToken < 0) || ((nextToken < minToken) && (nextToken >= 0)) ) {
            minToken = nextToken;
        }
        nextToken = lines.indexOf("\r");
        if ( (minToken < 0) || ((nextToken < minToken) && (nextToken >= 0)) ) {
            minToken = nextToken;
        }
        nextToken = lines.indexOf(BRACKET_END);
        if ( (minToken < 0) || ((nextToken < minToken) && (nextToken >= 0)) )
        {
            minToken = nextToken;
        }
        nextToken = lines.indexOf("%");
        if ( (minToken < 0) || ((nextToken < minToken) && (nextToken >= 0)) ) {
            minToken = nextToken;
            // Ending on "%" marks this element as inflectional, and through the recursive calls
            // all its subsets too.
            inflectional = true;
        }
        if (minToken < 0) {
            return null;
        }

        // ---- Extract the subset ----

        PartOfSpeechSet element = new PartOfSpeechSet();
        element.setElement(lines.substring(0, minToken));
        element.setInflectional(inflectional);
        lines = lines.substring(minToken);

        // ---- Locate the end of the subset ----

        int nextStart = lines.indexOf(BRACKET_START);
        int nextEnd = lines.indexOf(BRACKET_END);
        if (nextEnd < 0) {
            return null;
        }

        // ---- If there is no other subset, return a new PartOfSpeechSet ----

        if ( (nextStart < 0) || (nextStart > nextEnd) )
        {
            // When the next ")" comes before any "(", the element is a leaf, and the text after
            // that ")" is returned.
            parent.addSubset(element);
            return lines.substring(nextEnd + 1);
        }

        // ---- Add the other subset to the new PartOfSpeechSet

        while ( (!lines.startsWith(BRACKET_END)) && (!lines.equals("")) ) {
            // Otherwise subsets are read recursively until this element's own ")" is reached. For
            // example, "(A\n (B)\n (C))" gives element A with subsets B and C.
            lines = partOfSpeechFileSub(lines, element, inflectional);
        }
        // The returned text then drops the ")" that closes this element.
        parent.addSubset(element);

        // ---- Return ----

        return lines.substring(1);
        
    }

/**************************************************************/
    
    /**
     ***  Reads the List of inflectional forms.
     ***  @param  fileName        File name.
     ***  @return  List of inflectional forms.
     */
    public static InflectionSet inflectionFile(String fileName)
    {

        // ---- Null Check ----

        String lines = UtilFile.read(fileName);
        if (lines == null) {
            return null;
        }

        // ---- Remove comments ----

        lines = UtilString.removeComment(lines, ";");

        // ---- Invert forms into a list ----

        InflectionSet inflectionSet = new InflectionSet();
        inflectionSet.setElement("Inflection");
        InflectionSet inflections = null;
        int start = 0;
        boolean inName = false;     // reading the name of an inflection type
        boolean inForms = false;    // inside the list of inflectional forms
        String top = null;          // name of the current form
        String element = null;      // word pattern of the current form
        boolean flagSpace1 = false; // previous character was a delimiter
        int depth0 = 0;             // current bracket depth
        int depth1 = 0;             // bracket depth at the previous character
        int mode = 0;               // 0: form name, 1: word pattern, 2: read pattern, 3: done
        // The file is scanned one character at a time while tracking bracket depth. A change from
        // 0 to 1 opens an inflection type, from 2 to 3 opens one of its forms, and from 1 back to
        // 0 closes the type. depth1 and flagSpace1 hold the previous character's values, so only
        // these transitions fire.
        for ( int nextStart0 = 0; nextStart0 < lines.length(); nextStart0++ )
        {
            String nextChar = lines.substring(nextStart0, nextStart0 + 1);
            boolean flagSpace0 = (DELIMITERS.indexOf(nextChar) != -1);
            if ( nextChar.equals(BRACKET_START) )
            {
                // Brackets count as delimiters, so a name or pattern ends at them as well as at
                // whitespace.
                flagSpace0 = true;
                depth0++;
            }
            else if ( nextChar.equals(BRACKET_END) )
            {
                flagSpace0 = true;
                depth0--;
            }
            // The type name starts after this bracket and ends at the next delimiter.
            if ( (depth0 == 1) && (depth1 == 0) )
            {
                start = nextStart0 + 1;
                inflections = new InflectionSet();
                inName = true;
            }
            else if ( inName && flagSpace0 )
            {
                inflections.setElement(lines.substring(start, nextStart0));
                inName = false;
            }
            else if ( (depth0 == 3) && (depth1 == 2) )
            {
                // Inside a form, mode steps through the name (0), word pattern (1) and read
                // pattern (2). Mode 3 ignores the rest until the next form opens.
                start = nextStart0 + 1;
                inForms = true;
                mode = 0;
            }
            else if ( inForms && (mode == 0) && !flagSpace1 && flagSpace0 )
            {
                top = lines.substring(start, nextStart0);
                mode = 1;
            }
            else if ( inForms && (mode == 1) )
            {
                // A pattern starts at the first non-delimiter after a delimiter and ends at the
                // next delimiter.
                if (flagSpace1 && !flagSpace0) {
                    start = nextStart0;
                } else if (!flagSpace1 && flagSpace0) {
                    element = lines.substring(start, nextStart0);
                    mode = 2;
                }
            }
            else if ( inForms && (mode == 2) )
            {
                if (flagSpace1 && !flagSpace0)
                {
                    start = nextStart0;
                }
                else if (flagSpace0 && (!flagSpace1 || depth0 < 3))
                {
                    // A read pattern ends at the delimiter after it. A form that closes without
                    // one gets an empty read pattern.
                    if (flagSpace1) start = nextStart0;
                    // The HEAD_WORD entry is skipped, the BASE_FORM entry sets the patterns of the
                    // type itself, and every other form becomes a subset of the type. For example,
                    // "(T ((F w r)))" adds type T with one subset F whose word pattern is "w" and
                    // read pattern "r".
                    if ( top.equals(HEAD_WORD) )
                    {
                        mode = 3;
                    } else
                    if ( top.equals(BASE_FORM) )
                    {
                        inflections.setWordPattern(element);
                        inflections.setReadPattern(lines.substring(start, nextStart0));
                        mode = 3;
                    } else
                    {
                        InflectionSet inflections1 = new InflectionSet();
                        inflections1.setElement(top);
                        inflections1.setWordPattern(element);
                        inflections1.setReadPattern(lines.substring(start, nextStart0));
                        inflections.addSubset(inflections1);
                        mode = 3;
                    }
                }
            }
            else if ( (depth1 == 1) && (depth0 == 0) )
            {
                // Adding the type only on the return to depth 0 keeps it out of the result until
                // its closing bracket is read.
                inflectionSet.addSubset(inflections);
            }
            flagSpace1 = flagSpace0;
            depth1 = depth0;
        }

        // ---- Return ----

        return inflectionSet;
    }

/**************************************************************/
    
    /**
     ***  Auto-learning.
     ***  @param  sentences       Sentences.
     ***  @param  cost            The cost of <b><tt>null</tt></b>.
     */
    public void train(Sentence[] sentences, double cost)
        throws Exception
    {

        // ---- error check ----
        if (sentences == null) return;

        // ---- Write to file ----

        write(sentences);

        // ---- Execute ----

        String command[] =
        { trainCommandName, trainDirectory, trainFileName, "" + (int)cost };
        // The arguments are the training directory, the file and the cost truncated to int, in
        // that order. write has just overwritten that file.
        Process process = runtime.exec(command);
        int errorCode = process.waitFor();
        process.destroy();
        // A non-zero exit throws before resetProcesses runs. On success all processes are dropped,
        // so later analyses do not reuse ones started before training.
        if (errorCode != 0) {
            throw
                new Exception
                ("Error on learing(): learing command terminates with error "
                 + "code " + errorCode);
        }

        // ---- Set process ----

        resetProcesses();
    }

    /**
     ***  Write the <b><tt>Sentence</tt></b> array to file.
     ***  @param  sentences  <b><tt>Sentence</tt></b> array.
     */
    private void write(Sentence sentences[]) throws Exception
    {

        // ---- Generate PrintWriter ----

        PrintWriter out =
            new PrintWriter
            (new FileWriter
             (new File(trainDirectory, trainFileName).getPath()));

        // ---- Write the content ----

        for (int i = 0; i < sentences.length; i++)
        {

            Morph[] morphs = sentences[i].getMorphs();
            for (int j = 0; j < morphs.length; j++) {
                Morph morph = morphs[j];
                // Each morpheme gets one line: word, reading, base form and part of speech joined
                // by "-", separated by tabs, with the inflection following only when present. Each
                // sentence ends with "EOS".
                out.print(morph.getWord() + "\t" + morph.getReading() + "\t" +
                          morph.getBaseForm() + "\t" +
                          morph.getPartOfSpeech().getString("-"));
                if ( morph.getInflection() == null ) {
                    out.println();
                } else {
                    out.println("\t" + morph.getInflection().getString("\t"));
                }
            }
            out.println("EOS");

        }

        // ---- Close the file ----

        out.flush();
        out.close();

    }

/**************************************************************/
    
    /**
     ***  Print usage.
     */
    public static void usage()
    {
        System.err.println
        ("usage: java edu.macd.Morphology.ChasenOldHandler\n" +
         "-command   command_name\n" +
         "-dic       dictionary_directory\n" +
         "-dic_name  dictionary_name\n" +
         "-t_command training_command_name\n" +
         "-t_dir     training_directory\n" +
         "-t_file    train_file\n" +
         "-i         input_file\n" +
         "-o         output_file\n" +
         "-h         (print this usage)");
    }

    /**
     ***  Unit-test method.
     */
    public static void main(String[] args) throws Exception {

        // ---- Construct the command class ----

        ChasenOldHandler interface_ =
                           new ChasenOldHandler();

        // Each option takes the next argument as its value; unknown arguments are ignored.
        for (int i = 0; i < args.length; i++)
        {
            if ( args[i].equals("-command") )
                interface_.setCommandName(args[++i]);
            else if ( args[i].equals("-dic") )
                interface_.setDictionaryDirectory(args[++i]);
            else if ( args[i].equals("-dic_name") )
                interface_.setDictionaryName(args[++i]);
            else if ( args[i].equals("-i") )
                interface_.setInputFileName(args[++i]);
            else if ( args[i].equals("-o") )
                interface_.setOutputFileName(args[++i]);
            else if ( args[i].equals("-t_command") )
                interface_.setTrainCommandName(args[++i]);
            else if ( args[i].equals("-t_dir") )
                interface_.setTrainDirectory(args[++i]);
            else if ( args[i].equals("-t_file") )
                interface_.setTrainFileName(args[++i]);
            else if ( args[i].equals("-h") )
            {
                usage();
                System.exit(0);
            }
        }

        // This prints the resulting settings as a tag; no analysis is run.
        System.out.println(Tag.objectTag(interface_).toString());
        
    }

}
