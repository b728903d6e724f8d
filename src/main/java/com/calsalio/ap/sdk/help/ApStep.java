/*
 * Plain constants whose declaration order fixes their ordinal values, from SCANNING to EXIT.
 */
package com.calsalio.ap.sdk.help;

/**
 * ApHelper 工作线程的步骤。
 */
public enum ApStep {
    SCANNING, CONNECT, CONNROUTER, WAIT, EXIT
}
