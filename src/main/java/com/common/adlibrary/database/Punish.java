package com.common.adlibrary.database;

/** One punishment (table PUNISH, see PunishDao): when it began, its type, length and end. */
public class Punish {
    private Long id;
    /** Start, epoch seconds. */
    private int punish_time;
    private String punish_type;
    /** Length in seconds. */
    private int keep_time;
    /** End, epoch milliseconds. */
    private long resume_time;

    public Punish(Long id, int punish_time, String punish_type, int keep_time, long resume_time) {
        this.id = id;
        this.punish_time = punish_time;
        this.punish_type = punish_type;
        this.keep_time = keep_time;
        this.resume_time = resume_time;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public int getPunish_time() { return punish_time; }
    public String getPunish_type() { return punish_type; }
    public int getKeep_time() { return keep_time; }
    public long getResume_time() { return resume_time; }
}
