/*
 * Reply holding the last saved order id, as a string, inside Data.
 */
package com.melrero.vyapar.retrofit.models.get_last_order_id;

import com.melrero.vyapar.retrofit.models.BaseResponseBean;

public class LastSavedIdResponseBean extends BaseResponseBean {

    public Data data;


    public class Data {
        public String orderid;

    }
}
