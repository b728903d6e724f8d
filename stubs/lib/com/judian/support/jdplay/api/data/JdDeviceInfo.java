// Stand-in for the JdPlay speaker SDK (not served by any registry here): a speaker found on the LAN.
package com.judian.support.jdplay.api.data;

public class JdDeviceInfo {
    public String uuid;
    public SoftwareInfo softwareInfo;

    public static class SoftwareInfo {
        public String release;
    }
}
