/*
 * Pairs a process name with the areas it covers, or with a flag that stands for every area.
 */
package com.rensarel.szcrm.bean.user;

import java.util.List;

public class AuditLimit {
    private String Processes;//流程
    /**
     * Starts false. Setting it true does not clear or check Area, so both can hold values at once.
     */
    private boolean allArea = false;//所有地区
    private List<String> Area;//地区
    public String getProcesses() {
        return Processes;
    }

    public void setProcesses(String processes) {
        Processes = processes;
    }

    public boolean isAllArea() {
        return allArea;
    }

    public void setAllArea(boolean allArea) {
        this.allArea = allArea;
    }

    public List<String> getArea() {
        return Area;
    }

    public void setArea(List<String> area) {
        Area = area;
    }
}
