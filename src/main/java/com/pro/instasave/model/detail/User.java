/*
 * An empty Serializable type that carries no data.
 */
package com.pro.instasave.model.detail;

import java.io.Serializable;

public class User implements Serializable {
}
