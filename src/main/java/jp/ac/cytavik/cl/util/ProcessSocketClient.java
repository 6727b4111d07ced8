package jp.ac.cytavik.cl.util;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Client of a ProcessSocketServer. Each socket it returns is joined to the standard input and
 * output of a command that the server has started.
 */
public class ProcessSocketClient {

    /**
     * Milliseconds to wait for the server to accept a connection.
     */
    private static final int CONNECT_TIMEOUT = 10000;

    private String host;
    private int port;

    /**
     * server is "host:port"; anything else throws.
     */
    public ProcessSocketClient(String server) throws Exception {
        String[] parts = UtilString.divide(server, ":");
        if (parts.length != 2) throw new Exception("server must be host:port, not " + server);
        host = parts[0];
        port = Integer.parseInt(parts[1]);
    }

    // Ask the server to start "command" and return the socket joined to it.
    // The request is the argument count and then one argument a line.
    public Socket getProcessSocket(String[] command) throws Exception {
        Socket socket = new Socket();
        socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
        StringBuffer request = new StringBuffer(command.length + "\n");
        for (int i = 0; i < command.length; i++) request.append(command[i]).append("\n");
        OutputStream out = socket.getOutputStream();
        out.write(new String(request).getBytes(System.getProperty("file.encoding")));
        out.flush();
        return socket;
    }
}
