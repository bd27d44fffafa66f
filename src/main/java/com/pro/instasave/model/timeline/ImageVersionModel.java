/*
 * Wraps the candidates list of an item's image_versions2 field: one CandidateModel, with its url,
 * per image size.
 */
package com.pro.instasave.model.timeline;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ImageVersionModel implements Serializable {
    @SerializedName("candidates")
    private List<CandidateModel> candidates;

    public List<CandidateModel> getCandidates() {
        return candidates;
    }

}
