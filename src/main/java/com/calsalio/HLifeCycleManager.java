/*
 * Subclasses LibraryLifeCycleManager, adding only a counter field that starts at zero.
 */
package com.calsalio;

public class HLifeCycleManager extends LibraryLifeCycleManager {
    private int numbers;
    public HLifeCycleManager() {
        numbers = 0;
    }
}
