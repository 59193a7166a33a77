package com.mivorio.dev672710.app963550;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

/** Sets the preferred bitmap decode format to ARGB_8888. */
public class GlideConfiguration implements com.bumptech.glide.d.a {
    @Override
    public final void a(f_2 builder) {
        // ARGB_8888 keeps full colour and alpha at four bytes per pixel.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
