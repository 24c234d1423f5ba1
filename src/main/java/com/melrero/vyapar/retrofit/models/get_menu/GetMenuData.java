/*
 * Flat-menu data that inherits the Post field and adds the parsed response.
 */
package com.melrero.vyapar.retrofit.models.get_menu;

import com.melrero.vyapar.retrofit.models.Data;

public class GetMenuData extends Data {

    public GetMenuResponse response;

}
