/*
 * Registers OkHttpUrlLoader's factory with Glide so that GlideUrl models are loaded as InputStream
 * through that loader. applyOptions leaves every builder setting unchanged.
 */
package com.baidu.finance.widget.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import gpt.GlideModule;
import gpt.GlideUrl;

import java.io.InputStream;

public class OkHttpGlideModule implements GlideModule {

    @Override
    public void registerComponents(Context ctx, Glide glide) {
        glide.register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory());
    }

    @Override
    public void applyOptions(Context ctx, GlideBuilder builder) {
    }
}
