/*
 * Base data holder with one Post; several data classes extend it.
 */
package com.melrero.vyapar.retrofit.models;

import com.melrero.vyapar.retrofit.models.registration.Post;

public class Data {

    public Post post;

    public Data() {
    }

}
