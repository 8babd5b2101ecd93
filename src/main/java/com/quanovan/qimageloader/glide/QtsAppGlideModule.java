package com.quanovan.qimageloader.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module. Glide's annotation processor generates GlideApp, GlideRequests,
 * GlideRequest and GlideOptions in this package from it (GlideHelper uses GlideRequests).
 */
@GlideModule
public final class QtsAppGlideModule extends AppGlideModule {
}
