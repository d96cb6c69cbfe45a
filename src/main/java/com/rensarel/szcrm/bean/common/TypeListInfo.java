/*
 * Serializable name and value pair for a level, with the value boxed as Integer so it can be null
 * when absent; toString prints both for logging.
 */
package com.rensarel.szcrm.bean.common;

import java.io.Serializable;

/**
 * 积分等级的 公共实体类
 */
public class TypeListInfo implements Serializable {
    private String TypeName; // 等级名称
    private Integer TypeValue; // 等级值

    @Override
    public String toString() {
        return "TypeListInfo{" +
                "TypeName='" + TypeName + '\'' +
                ", TypeValue=" + TypeValue +
                '}';
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    /**
     * Returns null when unset, and unboxing that into an int at the call site would throw.
     */
    public Integer getTypeValue() {
        return TypeValue;
    }

    public void setTypeValue(Integer typeValue) {
        TypeValue = typeValue;
    }
}
