/*
 * Gson wrapper that maps the JSON "node" key onto a field named differently, nodeDataModel, which
 * getNodeDataModel returns, or null when the key is absent.
 */
package com.pro.instasave.model.igtv;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NodeModel implements Serializable {

    @SerializedName("node")
    private NodeDataModel nodeDataModel;

    public NodeDataModel getNodeDataModel() {
        return nodeDataModel;
    }
}
