package com.rensarel.szcrm.bean.common;

import java.io.Serializable;

/**
 * 该实体类是描述权限下的所有地区的数据
 */
public class DistrictInfo implements Serializable {
    /**
     * S_DISTRICT and Z_DISTRICT are set separately, and nothing keeps the pair in step.
     */
    private String S_DISTRICT;
    private String Z_DISTRICT;

    public String getS_DISTRICT() {
        return S_DISTRICT;
    }

    public void setS_DISTRICT(String s_DISTRICT) {
        S_DISTRICT = s_DISTRICT;
    }

    public String getZ_DISTRICT() {
        return Z_DISTRICT;
    }

    public void setZ_DISTRICT(String z_DISTRICT) {
        Z_DISTRICT = z_DISTRICT;
    }
}
