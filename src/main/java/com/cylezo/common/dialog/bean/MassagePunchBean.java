/*
 * A serializable pair: a punch score kept as a string and the isPunch flag, both public and set in
 * the constructor.
 */
package com.cylezo.common.dialog.bean;

import java.io.Serializable;

public class MassagePunchBean implements Serializable {
    public String punchScore;
    public boolean isPunch;

    public MassagePunchBean(String score, boolean isPunch) {
        punchScore = score;
        this.isPunch = isPunch;
    }
}
