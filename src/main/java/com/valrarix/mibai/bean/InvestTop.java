package com.valrarix.mibai.bean;

import java.util.List;

/** Records of one date (createTime is the JSON create_time). */
public class InvestTop {
    public String createTime;
    public String total;
    public List<InvestBean> list;
}
