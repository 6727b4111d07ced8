package jp.ac.cytavik.cl.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * A started command that takes lines on its standard input and answers on its standard output,
 * both in the encoding named by file.encoding.
 */
public class ProcessIO {

    private Process process;
    private BufferedReader reader;
    private BufferedWriter writer;

    public ProcessIO(Runtime runtime, String[] command) throws Exception {
        process = runtime.exec(command);
        String encoding = System.getProperty("file.encoding");
        reader = new BufferedReader(new InputStreamReader(process.getInputStream(), encoding));
        writer = new BufferedWriter(new OutputStreamWriter(process.getOutputStream(), encoding));
    }

    // Send one line and flush it, so the command sees it at once.
    public void putLine(String line) throws Exception {
        writer.write(line);
        writer.newLine();
        writer.flush();
    }

    // Return the next output line, or null when the command has closed its output.
    public String getLine() throws Exception {
        return reader.readLine();
    }

    public void destroy() {
        process.destroy();
    }
}
