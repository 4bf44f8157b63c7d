/*
 * Represents one day in a date grid as plain state: the day's timestamp and label, plus one flag
 * for whether it may be picked and one for whether it is picked.
 */
package com.zalrelio.xiaozhi.entitys.gsonMode;

/**
 * A day cell of the plan date grid: timeStamp in milliseconds, time the day text.
 */
public class DataTimeMode {
    /**
     * Milliseconds. A seconds value from consume_time, for example 1700000000, must be multiplied
     * by 1000 to give 1700000000000 before it is stored here.
     */
    private long timeStamp;
    private String time;
    /**
     * Both flags start false, so a new cell is neither selectable nor selected until set. Nothing
     * here prevents choose being true while canChoose is false.
     */
    private boolean canChoose;
    private boolean choose;

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isCanChoose() {
        return canChoose;
    }

    public void setCanChoose(boolean canChoose) {
        this.canChoose = canChoose;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
