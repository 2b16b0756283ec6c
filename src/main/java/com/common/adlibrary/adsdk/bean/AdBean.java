package com.common.adlibrary.adsdk.bean;

import java.util.List;

/**
 * Answer of the ad config server (configpull), also of the click and punish logs. Optional unit
 * fields are boxed so that Gson leaves them out when absent and AdPosition takes its defaults.
 */
public class AdBean {
    private int code;
    private boolean isc;
    private List<Integer> puni;
    private String paid;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public boolean isIsc() {
        return isc;
    }

    public List<Integer> getPuni() {
        return puni;
    }

    public String getPaid() {
        return paid;
    }

    public List<DataBean> getData() {
        return data;
    }

    /** One ad position with its units in waterfall order. */
    public static class DataBean {
        private String position;
        private Boolean puni;
        private List<AdunitsBean> adunits;

        public String getPosition() {
            return position;
        }

        public List<AdunitsBean> getAdunits() {
            return adunits;
        }

        public static class AdunitsBean {
            private String adtype;
            private String adnetwork;
            private String adid1;
            private String adid2;
            private String adid3;
            private Boolean wr;
            private Boolean wrc;
            private Boolean ja;
            private Integer nst;
            private Integer cs;
            private Integer keeptime;
        }
    }
}
