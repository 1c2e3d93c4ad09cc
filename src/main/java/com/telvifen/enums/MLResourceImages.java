package com.telvifen.enums;

/**
 * One constant per image the ad screens use. imageName is the asset the SDK copies out of the
 * app's assets; the copy's path is kept with setImageUrl once it is written.
 */
public enum MLResourceImages {
    IMAGE_ML_CLOSE("telvifen_close.png"),
    IMAGE_ML_DOWNLOAD("telvifen_download.png"),
    IMAGE_ML_LOGO_WHITE("telvifen_logo_white.png"),
    IMAGE_ML_MUTE("telvifen_mute.png"),
    IMAGE_ML_UNMUTE("telvifen_unmute.png"),
    IMAGE_ML_REPLAY("telvifen_replay.png"),
    IMAGE_ML_BOTTOMVIEW_ENDCARD("telvifen_bottomview_endcard.png"),
    IMAGE_ML_STAR_RATING_0("telvifen_star_rating_0.png"),
    IMAGE_ML_STAR_RATING_25("telvifen_star_rating_25.png"),
    IMAGE_ML_STAR_RATING_50("telvifen_star_rating_50.png"),
    IMAGE_ML_STAR_RATING_75("telvifen_star_rating_75.png"),
    IMAGE_ML_STAR_RATING_100("telvifen_star_rating_100.png");

    public final String imageName;
    private String imageUrl;

    private MLResourceImages(String imageName) {
        this.imageName = imageName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
