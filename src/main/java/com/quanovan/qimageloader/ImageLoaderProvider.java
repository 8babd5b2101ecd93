/*
 * Hands out one ImageLoader, created lazily with double-checked locking. It is always a
 * GlideImageLoader.
 */
package com.quanovan.qimageloader;

import com.quanovan.qimageloader.glide.GlideImageLoader;

public class ImageLoaderProvider {

  private static ImageLoader loader;

  public static ImageLoader getLoader() {
    if (loader == null) {
      synchronized (ImageLoaderProvider.class) {
        if (loader == null) {
          // Every later call returns this same instance.
          loader = new GlideImageLoader();
        }
      }
    }
    return loader;
  }
}
