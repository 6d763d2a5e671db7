package com.bratanor.hyperinutils.helpers

import android.content.Context
import com.bratanor.hyperinutils.interfaces.OnTaskCompleted
import com.bratanor.hyperinutils.models.MobileImage
import com.bratanor.hyperinutils.models.MobileImages
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Keeps the mobile images the screens show (the main screen's banners), stored across starts.
 */
class MobileImagesHelper(context: Context) {
    private val preferences = context.applicationContext.getSharedPreferences("mobile_images", Context.MODE_PRIVATE)

    var images: List<MobileImage> = emptyList()
        private set

    init {
        updateImages()
    }

    /** Reloads the images from the stored ones, e.g. when new ones could not be fetched. */
    fun updateImages() {
        images = preferences.getString(KEY_IMAGES, null)
            ?.let { Gson().fromJson<List<MobileImage>>(it, object : TypeToken<List<MobileImage>>() {}.type) }
            ?: emptyList()
    }

    /** Stores the received images of the given types in place of the old ones, then reports it. */
    fun updateImages(mobileImages: MobileImages, imageTypes: ArrayList<MobileImage.ImageType>, onTaskCompleted: OnTaskCompleted) {
        val kept = mobileImages.images.filter { it.type in imageTypes }
        preferences.edit().putString(KEY_IMAGES, Gson().toJson(kept)).apply()
        images = kept
        onTaskCompleted.onTaskCompleted()
    }

    private companion object {
        const val KEY_IMAGES = "images"
    }
}
