package com.pro.instasave.model.graph;

import com.google.gson.annotations.SerializedName;

/**
 * A post: the fields of a carousel child (Node), plus the children of a carousel.
 */
public class ShortcodeMedia extends Node {
    /**
     * Present only for a carousel post; null for a single item.
     */
    @SerializedName("edge_sidecar_to_children")
    private EdgeSidecarToChildren edge_sidecar_to_children;

    public EdgeSidecarToChildren getEdge_sidecar_to_children() {
        return edge_sidecar_to_children;
    }

}
