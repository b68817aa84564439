/*
 * Sets up the Fresco image pipeline once, when the app process starts and before any activity can
 * load images through it.
 */
package com.ms.engage

import android.app.Application
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.MemoryChunkType

class EngageApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Pooled image memory uses buffer chunks rather than the pipeline's default chunk type.
        Fresco.initialize(
            this, ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build()
        )
    }
}
