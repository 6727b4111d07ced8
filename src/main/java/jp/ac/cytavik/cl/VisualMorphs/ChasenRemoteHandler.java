package jp.ac.cytavik.cl.VisualMorphs;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;

import jp.ac.cytavik.cl.util.ProcessSocketClient;
import jp.ac.cytavik.cl.util.Tag;
import jp.ac.cytavik.cl.util.Taggable;
import jp.ac.cytavik.cl.util.UtilArray;
import jp.ac.cytavik.cl.util.UtilString;

/**
 * This class handles Chasen.
 */
public class ChasenRemoteHandler implements MorphAnalyzerHandler {
  /**
   * The cost width that represents null.
   */
  public static final double NULL_COST_WIDTH = -1;

  /**
   * The default command name.
   */
  private static final String defaultCommandName = "chasen";
  /**
   * The default dictionary directory name.
   */
  private static final String defaultDicDir = null;
  /**
   * The default dictionary name.
   */
  private static final String defaultDicName = null;
  /**
   * The default part-of-speech set.
   */
  private static final PartOfSpeechSet defaultPartOfSpeechSet = null;
  /**
   * The default inflection set.
   */
  private static final InflectionSet defaultInflectionSet = null;
  /**
   * The default meaning set.
   */
  private static final MeaningSet defaultMeaningSet = null;

  /**
   * The cost width option.
   */
  private static final String optionCostWidth = "-w";
  /**
   * The word information format option.
   */
  private static final String optionWord = "-F%m\\n";
  /**
   * The position information format option.
   */
  private static final String optionPosition = "-F%pe\\n";
  /**
   * The morph information format option.
   */
  private static final String optionMorph = "-F%pi\\t%ps\\t%pe\\t%c\\t%m\\t%y\\t%M\\t%a\\t%P-\\t%T*\\t%F*\\t%I*\\n";
  /**
   * The lattice output mode option.
   */
  private static final String optionLattice = "-v";

  /**
   * The delimiters of fields.
   */
  private static final String DELIMITERS = " \t\n\r";
  /**
   * The open brackets.
   */
  private static final String BRACKET_START = "(";
  /**
   * The close brackets.
   */
  private static final String BRACKET_END = ")";
  /**
   * The first part word in a compound morpheme label string.
   */
  private static final String HEAD_WORD = "\u8a9e\u5e79";
  /**
   * The base form of the inflection type.
   */
  private static final String BASE_FORM = "\u57fa\u672c\u5f62";

  /**
   * The server name on which this instance works.
   */
  private String server;
  /**
   * The analyzer's command name.
   */
  private String commandName;
  /**
   * The default dictionary directory.
   */
  private String dicDir;
  /**
   * The default dictionary name.
   */
  private String dicName;
  /**
   * The part-of-speech set.
   */
  private PartOfSpeechSet partOfSpeechSet;
  /**
   * The inflection set.
   */
  private InflectionSet inflectionSet;
  /**
   * The meaning set.
   */
  private MeaningSet meaningSet;
  /**
   * The client to the process socket server for this instance.
   */
  private ProcessSocketClient socketClient;
  /**
   * The cost width for building connections for Chasen.
   */
  private double preLatticeCost;

  /**
   * The socket to morph analyzing process with lattices.
   */
  private Socket socketLattice;
  /**
   * The data input stream from the morph analyzing process.
   */
  private BufferedReader latticeReader;
  /**
   * The data output stream to the morph analyzing process.
   */
  private BufferedWriter latticeWriter;

  /**
   * Creates a new morph analyzer handler with the default server.
   */
  public ChasenRemoteHandler() throws Exception {
    // socketClient stays null in this constructor. Call setServer or construct before
    // analyzeLattice needs a process socket.
    this.server = null;
    this.commandName = defaultCommandName;
    this.dicDir = defaultDicDir;
    this.dicName = defaultDicName;
    // No socket is open yet. The first analyzeLattice call opens one because socketLattice is
    // null.
    this.preLatticeCost = NULL_COST_WIDTH;
  }

  /**
   * Creates a new morph analyzer handler with the specified parameters.
   * @param server the server name.
   */
  public ChasenRemoteHandler(String server) throws Exception {
    this.server = server;
    this.commandName = defaultCommandName;
    this.dicDir = defaultDicDir;
    this.dicName = defaultDicName;
    this.preLatticeCost = NULL_COST_WIDTH;

    socketClient = new ProcessSocketClient(this.server);
  }

  /**
   * Creates a new morph analyzer handler with the specified parameters.
   * @param server the server name.
   * @param commandName the analyzer's command name.
   * @param dicDir the default dictionary directory.
   * @param dicName the default dictionary name.
   */
  public ChasenRemoteHandler(String server, String commandName, String dicDir, String dicName) throws Exception {
    this.server = server;
    this.commandName = commandName;
    // The setter is used here, but nothing is open at construction time, so its resetProcesses
    // call only stores the directory.
    setDictionaryDirectory(dicDir);
    this.dicName = dicName;
    this.preLatticeCost = NULL_COST_WIDTH;

    socketClient = new ProcessSocketClient(this.server);
  }

  /**
   * Resets network.
   */
  private synchronized void resetProcesses() {
    // Only the lattice socket is dropped. The next analyzeLattice call sees null and starts a new
    // process with the current command, dictionary and cost. This is why the setters call this
    // method.
    if(socketLattice != null) {
      try {
        socketLattice.close();
      } catch (Exception e) {
        e.printStackTrace(System.err);
      }
      // The socket is cleared even when close fails, so the next analysis always reconnects.
      socketLattice = null;
    }
  }

  /**
   * {@inheritDoc}
   */
  public Taggable construct(Tag tag) {
    if(tag == null) {
      return null;
    }

    server = tag.getTagValue("server");
    commandName = tag.getTagValue("command", defaultCommandName);
    setDictionaryDirectory(tag.getTagValue("dic_dir", defaultDicDir));
    dicName = tag.getTagValue("dic_name", defaultDicName);

    try {
      socketClient = new ProcessSocketClient(server);
    } catch (Exception ee) {
      // A server that is no host:port is printed, and the tag revives no handler.
      ee.printStackTrace(System.err);
      return null;
    }

    return this;
  }

  /**
   * {@inheritDoc}
   */
  public String getTagName() {
    return "ChasenRemoteHandler";
  }

  /**
   * {@inheritDoc}
   */
  public Tag getTag() {
    return getTag(getTagName());
  }

  /**
   * {@inheritDoc}
   */
  public Tag getTag(String name) {
    Tag tag = new Tag(name);
    tag.addTag("server", server);
    tag.addTag("command", commandName);
    tag.addTag("dic_dir", dicDir);
    tag.addTag("dic_name", dicName);
    return tag;
  }

  /**
   * Returns whether the parameter is equal to the instance of this class.
   *
   * @param obj the comparative.
   * @return whether the parameter is equal to the instance of this class.
   */
  public boolean equals(Object obj) {
    if(obj == null) {
      return false;
    }
    if(!(obj instanceof ChasenRemoteHandler)) {
      return false;
    }

    final ChasenRemoteHandler handler = (ChasenRemoteHandler)obj;

    // the target server is invisible for comparison
    if(!handler.commandName.equals(commandName)) {
      // Only commandName and dicDir take part in the comparison. dicName and the part-of-speech,
      // inflection and meaning sets are ignored too.
      return false;
    }
    if(!UtilString.nullEquals(handler.dicDir, dicDir)) {
      return false;
    }

    return true;
  }

  /**
   * Returns a tag string of this instance.
   *
   * @return a tag string of this instance.
   */
  public String toString() {
    return getTag().toString();
  }

  /**
   * Returns the server name on which this instance works.
   *
   * @return the server name on which this instance works.
   */
  public String getServer() {
    return server;
  }

  /**
   * Sets the server name on which this instance works.
   *
   * @param server the server name on which this instance works.
   */
  public synchronized void setServer(String server) throws Exception {
    this.server = server;
    // The client is replaced before the reset, so the reopened socket goes to the new server.
    socketClient = new ProcessSocketClient(this.server);

    resetProcesses();
  }

  /**
   * Returns the analyzing command name.
   *
   * @return the analyzing command name.
   */
  public String getCommandName() {
    return commandName;
  }

  /**
   * Sets the analyzing command name.
   *
   * @param commandName the analyzing command name.
   */
  public synchronized void setCommandName(String commandName) {
    this.commandName = commandName;

    resetProcesses();
  }

  /**
   * {@inheritDoc}
   */
  public String getDictionaryDirectory() {
    return dicDir;
  }

  /**
   * {@inheritDoc}
   */
  public synchronized void setDictionaryDirectory(String dicDir) {
    this.dicDir = dicDir;

    resetProcesses();
  }

  /**
   * {@inheritDoc}
   */
  public String getDictionaryName() {
    return dicName;
  }

  /**
   * {@inheritDoc}
   */
  public synchronized void setDictionaryName(String dicName) {
    this.dicName = dicName;

    resetProcesses();
  }

  /**
   * {@inheritDoc}
   */
  public PartOfSpeechSet getPartOfSpeechSet() {
    return partOfSpeechSet;
  }

  /**
   * {@inheritDoc}
   */
  public synchronized void setPartOfSpeechSet(PartOfSpeechSet partOfSpeechSet) {
    this.partOfSpeechSet = partOfSpeechSet;

    resetProcesses();
  }

  /**
   * {@inheritDoc}
   */
  public InflectionSet getInflectionSet() {
    return inflectionSet;
  }

  /**
   * {@inheritDoc}
   */
  public synchronized void setInflectionSet(InflectionSet inflectionSet) {
    this.inflectionSet = inflectionSet;

    resetProcesses();
  }

  /**
   * {@inheritDoc}
   */
  public MeaningSet getMeaningSet() {
    return meaningSet;
  }

  /**
   * {@inheritDoc}
   */
  public synchronized void setMeaningSet(MeaningSet meaningSet) {
    this.meaningSet = meaningSet;

    resetProcesses();
  }

  /**
   * Returns the analyzing command.
   *
   * @param costWidth the cost width.
   * @param mode the information format option.
   * @return the analyzing command.
   */
  private String[] command(double costWidth, String mode) {
    String[] command = new String[1];
    command[0] = commandName;

    // A null or empty dicDir adds no -r option. Otherwise the command is pointed at the chasenrc
    // file inside dicDir.
    if(dicDir != null && !dicDir.equals("")) {
      String baseName = "chasenrc";
      char[] cname = (new File(dicDir, baseName)).getPath().toCharArray();
      // Backslashes become slashes, so a path built as C:\dic\chasenrc is passed as
      // C:/dic/chasenrc.
      for(int i = 0; i < cname.length; i++) {
        if(cname[i] == '\\') {
          cname[i] = '/';
        }
      }
      command = (String[])UtilArray.addAA(command, new String[]{
          "-r",
          new String(cname)
      });
    }

    // The test reads the local os.name. On Windows the width is passed as two arguments, "-w" and
    // "2". Elsewhere it is one argument, "-w  2". The cast truncates: a costWidth of 2.7 becomes
    // 2.
    if(System.getProperties().getProperty("os.name").indexOf("Windows") >= 0) {
      command = (String[])UtilArray.addAA(command, new String[]{optionCostWidth, "" + (int)costWidth});
    } else {
      command = (String[])UtilArray.addAA(command, new String[]{optionCostWidth + "  " + (int)costWidth});
    }
    // The mode option always comes last, after -r and -w.
    command = (String[])UtilArray.addAE(command, mode);

    return command;
  }

  /**
   * {@inheritDoc}
   */
  public synchronized String[] analyzeWord(String sentence, double costWidth) throws Exception {
    return null;
  }

  /**
   * {@inheritDoc}
   */
  public synchronized int[] analyzePosition(String sentence, double costWidth) throws Exception {
    return null;
  }

  /**
   * {@inheritDoc}
   */
  public synchronized Morph[] analyzeMorph(String sentence, double costWidth) throws Exception {
    return null;
  }

  /**
   * {@inheritDoc}
   */
  public synchronized Lattice analyzeLattice(String sentence, double costWidth) throws Exception {
    Lattice lattice = new Lattice(sentence);

    // An empty sentence yields the bare Lattice without contacting the process.
    if(UtilString.nullEquals(sentence, "")) {
      return lattice;
    }
    // This array is indexed by the two positions on each reply line. An index outside it gives
    // position 0.
    int[] c2b = UtilString.byteToChar(sentence);

    // creates a new socket if the lattice command has been changed
    if(preLatticeCost != costWidth || socketLattice == null) {
      // The socket is reused only while costWidth equals the value of the previous call. A
      // different width restarts the process with the new -w.
      if(socketLattice != null) {
        socketLattice.close();
      }

      String[] cmd = command(costWidth, optionLattice);
      for(int i = 0; i < cmd.length; i++) {
        System.err.println(cmd[i]);
      }

      // The command is built again here. cmd above is only echoed to standard error.
      socketLattice = socketClient.getProcessSocket(command(costWidth, optionLattice));

      // Both streams use the local file.encoding, so the remote process must read and write in
      // that same encoding.
      latticeReader = new BufferedReader(new InputStreamReader(socketLattice.getInputStream(), System.getProperty("file.encoding")));
      latticeWriter = new BufferedWriter(new OutputStreamWriter(socketLattice.getOutputStream(), System.getProperty("file.encoding")));

      preLatticeCost = costWidth;
    }

    // gets the result
    boolean begin = true;
    // One sentence is sent per line. The reply is read until a line "EOS" or the end of the
    // stream.
    latticeWriter.write(sentence);
    latticeWriter.newLine();
    latticeWriter.flush();

    while(true) {
      String line = latticeReader.readLine();

      // The end of the stream returns the lattice built so far instead of throwing.
      if(line == null) {
        return lattice;
      }
      if(line.equals("EOS")) {
        return lattice;
      }

      // The first character of the line is dropped and a space is prefixed. Of the space-separated
      // fields, 1 is the node ID, 2 and 3 are the begin and end positions, and 5 is the
      // tab-separated remainder.
      String[] fields = UtilString.divide(" " + line.substring(1), " ", true, 6);

      int nodeID = UtilString.toInt(fields[1]);
      int[] nodeIDs = new int[]{nodeID};
      int b = UtilString.toInt(fields[2]);
      int pb;
      if(b < 0 || b >= c2b.length) {
        pb = 0;
      } else {
        pb = c2b[b];
      }
      b = UtilString.toInt(fields[3]);
      int pe;
      if(b < 0 || b >= c2b.length) {
        pe = 0;
      } else {
        pe = c2b[b];
      }

      // In the remainder, fields[3] is the word, fields[1] is y, fields[2] is pron, and fields[4]
      // is the space-separated morph data.
      fields = UtilString.divide(fields[5], "\t", false, 5);
      String word = fields[3];
      String y = fields[1];
      String pron = fields[2];

      // morph[0] holds the hyphen-separated part-of-speech path. morph[2] and morph[3] are the
      // inflection labels, morph[4] the meaning and morph[5] the branch cost. morph[6] and
      // morph[7] list the previous node IDs and their branch costs, separated by commas.
      String[] morph = UtilString.divideAll(fields[4], " ");
      PartOfSpeech ps = new PartOfSpeech(UtilString.divideAll(morph[0], "-"));
      Inflection inflection;
      // "0" means no label. A first inflection label with a second label of "0" keeps only the
      // first.
      if(morph[2].equals("0")) {
        inflection = null;
      } else if(morph[3].equals("0")) {
        inflection = new Inflection(new String[]{morph[2]});
      } else {
        inflection = new Inflection(new String[]{morph[2], morph[3]});
      }

      Meaning meaning;
      if(morph[4].equals("0")) {
        meaning = null;
      } else {
        meaning = new Meaning(new String[]{morph[4]});
      }

      double branchCost = UtilString.toDouble(morph[5]);

      if(begin) {
        // The first line becomes the begin node. Its predecessor fields are never read.
        lattice.setBeginNode(nodeID, ps);
      } else {
        int[] previousNodeIDs = UtilString.toIntArray(UtilString.divideAll(morph[6], ","));
        double[] previousBranchCosts = UtilString.toDoubleArray(UtilString.divide(morph[7], ",", false));

        // A node starting at sentence.length() is the end node and receives only its predecessors
        // and part of speech.
        if(pb == sentence.length()) {
          lattice.setLastNode(previousNodeIDs, previousBranchCosts, nodeID, ps);
        } else {
          lattice.addNode(nodeID, pb, pe, branchCost, nodeIDs, previousNodeIDs, previousBranchCosts, word, y, pron, ps, inflection, meaning);
        }
      }

      begin = false;
    }
  }

  /**
   * {@inheritDoc}
   */
  public synchronized Sentence[] analyzeSentences(String[] sentences, double costWidth) throws Exception {
    return null;
  }

  /**
   * Returns a default part-of-speech hierarchy tree from a file.
   *
   * @param fileName the source file.
   * @return a default part-of-speech hierarchy tree from a file.
   */
  public static PartOfSpeechSet partOfSpeechFile(String fileName) {
    return null;
  }

  /**
   * Returns a default inflection label list from a file.
   *
   * @param fileName the source file.
   * @return a default inflection label list from a file.
   */
  public static InflectionSet inflectionFile(String fileName) {
    return null;
  }

  /**
   * Trains with walking the list of sentences.
   * This implementation does nothing.
   *
   * @param sentences the list of sentences, the array of labels and the array of morpheme feature labels.
   * @param costWidth the analysis cost range.
   */
  public void train(Sentence[] sentences, double costWidth) throws Exception {
  }

  /**
   * Displays usage of this command.
   */
  public static void usage() {
    System.err.println("usage: java jp.ac.aist-nara.cl.ChasenRemoteHandler server_name\n"
                       + "-command   command_name\n"
                       + "-dic       dictionary_directory\n"
                       + "-dic_name  dictionary_name\n"
                       + "-h         (print this usage)");
  }

  /**
   * Prints the tag of a handler configured by the command line.
   *
   * @param args the parameters for the processing.
   */
  public static void main(String[] args) throws Exception {
    int i;
    ChasenRemoteHandler cmdHandler;

    // args[0] must be the server name. The options after it take the next argument as their value,
    // and any unknown argument is skipped.
    cmdHandler = new ChasenRemoteHandler(args[0]);

    i = 1;
    while(i < args.length) {
      if(args[i].equals("-command")) {
        cmdHandler.setCommandName(args[++i]);
      } else if(args[i].equals("-dic")) {
        cmdHandler.setDictionaryDirectory(args[++i]);
      } else if(args[i].equals("-dic_name")) {
        cmdHandler.setDictionaryName(args[++i]);
      } else if(args[i].equals("-h")) {
        usage();
        // -h exits before the tag is printed.
        System.exit(0);
      }
      i++;
    }

    System.out.println(Tag.objectTag(cmdHandler).toString());
  }
}
