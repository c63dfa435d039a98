import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;

/**
 * Sends and receives string arrays between peer nodes over sockets.
 * 
 * When the application wishes to send objects, these objects are queued to
 * a thread that sends them using a {@code java.net.Socket}.
 * <p>
 * When objects are received, their receipt is published to any registered
 * {@code java.util.Observer}s, using the Observable-Observer pattern.
 * 
 * @see PeerNode.Sender
 * @see PeerNode.Receiver
 */
public class PeerNode {
    public static String hostName;
    public static String hostAddress;
    public static String hostAddresses;
    static {
        try {
            InetAddress address = InetAddress.getLocalHost();
            hostName = address.getHostName();
            hostAddress = address.getHostAddress();
            StringBuilder sb = new StringBuilder();
            for (InetAddress addr : InetAddress.getAllByName(hostName)) {
                sb.append(Obfuscator.DecodeString("")).append(addr.getHostAddress());
            }
            hostAddresses = sb.toString().trim();
        } catch (UnknownHostException | SecurityException e) {
            hostName = Obfuscator.DecodeString("");
            hostAddress = hostAddresses = Obfuscator.DecodeString("");
        }
    }

    /**
     * Messages to be sent with {@link PeerNode.Sender} threads.
     */
    private static class OutgoingMessage implements Serializable {
        public static long serialVersionUID = 0L;

        public String host;
        public String[] payload;
        public OutgoingMessage(String host, String[] payload) {
            this.host = host;
            this.payload = payload;
        }

        @Override
        public String toString() {
            return Obfuscator.DecodeString("") + host + Obfuscator.DecodeString("")
                    + Arrays.toString(payload) + Obfuscator.DecodeString("");
        }
    }

    public static boolean verbose = false;

    // ----------------------
    // Instance variables
    // ----------------------

    /**
     * The port that this node will listen at and that is used publicly.
     */
    public int port;

    /**
     * Flag for determining when threads exit.
     */
    public boolean running;

    /**
     * Observable publishing exceptions raised by the sender and receiver threads.
     */
    public Notifier inbox;

    /**
     * Observable for publishing objects received by the server socket.
     */
    public Notifier outbox;

    /**
     * Socket that receives external messages.
     */
    public ServerSocket serverSocket;

    /**
     * Thread that sends queued messages.
     */
    public Thread sender;

    /**
     * Messages waiting to be sent.
     */
    public List queue;

    /**
     * Thread that receives messages.
     */
    public Thread receiver;

    // ----------------------
    // Constructor
    // ----------------------
    /**
     * Construct a Peer Node that listens on some port.
     * The sender and receiver threads are not started.
     * @param port the port at which this PeerNode will listen for connections.
     */
    public PeerNode(int port) {
        super();
        this.port = port;
        this.running = true;
        this.queue = Collections.synchronizedList(new LinkedList());
        this.outbox = new Notifier();
        this.inbox = new Notifier();
    }

    // ----------------------
    // Getter methods
    // ----------------------
    /**
     * @return the local host name
     */
    public static String getHostName() {

        return hostName;
    }

    /**
     * @return the local host address
     */
    public static String getHostAddress() {

        return hostAddress;
    }

    /**
     * @return all addresses of the local host
     */
    public static String getHostAddresses() {

        return hostAddresses;
    }

    /**
     * Get the PeerNode's port.
     * @return the port.
     */
    public int getPort() {
        return port;
    }

    /**
     * Get the observable that publishes received messages.
     * @return the outbox.
     */
    public Notifier getOutbox() {

        return outbox;
    }

    /**
     * Get the observable that publishes exceptions.
     * @return the inbox.
     */
    public Notifier getInbox() {

        return inbox;
    }

    // ----------------------
    // Client methods
    // ----------------------
    /**
     * Send a message to some host.
     * @param host
     *            target of the message
     * @param payload
     *            message itself
     */
    public void send(String host, String... payload) {
        synchronized (queue) {
            OutgoingMessage outgoing = new OutgoingMessage(host, payload);
            queue.add(outgoing);
        }
    }

    // ----------------------
    // Server methods
    // ----------------------
    /**
     * Start the threads for sending and receiving objects.
     * @throws IOException
     *             when the server socket for the {@link Receiver receiver} cannot be opened.
     */
    public void start() throws IOException {
        running = true;
        if (sender == null) {
            sender = new Thread(new Sender());
            receiver = new Thread(new Receiver());
        }
        sender.start();
        receiver.start();
    }

    /**
     * Terminate the IO threads.
     */
    public void stop() {
        running = false;
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (Exception e) { }

        if (sender != null) {
            sender.interrupt();
            sender = null;
        }
        if (receiver != null) {
            receiver.interrupt();
            receiver = null;
        }
    }

    /**
     * Class implementing the sender functions of this Node.
     */
    private class Sender implements Runnable {

        /**
         * This sender's owner
         */
        public PeerNode owner = PeerNode.this;

        /**
         * Trys to send a message to an address if there is a pending job.
         */
        public void run() {
            while (isRunning(owner)) {

                if (!queueOf(owner).isEmpty()) {
                    synchronized (queueOf(owner)) {
                        if (!queueOf(owner).isEmpty()) {
                            OutgoingMessage msg =
                                    (OutgoingMessage) queueOf(owner).remove(0);
                            try (Socket socket = new Socket(msg.host, portOf(owner))) {
                                OutputStream os =
                                        socket.getOutputStream();
                                ObjectOutputStream out = new ObjectOutputStream(os);
                                out.writeObject(msg.payload);
                                out.flush();
                            } catch (IOException e) {
                                inboxOf(owner).publish(e);  // exception sent to inbox
                            }
                        }
                    }
                }
                try {
                    Thread.sleep(1000); // wait for a second
                } catch (InterruptedException e) {
                }
            }
        }
    }

    /**
     * Class implementing the receiver functions of this Node.
     */
    private class Receiver implements Runnable {
        public PeerNode owner = PeerNode.this;
        /**
         * Open the server socket on the node's port.
         * @throws IOException when the server socket cannot be opened.
         */
        public Receiver() throws IOException {
            setServerSocket(owner, new ServerSocket(portOf(owner)));
        }

        /**
         * Accepts connections on the server socket and reads messages.
         * When messages are received objects are published to
         * any observers.
         */
        @Override
        public void run() {
            while (isRunning(owner)) {
                try (Socket socket =
                            serverSocketOf(owner).accept()) {
                    InputStream is = socket.getInputStream();
                    ObjectInputStream ois = new ObjectInputStream(is);
                    ois.setObjectInputFilter(
                            ObjectInputFilter.Config.createFilter("java.lang.String;!*"));
                    String[] recvd = (String[]) ois.readObject();
                    outboxOf(owner).publish(recvd);
                } catch (Exception e) {
                    inboxOf(owner).publish(e);  // send exception to inbox
                }
            }
        }
    }

    /**
     * Utility for publishing objects to observers.
     */
    public class Notifier extends Observable {

        /**
         * The node that owns this notifier.
         */
        public PeerNode owner = PeerNode.this;

        /**
         * Notify all of our listeners that some event occured.
         */
        public void signal() {
            setChanged();
            notifyObservers(null); // no message
        }

        /**
         * @param message
         *            message to be sent to observers
         */
        public void publish(Object message) {
            setChanged(); // not optional
            super.notifyObservers(message);
        }

    }


    // ----------------------
    // Accessors
    // ----------------------

    public static ServerSocket setServerSocket(PeerNode owner, ServerSocket socket) {

        owner.serverSocket = socket;

        return socket;
    }

    public static int portOf(PeerNode owner) {

        return owner.port;
    }

    public static boolean isRunning(PeerNode owner) {

        return owner.running;
    }

    public static ServerSocket serverSocketOf(PeerNode owner) {

        return owner.serverSocket;
    }

    public static Notifier outboxOf(PeerNode owner) {

        return owner.outbox;
    }

    public static Notifier inboxOf(PeerNode owner) {

        return owner.inbox;
    }

    public static List queueOf(PeerNode owner) {

        return owner.queue;
    }

}
