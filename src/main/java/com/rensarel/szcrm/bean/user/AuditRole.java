/*
 * Collects one user's audit rights: a salesman flag, the salesman's areas, and a list of
 * per-process AuditLimit entries.
 */
package com.rensarel.szcrm.bean.user;

import java.util.List;

/**
 * 审核权限view
 */
public class AuditRole {
    private String UserId;//id
    private boolean IsSalesmen = false;//业务员
    /**
     * The field shares its name with its element type, which Java allows because field and type
     * names are resolved apart. Both lists stay null until their setters are called.
     */
    private List<SalesmenArea> SalesmenArea;
    private List<AuditLimit> AuditLimit;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public boolean isSalesmen() {
        return IsSalesmen;
    }

    public void setSalesmen(boolean salesmen) {
        IsSalesmen = salesmen;
    }

    public List<SalesmenArea> getSalesmenArea() {
        return SalesmenArea;
    }

    public void setSalesmenArea(List<SalesmenArea> salesmenArea) {
        SalesmenArea = salesmenArea;
    }

    public List<AuditLimit> getAuditLimit() {
        return AuditLimit;
    }

    public void setAuditLimit(List<AuditLimit> auditLimit) {
        AuditLimit = auditLimit;
    }
}
