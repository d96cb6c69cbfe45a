/*
 * Pairs a cigarette code with a quantity and gives the pair an identity based on the code alone.
 * equals matches on the code string, and also accepts a bare code String. compareTo sorts by the
 * number inside the code, so lists of these can be ordered numerically rather than alphabetically.
 */
package com.rensarel.szcrm.bean.sales_plan;

import android.support.annotation.NonNull;

import com.rensarel.szcrm.utils.StringHelper;

import java.io.Serializable;

public class CigNumBase implements Serializable, Comparable<CigNumBase> {
    /**
     * Cig : C003
     * Num : 5000.0
     */

    private String Cig;
    private double Num;

    public CigNumBase(String cig, double num) {
        Cig = cig;
        Num = num;
    }

    public String getCig() {
        return Cig;
    }

    public void setCig(String cig) {
        Cig = cig;
    }

    public double getNum() {
        return Num;
    }

    public void setNum(double num) {
        Num = num;
    }


    @Override
    public boolean equals(Object obj) {
        // Two entries are equal when their codes match, whatever their Num, so C003 with 5000
        // equals C003 with 0. Cig must be non-null here, because it is dereferenced.
        if (obj instanceof CigNumBase) {
            return Cig.equals(((CigNumBase) obj).getCig());
        } else if (obj instanceof String) {
            return Cig.equals(obj);
        }
        // Any other type falls back to Object identity.
        return super.equals(obj);
    }


    /**
     * Orders by Cig read as a long once any leading letter prefix is dropped, with 0L as the fallback handed to StringHelper.
     */
    @Override
    public int compareTo(@NonNull CigNumBase o) {
        long id1 = parseCig(this.Cig);
        long id2 = parseCig(o.Cig);
        // Only the sign of the difference is kept: C002 against C010 gives 2 - 10 = -8, which
        // returns -1.
        long b = id1 - id2;
        if (b == 0) {
            return 0;
        } else {
            return b < 0 ? -1 : 1;
        }
    }

    /**
     * Strips the leading run of letters, so C003 becomes 003 before it is parsed to 3. A null code
     * is passed on as null.
     */
    private static long parseCig(String cig) {
        return StringHelper.parseToLong(cig == null ? null : cig.replaceAll("^[A-Za-z]+", ""), 0L);
    }
}
