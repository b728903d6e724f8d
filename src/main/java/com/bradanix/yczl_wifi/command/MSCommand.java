/*
 * Builds the one-line device configuration command as comma-separated key=value pairs, quoting
 * every value except the port. For example, commandConnect("a","b","h",1883,"u","p") returns
 * ssid="a",password="b",server="h",port=1883,user="u",pw="p".
 */
package com.bradanix.yczl_wifi.command;

public class MSCommand {


    public static String commandConnect(String ssid, String password, String mqIp, int mqPort, String mqUser, String mqPwd) {
        StringBuilder command = new StringBuilder();
        command.append("ssid").append("=").append("\"").append(ssid).append("\"").append(",");
        command.append("password").append("=").append("\"").append(password).append("\"").append(",");
        command.append("server").append("=").append("\"").append(mqIp).append("\"").append(",");
        command.append("port").append("=").append(mqPort).append(",");
        command.append("user").append("=").append("\"").append(mqUser).append("\"").append(",");
        command.append("pw").append("=").append("\"").append(mqPwd).append("\"");
        return command.toString();
    }


}
