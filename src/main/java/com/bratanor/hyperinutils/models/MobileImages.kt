/*
 * Holds the images the backend provides, an empty list by default.
 */
package com.bratanor.hyperinutils.models

data class MobileImages(val images: List<MobileImage> = emptyList())
