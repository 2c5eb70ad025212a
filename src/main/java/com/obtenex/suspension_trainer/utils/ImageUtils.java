/*
 * Builds Fresco drawee pieces: a controller that plays animated images, a URI for an app resource,
 * and a hierarchy that tints images.
 */
package com.obtenex.suspension_trainer.utils;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.obtenex.suspension_trainer.R;

public final class ImageUtils {

    public static DraweeController getGifController(String uri) {
        // Fresco.initialize must already have run, which SuspensionTrainerApp does in onCreate.
        return Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .build();
    }

    public static Uri getLocalResourceUri(int resId) {
        return UriUtil.getUriForResourceId(resId);
    }

    public static GenericDraweeHierarchy getColorFilterHierarchy(Resources resources) {
        // SRC_IN paints every opaque pixel in text_secondary while keeping the image's alpha, so
        // only its shape stays; this getColor overload needs API 23.
        return new GenericDraweeHierarchyBuilder(resources)
                .setActualImageColorFilter(new PorterDuffColorFilter(
                        resources.getColor(R.color.text_secondary, null), PorterDuff.Mode.SRC_IN))
                .build();
    }
}
