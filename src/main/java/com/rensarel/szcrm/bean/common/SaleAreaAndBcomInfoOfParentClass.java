/*
 * Base for tree list entries that stores a mutable nesting level and default-expanded flag, and
 * reports the runtime subclass name as its type.
 */
package com.rensarel.szcrm.bean.common;

/**
 * 片区树（SalesAreaAndBcomInfo）与商业公司（BcomInfo）的共同父类，保存列表中的层级和展开状态。
 */
public class SaleAreaAndBcomInfoOfParentClass {
    private int level;
    private boolean defaultExpande;

    /**
     * 类型即子类的类名，如 "SalesAreaAndBcomInfo"、"BcomInfo"。
     */
    public String getType() {
        // Uses getSimpleName of the runtime class, so renaming a subclass changes this value and
        // anything comparing against it.
        return getClass().getSimpleName();
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isDefaultExpande() {
        return defaultExpande;
    }

    public void setDefaultExpande(boolean defaultExpande) {
        this.defaultExpande = defaultExpande;
    }
}
