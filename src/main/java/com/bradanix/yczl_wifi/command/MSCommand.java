package com.bradanix.yczl_wifi.command;

public class MSCommand {


    /**
     * Builds ssid="…",password="…",server="…",port=N,user="…",pw="…". Port is the only unquoted
     * value. The text contains "ssid", so SocketMange.sendData treats it as a config send.
     */
    public static String commandConnect(String ssid, String password, String mqIp, int mqPort, String mqUser, String mqPwd) {
        String str;
        StringBuilder str1 = new StringBuilder();
        str1.append("ssid").append("=").append("\"").append(ssid).append("\"").append(",");
        str1.append("password").append("=").append("\"").append(password).append("\"").append(",");
        str1.append("server").append("=").append("\"").append(mqIp).append("\"").append(",");
        str1.append("port").append("=").append(mqPort).append(",");
        str1.append("user").append("=").append("\"").append(mqUser).append("\"").append(",");
        str1.append("pw").append("=").append("\"").append(mqPwd).append("\"");
        str = str1.toString();

        return str;
    }


}
