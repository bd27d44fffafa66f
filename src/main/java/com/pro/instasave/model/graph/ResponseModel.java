/*
 * Outermost parsed type: Gson maps the "graphql" key into a Graphql, which in turn holds the
 * shortcode media object.
 */
package com.pro.instasave.model.graph;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResponseModel implements Serializable {
    @SerializedName("graphql")
    private Graphql graphql;

    public Graphql getGraphql() {
        return graphql;
    }

}
