package jp.ac.cytavik.cl.VisualMorphs;

import java.io.File;
import java.util.Vector;

import jp.ac.cytavik.cl.util.Query;
import jp.ac.cytavik.cl.util.QueryResult;
import jp.ac.cytavik.cl.util.Tag;
import jp.ac.cytavik.cl.util.TagReader;
import jp.ac.cytavik.cl.util.Taggable;
import jp.ac.cytavik.cl.util.UtilFile;
import jp.ac.cytavik.cl.util.UtilString;
import jp.ac.cytavik.cl.util.VectorComparable;

/**
 * Treats each file in one directory as one sentence, numbered by its position in the sorted file
 * listing.
 */
public class DirectoryCorpus implements CorpusHandler, Runnable {
    
    private File   directory = null;
    private Vector files     = null;
    // sentences changed or moved since reading, by number; null where the file holds the sentence
    private Vector data      = new Vector();
    
    // true if any changes are not written on disk
    private boolean updated = false;
    
    public DirectoryCorpus() {
	super();
    }
    
    public DirectoryCorpus(String directoryName) {
	this();
	setFile(directoryName);
    }
    
    // Taggable interface
    public Taggable construct(Tag tag) {
	setFile(tag.value());
	return this;
    }
    public String getTagName() {
	return "DirectoryCorpus";
    }
    public Tag getTag() {
	return getTag(getTagName());
    }
    public Tag getTag(String key) {
	return new Tag(key, directory.getPath());
    }
    /**
     * Compares only the path strings, so two spellings of the same directory are not equal.
     */
    public boolean equals(Object o) {
	if (o == null || !(o instanceof DirectoryCorpus)) return false;
	if (directory == null || ((DirectoryCorpus)o).directory == null) return directory == ((DirectoryCorpus)o).directory;
	if (!directory.getPath().equals(((DirectoryCorpus)o).directory.getPath())) return false;
	return true;
    }
    public String toString() {
	return getTag().toString();
    }
    
    public void setFile(String directoryName) {
	setFile(directoryName, true);
    }
    /**
     * Only an existing directory has its file names listed and sorted here. On failure, directory
     * becomes null.
     */
    public void setFile(String directoryName, boolean report) {
	directory = new File(directoryName);
	files = new Vector();
	data = new Vector();
	if (!directory.exists()) {
	    if (!directory.mkdirs()) {
		directory = null;
		if (report) {
		    System.err.println("ERROR on DirectoryCorpus.setDirectory(" + directoryName + ")");
		    System.err.println("Could not create " + directoryName);
		}
	    }
	}
	else {
	    if (directory.isDirectory()) {
		// The backups and temporary files UtilFile leaves beside a rewritten file are no sentences.
		String[] fileNames = directory.list((d, name) ->
		    !name.endsWith(UtilFile.OLD_SUFFIX) && !name.endsWith(UtilFile.TEMPORARY_SUFFIX));
		// ord is used as a list of indexes into fileNames, in sorted order; sentence number i is
		// fileNames[ord[i]].
		int[] ord = new VectorComparable(fileNames).sort();
		files = new Vector();
		files.setSize(ord.length);
		for (int i = 0; i < ord.length; i++) {
		    files.setElementAt(fileNames[ord[i]], i);
		}
	    }
	    else {
		directory = null;
		if (report) {
		    System.err.println("ERROR on DirectoryCorpus.setDirectory(" + directoryName + ")");
		    System.err.println("Could not create " + directoryName);
		}
	    }
	}
    }
    public String getFileName() {
	return directory.getPath();
    }
    
    // If data has not been updated, do nothing. Otherwise, call preserveToFile()
    // in a separate thread in order to make updated data written on disk.
    public void preserve() {
	// If the file has not been updated, do nothing
	if (!updated) return;
	// If no directory has been specified, do nothing
	if (directory == null) return;
	// If everything goes ok, spawn another thread for writing data
	new Thread(this).start();
    }
    // Write updated data on disk
    public void run() {
	// run() cannot throw checked exceptions, so failures are reported here and dropped.
	try {
	    preserveToFile();
	}
	catch (Exception e) {
	    System.err.println("ERROR on DirectoryCorpus.run():");
	    System.err.println("Updated data might be lost.");
	    e.printStackTrace(System.err);
	}
    }
    
    // If "updated" is true, actually write the file on disk.
    // Otherwise, this method does not do anything.
    private synchronized void preserveToFile() throws Exception {
	// Synchronized so that writer threads started by preserve() run one at a time; updated is
	// cleared before the loop.
	if (!updated) return;
	updated = false;
	for (int i = 0; i < files.size(); i++) {
	    if (i < data.size() && data.elementAt(i) != null) write(data.elementAt(i), i);
	}
    }
    
    // directory corpus specific methods
    
    private Object read(int num) {
	if (num < data.size() && data.elementAt(num) != null) return data.elementAt(num);
	// Returns null on any read error, the same value lookup gives for an out-of-range number.
	try {
	    TagReader tagReader = new TagReader(new File(directory, (String)files.elementAt(num)).getPath());
	    Object o = tagReader.readObject();
	    tagReader.close();
	    return o;
	}
	catch (Exception e) {
	    System.err.println("ERROR on DirectoryCorpus.read()");
	    e.printStackTrace(System.err);
	    return null;
	}
    }
    private void write(Object o, int num) {
	UtilFile.writeObjectTag(new File(directory, (String)files.elementAt(num)).getPath(), o);
    }
    private void write(Object o, int num, int width) {
	UtilFile.writeObjectTag(new File(directory, name(num, width)).getPath(), o);
    }
    /**
     * Pads num with leading zeros to width digits: width 6 and num 42 give "000042", and num 0
     * gives "000000". A num with width or more digits is not padded. Equal widths make lexical
     * order match numeric order.
     */
    private static String name(int num, int width) {
	int w = 1;
	String pad = "";
	for (int i = 1; i < width; i++) {
	    w *= 10;
	    if (w > num) pad = pad + "0";
	}
	return pad + num;
    }
    /**
     * Keeps every sentence from num on in memory, so that all of them can be moved and rewritten.
     */
    private void readFrom(int num) {
	if (data.size() < files.size()) data.setSize(files.size());
	for (int i = num; i < files.size(); i++) data.setElementAt(read(i), i);
    }
    /**
     * Sets the number of sentences. New files are named by number, as wide as the last name; the
     * files of dropped numbers are deleted.
     */
    private synchronized void setLength(int length) {
	int width = files.isEmpty() ? 6 : ((String)files.lastElement()).length();
	while (files.size() < length) files.addElement(name(files.size(), width));
	while (files.size() > length) {
	    new File(directory, (String)files.lastElement()).delete();
	    files.removeElementAt(files.size() - 1);
	}
	data.setSize(length);
    }
    
    // CorpusHandler interface
    public int length() throws Exception {
	return files.size();
    }
    
    public Object[] lookup(int start, int size) throws Exception {
	
	// Positions outside the corpus give null entries rather than an exception; a negative size
	// throws NegativeArraySizeException.
	Object[] results = new Object[size];
	for (int i = 0; i < size; i++) {
	    if (start + i < 0 || start + i >= files.size())
		results[i] = null;
	    else {
		results[i] = read(start + i);
	    }
	}
	return results;
    }
    
    public boolean update(int sentenceNumber, Object[] sentences) throws Exception {
	if (sentenceNumber + sentences.length > files.size()) setLength(sentenceNumber + sentences.length);
	if (data.size() < files.size()) data.setSize(files.size());
	for (int i = 0; i < sentences.length; i++) data.setElementAt(sentences[i], sentenceNumber + i);
	updated = true;
	preserve();
	return true;
    }
    
    public boolean append(Object[] sentences) throws Exception {
	return update(files.size(), sentences);
    }
    
    public boolean insert(int sentenceNumber, Object[] sentences) throws Exception {
	readFrom(sentenceNumber);
	for (int i = 0; i < sentences.length; i++) data.insertElementAt(sentences[i], sentenceNumber + i);
	setLength(data.size());
	updated = true;
	preserve();
	return true;
    }
    
    public boolean delete(int sentenceNumber, int size) throws Exception {
	readFrom(sentenceNumber);
	for (int i = 0; i < size; i++) data.removeElementAt(sentenceNumber);
	setLength(data.size());
	updated = true;
	preserve();
	return true;
    }
    
    public QueryResult morphMatch(Query q) throws Exception {
	// DirectoryCorpus does not support this method
	return null;
    }
    public QueryResult sentenceMatch(Query q) throws Exception {
	// DirectoryCorpus does not support this method
	return null;
    }
    
    //**********************************//
    // command line interface
    //**********************************//
    
    public static void usage() {
	System.err.println("Usage: java jp.ac.cytavik.VisualMorphs.DirectoryCorpus" + " corpus1 [ corpus2 [corpus3 [...]]]");
	System.err.println("\t-d\tdirectory_name");
	System.err.println("\t-o\torder_of_sentence_number");
	System.err.println("\t-h\t#print this usage");
    }
    
    public static void main(String[] args) throws Exception {
	
	Vector files = new Vector();
	String destination = "";
	int order = 6;
	
	for (int i = 0; i < args.length; i++) {
	    if (args[i].equals("-d")) {
		i++;
		destination = args[i];
	    }
	    else if (args[i].equals("-o")) {
		i++;
		order = UtilString.toInt(args[i]);
	    }
	    else if (args[i].equals("-h")) {
		usage();
		System.exit(0);
	    }
	    else {
		files.addElement(args[i]);
	    }
	}
	
	DirectoryCorpus out = new DirectoryCorpus(destination);
	// num keeps counting across input files so that every object gets a distinct file name.
	int num = 0;
	for (int fileNum = 0; fileNum < files.size(); fileNum++) {
	    System.err.println((String)files.elementAt(fileNum));
	    TagReader tagReader = new TagReader((String)files.elementAt(fileNum));
	    Object data;
	    
	    while ((data = tagReader.readObject()) != null) {
		out.write(data, num, order);
		num++;
		if (num % 100 == 0)
		    System.err.print(".");
	    }
	    tagReader.close();
	    System.err.println("");
	}
	// Standard input is read only when no file arguments were given.
	if (files.size() == 0) {
	    TagReader tagReader = new TagReader(System.in);
	    Object data;
	    while ((data = tagReader.readObject()) != null) {
		out.write(data, num, order);
		num++;
		if (num % 100 == 0)
		    System.err.print(".");
	    }
	    System.err.println("");
	}
	
    }
}
