/*
 * Converts between a tab-separated one-morph-per-line format, with EOS ending each sentence, and
 * serialized Sentence tags. The -r mode reads the lines into Sentence objects, and -p writes
 * Sentence objects, or the best path of Lattice objects, back as lines. Each named file is
 * converted in turn; with no files, standard input is used.
 */
package jp.ac.cytavik.cl.VisualMorphs;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;

import jp.ac.cytavik.cl.util.Tag;
import jp.ac.cytavik.cl.util.TagReader;
import jp.ac.cytavik.cl.util.UtilString;

public
class RWCPCorpus {
	public static void transform(BufferedReader in, PrintWriter out) throws Exception {
		String line;
		String[] str;
		Morph m;

		Sentence sentence = new Sentence();

		line = null;
		while ((line = in.readLine()) != null) {
			// Only a line beginning with EOS writes the sentence built so far and starts a new
			// one.
			if (line.startsWith("EOS")) {
				System.err.println(sentence.getSurface());
				out.println(Tag.objectTag(sentence).toString());
				sentence = new Sentence();
			} else {
				// Field order is word, reading, base form, then a hyphen-separated part of speech;
				// fields 4 and 5 become the inflection only when field 5 is present and not empty.
				str = UtilString.divide(line, "\t");
				m = new Morph();
				m.setWord(str[0]);
				m.setBaseForm(str[2]);
				m.setReading(str[1]);
				m.setPartOfSpeech(new PartOfSpeech(UtilString.divide(str[3], "-")));
				if ((str.length > 5) && (!str[5].equals(""))) {
					m.setInflection(new Inflection(new String[]{str[4], str[5]}));
				}
				sentence.append(m);
			}
		}
		out.flush();
	}
	public static void originalFormat(BufferedReader in, PrintWriter out) throws Exception {
		TagReader tr = new TagReader(in);

		Object obj;
		Lattice lattice;
		Sentence sentence;
		Morph[] m;
		Morph morph;
		// Counts every object read from zero, skipped ones included, and is used only in the error
		// message.
		int lineNo = -1;
		obj = null;
		while ((obj = tr.readObject()) != null) {
			sentence = null;
			lineNo++;
			if (obj instanceof Sentence) {
				sentence = (Sentence) obj;
			} else if (obj instanceof Lattice) {
				lattice = (Lattice) obj;
				// A lattice is written as the single sentence along its best path.
				sentence = lattice.getSentence(lattice.bestPath());
			} else {
				continue;
			}

			m = sentence.getMorphs();
			for (int j = 0; j < m.length; j++) {
				morph = m[j];
				try {
					out.print(
							morph.getWord() + "\t"
							+ morph.getReading() + "\t"
							+ morph.getBaseForm() + "\t"
							+ morph.getPartOfSpeech().getString("-")
					);
				} catch (Exception e) {
					System.err.println("Error on RWCPCorpus.originalFormat():" + lineNo + " line");
					System.err.println(m[j].toString());
					// A morph that cannot be printed stops the whole program with status 1.
					System.exit(1);
				}
				if (m[j].getInflection() == null) {
					out.println();
				} else {
					out.println("\t" + morph.getInflection().getString("\t"));
				}
			}
			out.println("EOS");
		}
		out.flush();
	}

	public static void usage() {
		System.err.println("Bad arguments.");
		System.err.println("Usage: java jp.ac.cytavik.cl.VisualMorphsRWCPCorpus [ -p PlainTextCorpus_files | -r RWCP_files ]");
		System.err.println("PlainTextCorpus_file: VisualMorphs format source file");
		System.err.println("RWCP_file: RWCP format source file");
		System.err.println("Converted datas are printed from System.out");
		System.exit(1);
	}

	public static void main(String[] args) throws Exception {
		// Initialize
		PrintWriter out = new PrintWriter(System.out);

		// Arguments
		if (args.length < 1) {
			usage();
		} else if ((!args[0].equals("-p")) && (!args[0].equals("-r"))) {
			usage();
		}

		// Read files
		for (int i = 1; i < args.length; i++) {
			BufferedReader in = new BufferedReader(new FileReader(args[i]));
			if (args[0].equals("-r")) {
				transform(in, out);
			} else if (args[0].equals("-p")) {
				originalFormat(in, out);
			}
			in.close();
		}

		// With only a mode flag, the input comes from standard input; usage() has already exited
		// on a bad or missing flag.
		if (args.length == 1) {
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			if (args[0].equals("-r")) {
				transform(in, out);
			} else if (args[0].equals("-p")) {
				originalFormat(in, out);
			}
		}
	}
}
