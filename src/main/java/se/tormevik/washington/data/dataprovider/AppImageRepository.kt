package se.tormevik.washington.data.dataprovider

import se.tormevik.washington.data.model.appimages.AppImage

/**
 * The images the app shows by id (campaign icons). The backend serves none here, so none is
 * known and callers keep their default icon.
 */
class AppImageRepository(private val images: Map<Int, AppImage> = emptyMap()) {
    suspend fun getImage(imageId: Int): AppImage? = images[imageId]
}
