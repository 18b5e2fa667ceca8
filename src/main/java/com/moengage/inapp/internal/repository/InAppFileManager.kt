package com.moengage.inapp.internal.repository

import android.content.Context
import android.net.Uri
import com.moengage.core.LogLevel
import com.moengage.core.internal.model.SdkInstance
import java.io.File
import java.net.URL

internal class InAppFileManager(private val context: Context, private val sdkInstance: SdkInstance) {

    private val tag = "InApp_8.3.1_InAppFileManager"

    /**
     * The campaign's local copy of the video at [url], fetched into the app's files the first time
     * and reused after; null when it can't be had.
     */
    fun getVideoFromUrl(url: String, campaignId: String): Uri? {
        try {
            val fileName = Uri.parse(url).lastPathSegment ?: return null
            val file = File(context.filesDir, "moengage/inapp/$campaignId/$fileName")
            if (!file.exists()) {
                sdkInstance.logger.log { "$tag getVideoFromUrl() : will fetch $url" }
                file.parentFile?.mkdirs()
                val partFile = File(file.path + ".part")
                URL(url).openStream().use { input -> partFile.outputStream().use { input.copyTo(it) } }
                if (!partFile.renameTo(file)) return null
            }
            return Uri.fromFile(file)
        } catch (t: Throwable) {
            sdkInstance.logger.log(LogLevel.ERROR, t) { "$tag getVideoFromUrl() : unable to fetch $url" }
            return null
        }
    }
}
