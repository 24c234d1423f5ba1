/*
 * Order history reply: base status and message plus the history data.
 */
package com.melrero.vyapar.retrofit.models.order_history;

import com.melrero.vyapar.retrofit.models.BaseResponseBean;

public class OrderHistoryResponseBean extends BaseResponseBean {

    public OrderHistoryData data;
}
