/*
 * Plain, non-serializable holder for two strings, C_CIG_CODE and C_CIG_MODE, read and written only
 * through accessors with no checks.
 */
package com.rensarel.szcrm.bean.customer_information;

public class Brand {
    private String C_CIG_CODE;
    private String C_CIG_MODE;

    public String getC_CIG_CODE() {
        return C_CIG_CODE;
    }

    public void setC_CIG_CODE(String c_CIG_CODE) {
        C_CIG_CODE = c_CIG_CODE;
    }

    public String getC_CIG_MODE() {
        return C_CIG_MODE;
    }

    public void setC_CIG_MODE(String c_CIG_MODE) {
        C_CIG_MODE = c_CIG_MODE;
    }
}
