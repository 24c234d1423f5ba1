/*
 * Formatted-menu reply: base status and message plus the grouped menu data.
 */
package com.melrero.vyapar.retrofit.models.get_formated_menu;

import com.melrero.vyapar.retrofit.models.BaseResponseBean;

public class GetFormattedMenuResponseBean extends BaseResponseBean {

    public GetFormattedMenuData  data;
}
