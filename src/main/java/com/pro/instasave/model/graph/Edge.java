/*
 * Gson-mapped edge whose "node" JSON object is read back through getNode, which returns null when
 * the key is absent.
 */
package com.pro.instasave.model.graph;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Edge implements Serializable {
    @SerializedName("node")
    private Node node;

    public Node getNode() {
        return this.node;
    }

}
