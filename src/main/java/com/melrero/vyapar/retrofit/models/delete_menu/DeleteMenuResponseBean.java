/*
 * Delete reply carrying only the inherited status flag and message.
 */
package com.melrero.vyapar.retrofit.models.delete_menu;

import com.melrero.vyapar.retrofit.models.BaseResponseBean;

public class DeleteMenuResponseBean extends BaseResponseBean {



}
