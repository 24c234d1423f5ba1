/*
 * Carries the parsed PIN reply body in response, beside what Data holds.
 */
package com.melrero.vyapar.retrofit.models.pin;

import com.melrero.vyapar.retrofit.models.Data;

public class PinData extends Data {
    public PinResponse response;
}
