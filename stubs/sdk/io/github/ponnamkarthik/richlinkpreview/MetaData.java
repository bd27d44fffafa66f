// Stand-in for the RichLinkPreview library's MetaData: what a link's page says about itself.
package io.github.ponnamkarthik.richlinkpreview;

public class MetaData {

    public String title;
    public String description;
    public String imageurl;
}
