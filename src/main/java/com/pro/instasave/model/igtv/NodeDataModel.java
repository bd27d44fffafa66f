/*
 * A Serializable type with no fields, so it holds no data.
 */
package com.pro.instasave.model.igtv;

import java.io.Serializable;

public class NodeDataModel implements Serializable {
}
