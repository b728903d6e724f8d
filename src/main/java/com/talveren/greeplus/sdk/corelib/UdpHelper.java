/*
 * Wraps one DatagramSocket whose received datagrams feed a bounded queue that a dispatcher thread
 * drains into registered OnSocketListener callbacks, and adds one-shot UDP and TCP request helpers
 * that open their own sockets. start must run before received data flows, and send calls it on
 * demand. The running flag, socket, queue and listener set are package fields that ReceiveLoop,
 * EventDispatcher and SendTask read directly, without locking.
 */
package com.talveren.greeplus.sdk.corelib;

import com.talveren.greeplus.sdk.Interface.OnSocketListener;
import com.talveren.greeplus.sdk.http.ApiClient;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.HashSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

final class UdpHelper {
    /**
     * Both worker loops check this; start sets it true and stop sets it false.
     */
    boolean running = false;
    /**
     * Created by the first addListener; until then it is null and dispatch skips delivery.
     */
    Collection listeners;
    static String TAG = "SocketHelp";
    DatagramSocket socket;
    private Thread receiveThread, dispatchThread;
    BlockingQueue<ApiClient> queue;

    /**
     * Returns the local port the system assigned, or 0 if the socket could not be created; a call
     * while already running only returns the current port.
     */
    protected final int start() {
        //获取本机端口号
        try {
            if (!running) {
                socket = new DatagramSocket();
                running = true;

                // The queue is kept across stop, so items still queued are delivered by the
                // dispatcher of the next start.
                if (queue == null) {
                    queue = new LinkedBlockingQueue<>(100);
                }
                // Both loops share one queue: the receive loop produces and the dispatch loop
                // consumes.
                receiveThread = new Thread(new ReceiveLoop(this, this, queue));
                dispatchThread = new Thread(new EventDispatcher(this, this, queue));
                receiveThread.start();
                dispatchThread.start();
            }
            return socket.getLocalPort();
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Closing the socket makes a blocked receive throw, which ends the receive loop. Any exception
     * returns false, including a call before start while the thread fields are still null.
     */
    protected final boolean stop() {
        boolean flag = false;
        try {
            if (receiveThread.isAlive()) {
                receiveThread.interrupt();
            }
            receiveThread = null;
            if (dispatchThread.isAlive()) {
                dispatchThread.interrupt();
            }
            dispatchThread = null;
            socket.close();
            running = false;
            socket = null;
            flag = true;
        } catch (Exception ex) {

        }
        return flag;
    }


    /**
     * If not running, starts the socket and sleeps 500 ms so the worker threads can begin. Each
     * message then gets its own thread, so the order of sends from separate calls is left to the
     * scheduler.
     */
    private boolean sendAsync(String ip, int port, byte[] msg) {
        if (!running) {
            try {
                start();
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // socket is null when start failed, so false means nothing was sent; true only means a
        // send thread was started.
        if (socket != null) {
            Thread sendThread = new Thread(new SendTask(this, ip, port, msg));
            sendThread.start();
            return true;
        }
        return false;
    }


    /**
     * Uses a private socket, so the reply is read here and never reaches the listeners. Waits up
     * to timeOut ms, where 0 means no limit for setSoTimeout, and returns the reply text or an
     * empty string on timeout or any error.
     */
    private static String sendAndReceive(String ip, int port, byte[] msg, int timeOut) {
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            InetAddress destination = InetAddress.getByName(ip);
            DatagramPacket dp = new DatagramPacket(msg, msg.length, destination, port);
            socket.setSoTimeout(timeOut);
            socket.send(dp);
            //采用同步接收的方式
            byte[] recBuf = new byte[2048];
            DatagramPacket recPacket = new DatagramPacket(recBuf, recBuf.length);
            socket.receive(recPacket);
            socket.close();
            // Replies longer than 2048 bytes are cut to the buffer size.
            byte[] receBytes = new byte[recPacket.getLength()];
            System.arraycopy(recPacket.getData(), 0, receBytes, 0, recPacket.getLength());
            return new String(receBytes);
        } catch (SocketException e) {
            e.printStackTrace();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
        return "";
    }


    protected final String sendAndReceive(String ip, int port, String msg, int timeOut) {
        // The message is encoded with the platform default charset, and the reply is decoded the
        // same way.
        return sendAndReceive(ip, port, msg.getBytes(), timeOut);
    }

    protected final void send(String ip, int port, String msg) {
        sendAsync(ip, port, msg.getBytes());
    }

    /**
     * A listener equal to one already present is not added again, so it still gets one callback
     * per datagram.
     */
    protected final void addListener(OnSocketListener listener) {
        if (listeners == null) {
            listeners = new HashSet();
        }
        listeners.add(listener);
    }

    /**
     * Connects over TCP, writes msg as one line (println on an autoflush writer sends it at once),
     * then polls for a single reply line until timeOut ms pass. A read timeout raises
     * SocketTimeoutException, caught as IOException, so the result is an empty string.
     */
    protected static String tcpRequest(String ip, int port, String msg, int timeOut) {
        Socket socket = null;
        try {
            socket = new Socket(ip, port);
            if (timeOut > 0) {
                socket.setSoTimeout(timeOut);
            }
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            PrintWriter printWriter = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())), true);
            if (socket.isConnected() && !socket.isOutputShutdown()) {
                printWriter.println(msg);
            }
            long currentTime = System.currentTimeMillis();
            String inMsg = "";
            while (true) {
                // With timeOut 0 or below this is true on the first pass, so nothing is read and
                // the initial empty string is returned.
                if (System.currentTimeMillis() - currentTime >= timeOut) {
                    break;
                }
                if (!socket.isClosed()) {
                    if (socket.isConnected()) {
                        if (!socket.isInputShutdown()) {
                            if ((inMsg = bufferedReader.readLine()) != null) {
                                break;
                            }
                        }
                    }
                }
            }
            socket.close();
            return inMsg;
        } catch (SocketException e) {
            e.printStackTrace();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }
}
