/*
 * Tag model whose identity is its id alone: equals and hashCode ignore name, icons, resIcon and
 * select, so contains, indexOf and hash sets treat a tag from one list as the same as its
 * counterpart in the other whatever its selection state.
 */
package com.cylezo.report.bean;

import java.util.Objects;

/**
 * 睡眠行为标签。两个标签 id 相同即为同一标签（"全部标签"和"我的标签"两个列表按 id 对应）
 */
public class SleepTagBean {

    private String id;
    private String name;
    private String selectedIcon;
    private String unselectedIcon;
    /** 本地图标资源，0 表示没有 */
    private int resIcon;
    /**
     * Selection is not part of equality, so toggling it while the tag sits in a HashSet does not
     * break lookups.
     */
    private boolean select;

    public SleepTagBean() {
    }

    public SleepTagBean(String id, String name, String selectedIcon, String unselectedIcon, int resIcon, boolean select) {
        this.id = id;
        this.name = name;
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
        this.resIcon = resIcon;
        this.select = select;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSelectedIcon() {
        return selectedIcon;
    }

    public String getUnselectedIcon() {
        return unselectedIcon;
    }

    public int getResIcon() {
        return resIcon;
    }

    public void setResIcon(int resIcon) {
        this.resIcon = resIcon;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SleepTagBean)) return false;
        // A tag with a null id equals only itself through the == check, never another null-id tag;
        // hashCode returns 0 for a null id, consistent with this.
        return id != null && id.equals(((SleepTagBean) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }
}
