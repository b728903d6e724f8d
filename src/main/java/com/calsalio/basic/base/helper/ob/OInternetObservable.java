/*
 * The changed flag is set first because java.util.Observable skips notification while that flag is
 * clear.
 */
package com.calsalio.basic.base.helper.ob;

import java.util.Observable;

/**
 * 网络状态的被观察者：1 有网络，2 无网络。
 */
public class OInternetObservable extends Observable {

    public void notifyObservers(int state) {
        setChanged();
        super.notifyObservers(state);
    }
}
