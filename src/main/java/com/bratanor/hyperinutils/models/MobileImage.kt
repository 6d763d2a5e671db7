package com.bratanor.hyperinutils.models

/**
 * An image the backend provides for the app's screens, such as a banner on the main screen.
 */
data class MobileImage(val type: ImageType?, val url: String, val title: String?) {
    enum class ImageType {
        BANNER_IMAGE
    }
}
