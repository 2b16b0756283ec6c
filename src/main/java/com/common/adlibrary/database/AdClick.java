/*
 * Holds one ad click row for AdClickDao: the ad id, position, network and type that were clicked,
 * and when. The all-fields constructor takes the columns in declaration order, id first. The
 * no-argument constructor leaves every field null for the setters to fill.
 */
package com.common.adlibrary.database;

import java.util.Date;

/** One recorded ad click (table AD_CLICK, see AdClickDao). */
public class AdClick {
    /**
     * A boxed Long, so the key can be null.
     */
    private Long id;
    private String adid;
    private String position;
    private String adnetwork;
    private String adtype;
    /**
     * A java.util.Date object, not a number; getTime and setTime pass the same reference through
     * without copying.
     */
    private Date time;
    /**
     * These five spare text columns are stored and returned unchanged by this class.
     */
    private String redundancyone;
    private String redundancytwo;
    private String redundancythree;
    private String redundancyfour;
    private String redundancyfive;

    public AdClick() {
    }

    /**
     * Every argument may be null; nothing is checked or given a default.
     */
    public AdClick(Long id, String adid, String position, String adnetwork, String adtype, Date time,
                   String redundancyone, String redundancytwo, String redundancythree,
                   String redundancyfour, String redundancyfive) {
        this.id = id;
        this.adid = adid;
        this.position = position;
        this.adnetwork = adnetwork;
        this.adtype = adtype;
        this.time = time;
        this.redundancyone = redundancyone;
        this.redundancytwo = redundancytwo;
        this.redundancythree = redundancythree;
        this.redundancyfour = redundancyfour;
        this.redundancyfive = redundancyfive;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getAdid() { return adid; }
    public void setAdid(String adid) { this.adid = adid; }
    public String getPosition() { return position; }
    public void setPosition(String position) { this.position = position; }
    public String getAdnetwork() { return adnetwork; }
    public void setAdnetwork(String adnetwork) { this.adnetwork = adnetwork; }
    public String getAdtype() { return adtype; }
    public void setAdtype(String adtype) { this.adtype = adtype; }
    public Date getTime() { return time; }
    public void setTime(Date time) { this.time = time; }
    public String getRedundancyone() { return redundancyone; }
    public void setRedundancyone(String redundancyone) { this.redundancyone = redundancyone; }
    public String getRedundancytwo() { return redundancytwo; }
    public void setRedundancytwo(String redundancytwo) { this.redundancytwo = redundancytwo; }
    public String getRedundancythree() { return redundancythree; }
    public void setRedundancythree(String redundancythree) { this.redundancythree = redundancythree; }
    public String getRedundancyfour() { return redundancyfour; }
    public void setRedundancyfour(String redundancyfour) { this.redundancyfour = redundancyfour; }
    public String getRedundancyfive() { return redundancyfive; }
    public void setRedundancyfive(String redundancyfive) { this.redundancyfive = redundancyfive; }
}
