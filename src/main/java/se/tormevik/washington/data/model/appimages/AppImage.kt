package se.tormevik.washington.data.model.appimages

/** An image of the app by id: its encoded bytes (PNG or JPEG). */
class AppImage(val id: Int, val data: ByteArray)
