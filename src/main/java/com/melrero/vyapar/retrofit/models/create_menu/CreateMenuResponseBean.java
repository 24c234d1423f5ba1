/*
 * Create-menu reply that adds this package's Data, which reports affected rows.
 */
package com.melrero.vyapar.retrofit.models.create_menu;

import com.melrero.vyapar.retrofit.models.BaseResponseBean;

public class CreateMenuResponseBean extends BaseResponseBean {

    public Data data;

}
