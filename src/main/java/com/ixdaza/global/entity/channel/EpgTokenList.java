package com.ixdaza.global.entity.channel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * One programme of the guide: its name, start date (yyyy-MM-dd), start and end times (HH:mm) and
 * the channel it belongs to. Stored in Realm with its EpgDate and queried by channelId and
 * startDate.
 */
public class EpgTokenList extends RealmObject {

    @SerializedName("programName")
    @Expose
    private String programName;

    @SerializedName("startDate")
    @Expose
    private String startDate;

    @SerializedName("startTime")
    @Expose
    private String startTime;

    @SerializedName("endTime")
    @Expose
    private String endTime;

    @SerializedName("channelId")
    @Expose
    private String channelId;

    /**
     * No args constructor for use in serialization
     */
    public EpgTokenList() {
    }

    public String getProgramName() {
        return programName;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
