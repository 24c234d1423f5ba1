/*
 * Formatted-menu data that inherits the Post field and adds the parsed response.
 */
package com.melrero.vyapar.retrofit.models.get_formated_menu;

import com.melrero.vyapar.retrofit.models.Data;

public class GetFormattedMenuData extends Data {

    public GetFormattedMenuResponse response;
}
