/*
 * Empty response class with no fields, so it holds no data.
 */
package com.pro.instasave.model.user;

public class UserInfoResponse {

}
