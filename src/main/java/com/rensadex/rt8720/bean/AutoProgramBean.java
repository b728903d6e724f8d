/*
 * Holds one automatic program entry as a serializable value: a state and key as plain numbers,
 * plus three string resource ids for the title, intro and group name that are looked up through a
 * Context only when read. equals and hashCode use all five fields, so two entries match only when
 * every id and number is the same.
 */
package com.rensadex.rt8720.bean;

import android.content.Context;

import java.io.Serializable;
import java.util.Objects;

public class AutoProgramBean implements Serializable {
    private int state;
    private int key;
    private int title;
    private int intro;
    private int groupName;

    public AutoProgramBean() {

    }

    /**
     * The arguments come in the order state, key, groupName, title, intro, which is not the field
     * order, so callers must pass the group name resource before the title.
     */
    public AutoProgramBean(int state, int key, int groupName, int title, int intro) {
        this.state = state;
        this.key = key;
        this.groupName = groupName;
        this.title = title;
        this.intro = intro;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public String getTitle(Context context) {
        return context.getString(title);
    }

    public String getIntro(Context context) {
        return context.getString(intro);
    }

    public String getGroupName(Context context) {
        return context.getString(groupName);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (null == obj || getClass() != obj.getClass()) {
            return false;
        }

        AutoProgramBean that = (AutoProgramBean) obj;

        return this.state == that.state
                && key == that.key
                && title == that.title
                && intro == that.intro
                && groupName == that.groupName;
    }

    @Override
    public int hashCode() {
        return Objects.hash(state, key, title, intro, groupName);
    }
}
