/*
 * Create-menu result wrapper whose nested Response holds the affected row count.
 */
package com.melrero.vyapar.retrofit.models.create_menu;

public class Data {

    public Response response;

    public class Response {

        public int affectedRows;

    }


}
