package com.pro.instasave.interfaces;

/**
 * Declares no methods, so implementing it adds no obligations.
 */
public interface UserListInterface {
}
