/*
 * Serializable holder carrying nothing but a single user id string.
 */
package com.pro.instasave.model;

import java.io.Serializable;

public class MultiUserModel implements Serializable {

    public String user_id;

}
