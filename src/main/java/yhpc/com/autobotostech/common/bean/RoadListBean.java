/*
 * Holds one entry's id and descriptive strings, exposed through getters and setters with no logic
 * of their own. It is serializable, and its field set matches
 * DayAndSpeDetailBean.InfoBeanX.SecurityRiskHighway.
 */
package yhpc.com.autobotostech.common.bean;

import java.io.Serializable;

/**
 * Keeping serialVersionUID fixed lets instances serialized before a field was added still load,
 * with the new field left at its default. Changing the value makes old forms fail with
 * InvalidClassException.
 */
public class RoadListBean implements Serializable {
    
    
    /**
     * id : 11
     * name : 东湖路
     * start_stake_mark : K
     * start_stake_mark_add : +600
     * end_stake_mark : K1
     * end_stake_mark_add : +230
     * highway_level : 一级公路
     * number_assign : HYKJ
     * number_prefix : S009
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * A plain int, so an unset id reads as 0, not null.
     */
    private int id;
    private String name;
    /**
     * The mark and its addition are kept as two separate strings; nothing here joins or parses
     * them.
     */
    private String startStakeMark;
    private String startStakeMarkAdd;
    private String endStakeMark;
    private String endStakeMarkAdd;
    private String highwayLevel;
    private String numberAssign;
    private String numberPrefix;
    
    /**
     * The accessors do no checking, so null and empty strings are stored exactly as given.
     */
    public String getHighwayLevel() {
        return highwayLevel;
    }
    
    public void setHighwayLevel(String highwayLevel) {
        this.highwayLevel = highwayLevel;
    }
    
    public String getStartStakeMark() {
        return startStakeMark;
    }
    
    public void setStartStakeMark(String startStakeMark) {
        this.startStakeMark = startStakeMark;
    }
    
    public String getStartStakeMarkAdd() {
        return startStakeMarkAdd;
    }
    
    public void setStartStakeMarkAdd(String startStakeMarkAdd) {
        this.startStakeMarkAdd = startStakeMarkAdd;
    }
    
    public String getEndStakeMark() {
        return endStakeMark;
    }
    
    public void setEndStakeMark(String endStakeMark) {
        this.endStakeMark = endStakeMark;
    }
    
    public String getEndStakeMarkAdd() {
        return endStakeMarkAdd;
    }
    
    public void setEndStakeMarkAdd(String endStakeMarkAdd) {
        this.endStakeMarkAdd = endStakeMarkAdd;
    }
    
    public String getNumberPrefix() {
        return numberPrefix;
    }
    
    public void setNumberPrefix(String numberPrefix) {
        this.numberPrefix = numberPrefix;
    }
    
    public String getNumberAssign() {
        return numberAssign;
    }
    
    public void setNumberAssign(String numberAssign) {
        this.numberAssign = numberAssign;
    }
    
    public String getName() {
        return name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public int getId() {
        return id;
    }
    
    public void setId(int id) {
        this.id = id;
    }
}
