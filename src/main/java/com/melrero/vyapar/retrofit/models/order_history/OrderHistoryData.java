/*
 * Order history data that adds nothing beyond the inherited Post field.
 */
package com.melrero.vyapar.retrofit.models.order_history;

import com.melrero.vyapar.retrofit.models.Data;

public class OrderHistoryData extends Data {



}
