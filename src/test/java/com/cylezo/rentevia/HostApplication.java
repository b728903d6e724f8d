package com.cylezo.rentevia;


/**
 * The app's Application as Robolectric runs it. Robolectric calls onTerminate() after every test, which
 * a device never does ("never called on a production Android device"); the app's onTerminate ends the
 * process with System.exit, which would end the test JVM. So that one callback is left out here.
 */
public class HostApplication extends App {
    @Override
    public void onTerminate() {
    }
}
