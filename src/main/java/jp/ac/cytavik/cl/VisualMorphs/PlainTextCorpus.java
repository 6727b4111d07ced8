/*
 * Keeps a corpus of sentence objects loaded from one tag file in memory and serves range lookups,
 * edits and query matches over it. Edits run under the object lock and set a dirty flag, and
 * preserve() starts a thread that writes the whole list back to the file. The flag is cleared
 * under the same lock, so several pending threads produce one write per batch of edits. Static
 * helpers and main read tag streams in lockstep or line by line to compare, cross-check, sample,
 * split and count corpora.
 */
package jp.ac.cytavik.cl.VisualMorphs;

import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;

import jp.ac.cytavik.cl.util.Query;
import jp.ac.cytavik.cl.util.QueryResult;
import jp.ac.cytavik.cl.util.Tag;
import jp.ac.cytavik.cl.util.TagReader;
import jp.ac.cytavik.cl.util.Taggable;
import jp.ac.cytavik.cl.util.UtilFile;
import jp.ac.cytavik.cl.util.UtilString;

public
class PlainTextCorpus
implements CorpusHandler, Runnable {
	/**
	 * Holds the sentences in file order; index positions here are the positions used by lookup,
	 * update, insert and delete.
	 */
	private QueryResult sentences = new QueryResult();
	/**
	 * Flat list of every morph of every Sentence, built only in setFile, so morphMatch sees the
	 * sentences as they were when the file was loaded.
	 */
	private QueryResult morphs = new QueryResult();
	private String fileName = null;
	/**
	 * Dirty flag: set by each edit and cleared by preserveToFile just before it writes.
	 */
	private boolean updated = false;

	public PlainTextCorpus() {}
	public PlainTextCorpus(String fileName) {
		this();
		setFile(fileName);
	}
	public Taggable construct(Tag tag) {
		setFile(tag.value());
		return this;
	}
	public String getTagName() {
		return("PlainTextCorpus");
	}
	public Tag getTag() {
		return(getTag(getTagName()));
	}
	public Tag getTag(String tag) {
		return(new Tag(tag, fileName));
	}
	public boolean equals(Object o) {
		if (o == null) {return(false);}
		if (!(o instanceof PlainTextCorpus)) {return(false);}
		if (!UtilString.nullEquals(fileName, ((PlainTextCorpus)o).fileName)){return(false);}
		return(true);
	}
	public String toString() {
		return(getTag().toString());
	}

	public void setFile(String f) {
		setFile(f, true);
	}
	public void setFile(String f, boolean errorPrint) {
		fileName = f;
		// A null result means the file could not be read; the corpus then starts empty, and a
		// later preserve creates the file.
		sentences = TagReader.readQueryResult(fileName, false);
		if (sentences == null) {
			if (errorPrint == true) {
				System.err.println("Can't read " + fileName);
				System.err.println("New file would be created.");
			}
			sentences = new QueryResult();
		}

		// The initial capacity allows ten morphs per sentence; entries that are not Sentence
		// objects add no morphs.
		morphs = new QueryResult(sentences.size() * 10);
		Object sentenceObj;
		for (int i = 0; i < sentences.size(); i++) {
			sentenceObj = sentences.elementAt(i);
			if (sentenceObj instanceof Sentence) {
				Morph[] m = ((Sentence)sentenceObj).getMorphs();
				for (int j = 0; j < m.length; j++) {
					morphs.addElement(m[j]);
				}
			}
		}
	}
	public String getFileName() { return(fileName); }
	public void setFileName(String s) { fileName = s; }

	public void preserve() {
		// With no pending edits or no file name there is nothing to write, so no thread is
		// started.
		if (updated == false) {return;}
		if (fileName == null) {return;}
		new Thread(this).start();
	}
	public void run() {
		try {
			preserveToFile();
		} catch (Exception e) {
			System.err.println("ERROR on PlainTextCorpus.run():");
			System.err.println("Updated data might be lost.");
			e.printStackTrace(System.err);
		}
	}
	private synchronized void preserveToFile() throws Exception {
		// Checking the flag again under the lock lets a second queued thread return at once when
		// an earlier one already wrote the same edits.
		if (updated == false) {return;}
		updated = false;
		UtilFile.writeObjectTags(fileName, sentences);
	}
	public int length() throws Exception {
		return(sentences.size());
	}
	/**
	 * Positions outside the list give null rather than an exception; for example, start -2 and
	 * length 5 on 10 sentences gives null, null, s0, s1, s2.
	 */
	public Object[] lookup(int start, int length) throws Exception {
		Object[] result = new Object[length];
		for (int i = 0; i < length; i++) {
			if ((start + i < 0) || (start + i >= sentences.size())) {
				result[i] = null;
			} else {
				result[i] = sentences.elementAt(start + i);
			}
		}
		return(result);
	}
	public synchronized boolean update(int pos, Object[] data) throws Exception {
		// Grows the list so the last written slot exists; for example, pos 8 with 4 items on 10
		// sentences sets the size to 12 before overwriting slots 8 to 11.
		if (pos + data.length > sentences.size()) {
			sentences.setSize(pos + data.length);
		}
		for (int i = 0; i < data.length; i++) {
			sentences.setElementAt(data[i], pos + i);
		}
		updated = true;
		preserve();
		return(true);
	}
	public synchronized boolean append(Object[] data) throws Exception {
		for (int i = 0; i < data.length; i++) {
			sentences.addElement(data[i]);
		}
		updated = true;
		preserve();
		return(true);
	}
	public synchronized boolean insert(int pos, Object[] data) throws Exception {
		for (int i = 0; i < data.length; i++) {
			sentences.insertElementAt(data[i], pos + i);
		}
		updated = true;
		preserve();
		return(true);
	}
	public synchronized boolean delete(int start, int length) throws Exception {
		sentences.removeRange(start, start + length);
		updated = true;
		preserve();
		return(true);
	}
	public QueryResult morphMatch(Query q) throws Exception {
		return(q.match(morphs));
	}
	public QueryResult sentenceMatch(Query q) throws Exception {
		return(q.match(sentences));
	}

	/**
	 * Reads the two or three corpora one sentence at a time in lockstep and stops when the first
	 * or second runs out. When the first two sentences differ in morph count or in any morph, it
	 * prints their lattices merged, with the third corpus's lattice merged first if it is given.
	 * Each output is labelled with the zero-based sentence number.
	 */
	public static void compareCorpus(String corpus1, String corpus2, String corpus3, PrintStream out) throws Exception{
		TagReader tr1 = new TagReader(corpus1);
		TagReader tr2 = new TagReader(corpus2);
		TagReader tr3 = null;
		if (corpus3 != null) {
			tr3 = new TagReader(corpus3);
		}
		int lineNo = 0;
		boolean match;
		while (true) {
			try {
				Sentence sentence1 = (Sentence)tr1.readObjectTag();
				Sentence sentence2 = (Sentence)tr2.readObjectTag();
				Sentence sentence3 = null;
				// The third reader is advanced on every pass, even when the loop then stops, so
				// all three stay on the same sentence.
				if (tr3 != null) {sentence3 = (Sentence)tr3.readObjectTag();}
				if (sentence1 == null) {break;}
				if (sentence2 == null) {break;}

				Morph[] m1 = sentence1.getMorphs();
				Morph[] m2 = sentence2.getMorphs();
				match = (m1.length == m2.length);
				for (int i = 0; match && i < m1.length; i++) {
					if (m1[i].equals(m2[i]) == false) {
						match = false;
						break;
					}
				}
				if (match == false) {
					Lattice same = null;
					if (sentence3 == null) {
						same = (sentence1.getLattice());
					} else {
						same = ((sentence3.getLattice()).merge(sentence1.getLattice()));
					}
					same = same.merge(sentence2.getLattice());
					out.println(Tag.objectTag(same, "" + lineNo).toString());
				}

			} catch (Exception e){
				System.err.println("ERROR on PlainTextCorpus.compareCorpus:");
				e.printStackTrace(System.err);
			}
			lineNo++;
			if ((lineNo % 100) == 0) {System.err.print(".");}
		}
		tr1.close();
		tr2.close();
		if (tr3 != null) {tr3.close();}
	}

	/**
	 * Prints the merged lattice of each sentence pair whose two segmentations cross. That means
	 * that since the last shared morph boundary, each side has a boundary falling inside a morph
	 * of the other.
	 */
	public static void cross(String corpus1, String corpus2, PrintStream out) throws Exception {
		TagReader tr1 = new TagReader(corpus1);
		TagReader tr2 = new TagReader(corpus2);

		Sentence sentence1, sentence2;
		Morph m1[], m2[];
		int lineNo = 0;
		while (true) {
			try {
				sentence1 = (Sentence)tr1.readObjectTag();
				sentence2 = (Sentence)tr2.readObjectTag();
				if (sentence1 == null) {break;}
				if (sentence2 == null) {break;}

				m1 = sentence1.getMorphs();
				m2 = sentence2.getMorphs();

				boolean cross1 = false;
				boolean cross2 = false;

				int ind1 = 0;
				int ind2 = 0;
				// Walks the two lists by end offset. Equal ends mark a shared boundary and reset
				// both flags. A first-corpus morph ending later sets cross1 and holds ind1,
				// through the decrement, against the next m2. An earlier end sets cross2. For
				// example, with ends [2,5] and [3,5], 2<3 sets cross2, and then 5>3 sets cross1,
				// which reports the pair.
				for (; ind1 < m1.length; ind1++) {
					if (m1[ind1].getEnd() == m2[ind2].getEnd()) {
						cross1 = false;
						cross2 = false;
						ind2++;
					} else if (m1[ind1].getEnd() > m2[ind2].getEnd()) {
						cross1 = true;
						ind1--;
						ind2++;
					} else {
						cross2 = true;
					}
					if ((cross1 == true) && (cross2 == true)) {
						Lattice same = (sentence1.getLattice()).merge(sentence2.getLattice());
						out.println(Tag.objectTag(same, "" + lineNo).toString());
						break;
					}
				}
			} catch (Exception e){
				System.err.println("ERROR on PlainTextCorpus.cross:");
				e.printStackTrace(System.err);
			}
			lineNo++;
			if ((lineNo % 100) == 0) {System.err.print(".");}
		}
		tr1.close();
		tr2.close();
	}

	public static void main(String[] args) throws Exception {
		TagReader tr = new TagReader(new InputStreamReader(System.in));
		PrintStream out = System.out;

		// Each mode reads its input from standard input, and each dot on standard error marks
		// progress.
		if (args[0].equals("-interval")) {
			// -interval 10 100 if corpus has 1000 sentences, 100 sentences are extracted per 10.
			int interval = UtilString.toInt(args[1]);
			int lineNum = UtilString.toInt(args[2]);

			for (int i = 0; i < lineNum; i++) {
				out.println(tr.readLine());
				System.err.print(".");
				for (int j = 0; j < (interval - 1); j++) {
					tr.readLine();
				}
			}
		} else if (args[0].equals("-take")) {
			// The first tab-separated field of each line in this file is a zero-based input line
			// number to print. The numbers must rise, because input already read is never reread.
			String[] lines = UtilFile.readLines(args[1]);
			int lineCount = 0;
			for (int i = 0; i < lines.length; i++) {
				int cmdLineCount = UtilString.toInt(UtilString.divideAll(lines[i], "\t")[0]);
				while (lineCount < cmdLineCount) {
					tr.readLine();
					lineCount++;
					if ((lineCount % 100) == 0) {System.err.print(".");}
				}
				out.println(tr.readLine());
				lineCount++;
				if ((lineCount % 100) == 0) {System.err.print(".");}
			}
		} else if (args[0].equals("-stripe")) {
			// Separate one corpus into several corpora. Each sentence comes periodically.
			int corpusNum = UtilString.toInt(args[1]);
			String stripePrefix = args[2];
			String line;
			PrintWriter[] files = new PrintWriter[corpusNum];
			for (int i = 0; i < corpusNum; i++) {
				files[i] = new PrintWriter(new FileWriter(stripePrefix + "." + i));
			}
			line = null;
			int lineNo = 0;
			while ((line = tr.readLine()) != null) {
				if ((lineNo % corpusNum) == 0) {System.err.print(".");}
				files[(lineNo % corpusNum)].println(line);
				lineNo++;
			}
			for (int i = 0; i < corpusNum; i++) {
				files[i].flush();
				files[i].close();
			}
		} else if (args[0].equals("-compare")) {
			// 3 arguments: Simply compare two corpora.
			if (args.length == 3) {
				compareCorpus(args[1], args[2], null, out);
			} else {
				compareCorpus(args[1], args[2], args[3], out);
			}
		} else if (args[0].equals("-cross")) {
			cross(args[1], args[2], out);
		} else if (args[0].equals("-surface")) {
			Object obj;
			obj = null;
			while ((obj = tr.readObject()) != null) {
				if (obj instanceof String) {
					out.println((String)obj);
				} else if (obj instanceof Sentence) {
					out.println(((Sentence)obj).getSurface());
				} else if (obj instanceof Lattice) {
					out.println(((Lattice)obj).getSurface());
				} else {
					out.println(obj.toString());
				}
			}
		} else if (args[0].equals("-wc")) {
			int words = 0;
			int sentences = 0;
			Object obj;
			obj = null;
			// Each row has three columns: the sentence count, the words in that sentence, and the
			// running word total. A row of zeros comes first, and objects that are not Sentence
			// objects count as sentences of zero words.
			out.println(sentences + "\t" + words + "\t" + words);
			System.err.println(sentences + "\t" + words + "\t" + words);
			while ((obj = tr.readObject()) != null) {
				int wordsInSentence = 0;
				if (obj instanceof Sentence) {
					wordsInSentence = ((Sentence)obj).getMorphs().length;
				}
				words += wordsInSentence;
				sentences++;
				out.println(sentences + "\t" + wordsInSentence + "\t" + words);
				System.err.println(sentences + "\t" + wordsInSentence + "\t" + words);
			}
		}
		System.err.println("");
	}
}
