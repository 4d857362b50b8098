package app.wellevel;

import com.google.gson.annotations.SerializedName;
import com.oplus.melody.common.data.ObjectCopier;

/**
 * One guide page of a control or tutorial zip: its title, summary, second summary and image
 * (string keys and a resource path until the page resolves them).
 */
public class GuideSummary extends ObjectCopier {
    @SerializedName("title")
    private String title;
    @SerializedName("summary")
    private String summary;
    @SerializedName("secondSummary")
    private String secondSummary;
    @SerializedName("image")
    private String image;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSecondSummary() {
        return secondSummary;
    }

    public void setSecondSummary(String secondSummary) {
        this.secondSummary = secondSummary;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
