package jp.ac.cytavik.cl.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Starts a command for each client of a ProcessSocketClient and joins the client's socket to the
 * command's standard input and output with two StreamThreads. The command ends when the client
 * closes its socket, which closes the command's input.
 */
public class ProcessSocketServer extends Thread {

    private ServerSocket serverSocket;

    public ProcessSocketServer(int port) throws Exception {
        serverSocket = new ServerSocket(port);
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void run() {
        while (!serverSocket.isClosed()) {
            try {
                serve(serverSocket.accept());
            } catch (Exception e) {
                if (!serverSocket.isClosed()) e.printStackTrace(System.err);
            }
        }
    }

    public void close() throws Exception {
        serverSocket.close();
    }

    // Read the command of the request and join the socket to the started command.
    private void serve(Socket socket) throws Exception {
        InputStream in = socket.getInputStream();
        try {
            String[] command = new String[UtilString.toInt(readLine(in))];
            for (int i = 0; i < command.length; i++) command[i] = readLine(in);
            Process process = Runtime.getRuntime().exec(command);
            new StreamThread(in, process.getOutputStream(), socket, process);
            new StreamThread(process.getInputStream(), socket.getOutputStream(), socket, process);
        } catch (Exception e) {
            socket.close();
            throw e;
        }
    }

    // Read one request line byte by byte, so that no byte after it is taken from the stream that
    // the command then reads.
    private static String readLine(InputStream in) throws Exception {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != '\n') {
            if (c < 0) throw new Exception("request ended early");
            line.write(c);
        }
        return line.toString(System.getProperty("file.encoding"));
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("usage: java jp.ac.cytavik.cl.util.ProcessSocketServer port");
            System.exit(1);
        }
        ProcessSocketServer server = new ProcessSocketServer(Integer.parseInt(args[0]));
        System.err.println("ProcessSocketServer listening on port " + server.getPort());
        server.run();
    }
}
