/*
 * Flat-menu reply: base status and message plus the item list.
 */
package com.melrero.vyapar.retrofit.models.get_menu;

import com.melrero.vyapar.retrofit.models.BaseResponseBean;

public class GetMenuResponseBean extends BaseResponseBean {

    public GetMenuData data;

}
