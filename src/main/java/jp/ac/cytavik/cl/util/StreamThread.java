/*
 * Copies characters from an input stream to an output stream on its own thread, which the
 * constructor starts, using the file.encoding system property as the charset for both.
 */
package jp.ac.cytavik.cl.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.Socket;

public class StreamThread
    extends Thread {

  InputStreamReader input;
  OutputStreamWriter output;
  Socket socket;
  Process process;

  StreamThread (InputStream input, OutputStream output,
		Socket socket,
		Process process) throws IOException {
    super ();
    this.input = new InputStreamReader (input, System.getProperty ("file.encoding"));
    this.output = new OutputStreamWriter (output, System.getProperty ("file.encoding"));
    this.socket = socket;
    this.process = process;
    start ();
  }

  /**
   * Flushes after every character so output shows up at once; at end of stream or on error it
   * closes input, output and socket in that order, ignoring any failure to close the socket.
   */
  public void run () {
    int c;
    try {
      while (true) {
	c = input.read ();
	if (c < 0) {
	  break;
	} else if (c == '\r') {
	  // carriage returns are dropped
	  continue;
	} else {
	  output.write (c);
	  output.flush ();
	}
      }
    } catch (Exception e) {
      e.printStackTrace (System.err);
    }
    try { input.close (); } catch (Exception e) { e.printStackTrace (System.err); }
    try { output.close (); } catch (Exception e) { e.printStackTrace (System.err); }
    try { socket.close (); } catch (Exception e) { }
  }

}
