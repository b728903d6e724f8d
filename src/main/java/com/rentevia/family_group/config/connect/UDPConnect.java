/*
 * Sends strings as single UDP datagrams and receives datagrams on a bound port, passing each one
 * to the injected UDPRecvService. init has to set the ports before sendData or recvData run, and
 * setTimeout has to run before recvData, because sendTo and the receive task read those fields
 * when they run. sendData starts one thread per call, and sendTo opens, uses and closes a fresh
 * socket for each datagram. The receive task loops on one socket while recvSwitchOn is true;
 * shutdownUDPConnect clears the flag and closes whichever sockets were recorded.
 */
package com.rentevia.family_group.config.connect;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class UDPConnect<T extends UDPRecvService> {
    private int sendPort, recvPort;
    private int recvTimeout;
    private String targetIp;
    private String sendData;
    private DatagramSocket sendSocket;
    private DatagramSocket recvSocket;
    private boolean recvSwitchOn;
    private T udpRecvService;
    public UDPConnect(T udpRecvService){
        this.udpRecvService=udpRecvService;
    }
    public void init(int sendPort,int recvPort){
        this.sendPort=sendPort;
        this.recvPort=recvPort;
    }
    public void setTimeout(int timeoutIntMilliSecond){
        recvTimeout=timeoutIntMilliSecond;
    }
    /**
     * Each call's thread sends the target and payload given as that call's arguments.
     */
    public void sendData(final String targetIp,final String sendData){
        this.targetIp=targetIp;
        this.sendData=sendData;
        new Thread(new Runnable() {
            @Override
            public void run() {
                sendTo(targetIp,sendData);
            }
        }).start();
    }
    public void recvData(){
        recvSwitchOn=true;
        new Thread(recvDataTask).start();
    }
    private void stopRecvData(){
        recvSwitchOn=false;
        recvSocket.close();
    }
    public void shutdownUDPConnect(){
        // Clearing the flag does not wake a thread blocked in receive; closing recvSocket below
        // makes receive throw, and the task's catch prints that before its finally closes the
        // socket.
        recvSwitchOn=false;
        // either socket is only created once its task has run
        if(sendSocket!=null){
            sendSocket.close();
        }
        if(recvSocket!=null){
            recvSocket.close();
        }
    }
    private Runnable sendDataTask = new Runnable() {
        @Override
        public void run() {
            sendTo(targetIp,UDPConnect.this.sendData);
        }
    };
    private void sendTo(String targetIp,String data){
        DatagramSocket socket=null;
        try {
            // getBytes here and new String in the receive task both use the platform default
            // charset, so "hello" goes out as 5 bytes.
            byte[] sendData=data.getBytes();
            InetAddress sendAddr=InetAddress.getByName(targetIp);
            DatagramPacket sendPak=new DatagramPacket(sendData,sendData.length,sendAddr,sendPort);
            socket=new DatagramSocket();
            sendSocket=socket;
            socket.send(sendPak);
        }catch (IOException io){
            io.printStackTrace();
        }finally {
            if(socket!=null){
                socket.close();
            }
        }
    }
    private Runnable recvDataTask = new Runnable() {
        @Override
        public void run() {
            DatagramSocket socket=null;
            try {
                // The socket is created unbound so that setReuseAddress is applied before bind.
                socket=recvSocket=new DatagramSocket(null);
                recvSocket.setReuseAddress(true);
                // Zero leaves receive blocking; otherwise a read that gets no datagram in time
                // throws SocketTimeoutException, an IOException, which ends the whole loop and not
                // just that read.
                if(recvTimeout!=0){
                    recvSocket.setSoTimeout(recvTimeout);
                }
                recvSocket.bind(new InetSocketAddress(recvPort));
                // Longer datagrams are cut to 1024 bytes; the buffer is reused, but new String
                // copies the bytes out before the next receive overwrites them.
                byte[] recvBuf=new byte[1024];
                DatagramPacket recvPak=null;
                InetAddress fromAddr;
                String recvData;
                while (recvSwitchOn){
                    recvPak=new DatagramPacket(recvBuf,recvBuf.length);
                    recvSocket.receive(recvPak);
                    fromAddr=recvPak.getAddress();
                    recvData=new String(recvBuf,0,recvPak.getLength());
                    UDPRecvData udpRecvData=new UDPRecvData(fromAddr,recvData);
                    udpRecvService.onUDPDataReceived(udpRecvData);
                }
            }catch (IOException io){
                io.printStackTrace();
            }finally {
                if(socket!=null){
                    socket.close();
                }
            }
        }
    };

}
